/*
 * Stand-in for libGDX's Android backend activity. The real backend draws through EGL and OpenGL ES,
 * which do not load under Robolectric, so this one runs the game on libGDX's headless backend and
 * hands it a GL20 that draws nothing.
 */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public class AndroidApplication extends Activity {

    private GameLoop app;
    private ApplicationListener listener;
    private boolean firstResume = true;

    public View initializeForView(ApplicationListener listener) {
        this.listener = listener;
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
                new Class<?>[]{GL20.class}, (proxy, method, args) -> glCall(method, args));
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = 60;
        app = new GameLoop(listener, config);
        return new View(this);
    }

    /** The game's thread; like the real backend, Gdx.app.exit() also finishes the activity. */
    private class GameLoop extends HeadlessApplication {
        GameLoop(ApplicationListener listener, HeadlessApplicationConfiguration config) {
            super(listener, config);
        }

        @Override
        public void exit() {
            super.exit();
            runOnUiThread(AndroidApplication.this::finish);
        }

        void end() throws InterruptedException {
            super.exit();
            mainLoopThread.join(5000);
        }
    }

    /** Handles and compile and link checks succeed; everything else draws nothing. */
    private static Object glCall(Method method, Object[] args) {
        String name = method.getName();
        if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
            ((IntBuffer) args[2]).put(0, 1);
        }
        Class<?> type = method.getReturnType();
        if (type == int.class) {
            return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0;
        }
        if (type == boolean.class) {
            return false;
        }
        return null;
    }

    @Override
    protected void onPause() {
        app.postRunnable(listener::pause);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!firstResume) {
            app.postRunnable(listener::resume);
        }
        firstResume = false;
    }

    @Override
    protected void onDestroy() {
        try {
            app.end();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        super.onDestroy();
    }
}
