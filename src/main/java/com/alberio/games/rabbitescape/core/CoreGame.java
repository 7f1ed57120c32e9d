package com.alberio.games.rabbitescape.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Base of every screen: a stage for the background and the board, an overlay stage above it for
 * the HUD, labels and menus, keys, and a callback that hands codes to the game.
 */
public abstract class CoreGame extends InputAdapter implements Screen {

    /**
     * Receives the codes a screen passes to call.
     */
    public interface Callback {
        void call(int code);
    }

    private static int appWidth, appHeight;

    protected Stage stage;
    protected Stage overlay;

    private final Group background = new Group();
    private Callback callback;

    /**
     * Fixes the virtual size of the stages of every screen created afterwards.
     */
    public static void setAppSize(int width, int height) {
        appWidth = width;
        appHeight = height;
    }

    public CoreGame() {
        stage = new Stage(new StretchViewport(appWidth, appHeight));
        overlay = new Stage(new StretchViewport(appWidth, appHeight));
        stage.addActor(background);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    protected void call(int code) {
        if (callback != null) {
            callback.call(code);
        }
    }

    /**
     * Calls onDelayCall(message) after the given number of seconds.
     */
    protected void delayCall(final String message, float seconds) {
        stage.addAction(Actions.delay(seconds, Actions.run(new Runnable() {
            @Override
            public void run() {
                onDelayCall(message);
            }
        })));
    }

    protected void onDelayCall(String message) {
    }

    /**
     * Puts the actor in the background, behind the children, stretched to the stage's width and
     * height as asked.
     */
    protected void addBackground(Actor actor, boolean fillWidth, boolean fillHeight) {
        if (fillWidth) {
            actor.setWidth(stage.getWidth());
        }
        if (fillHeight) {
            actor.setHeight(stage.getHeight());
        }
        background.addActor(actor);
    }

    protected void clearBackground() {
        background.clearChildren();
    }

    protected void addChild(Actor actor) {
        stage.addActor(actor);
    }

    protected void addOverlayChild(Actor actor) {
        overlay.addActor(actor);
    }

    protected void removeOverlayChild(Actor actor) {
        overlay.getRoot().removeActor(actor);
    }

    protected void update(float delta) {
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(new InputMultiplexer(this, overlay, stage));
    }

    @Override
    public void render(float delta) {
        update(delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
        overlay.act(delta);
        overlay.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
        overlay.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void dispose() {
        stage.dispose();
        overlay.dispose();
    }
}
