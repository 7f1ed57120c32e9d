/*
 * Base for the Robolectric tests: each test starts AndroidLauncher, waits for the intro, and
 * replaces RabbitEscape.media with one that records sound names. Helpers run code on the libGDX
 * thread through postRunnable, poll conditions while idling the Android main looper, reach private
 * fields and methods by reflection, and fire synthetic touches straight at actors.
 */
package com.alberio.games.rabbitescape;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alberio.games.rabbitescape.screens.Intro;
import com.alberio.games.rabbitescape.utils.Media;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts AndroidLauncher with Robolectric, waits for the intro, and acts on the game's thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningGame {

    protected ActivityController<AndroidLauncher> controller;
    protected AndroidLauncher activity;
    /** The sounds the game played, by name. */
    protected final List<String> sounds = new ArrayList<String>();

    @Before
    public void startApp() {
        // LEVEL is static and a test may raise it, so it is reset before the game is built.
        RabbitEscape.LEVEL = 1;
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        waitFor(() -> game().getScreen() instanceof Intro);
        AssetManager assets = field(game(), "assetManager");
        // Swapped after the intro appears; each sound is recorded by name, in order, and still
        // played.
        RabbitEscape.media = new Media(assets) {
            @Override
            public void playSound(String name) {
                sounds.add(name);
                super.playSound(name);
            }
        };
    }

    @After
    public void stopApp() {
        // Tears the activity down, so the next test starts a new one.
        controller.pause().stop().destroy();
    }

    protected static RabbitEscape game() {
        return (RabbitEscape) Gdx.app.getApplicationListener();
    }

    /** Runs the action on the game's thread and returns its result. */
    protected static <T> T onGame(Callable<T> action) {
        // A FutureTask lets the test thread wait for the result, and postRunnable queues it for
        // the game thread's next frame.
        FutureTask<T> task = new FutureTask<T>(action);
        Gdx.app.postRunnable(task);
        try {
            // Waits at most 5 seconds; a failure inside the action, assertions included, or a
            // timeout becomes an AssertionError here on the test thread.
            return task.get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void onGame(Runnable action) {
        onGame(() -> {
            action.run();
            return null;
        });
    }

    /** Runs the main looper until the condition, read on the game's thread, holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Each poll posts the check to the game thread, so it sees the game's state between
        // frames.
        waitUntil(() -> onGame(condition::getAsBoolean));
    }

    /** Runs the main looper until the condition, read on the main thread, holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Gives up after 10 seconds; between polls the main looper is idled, so work posted to the
        // Android main thread, such as view changes, runs, and a 20 ms sleep lets the game thread
        // go on.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        // Idles once more after success, so main-thread work queued meanwhile has also run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T> T field(Object object, String name) {
        return ReflectionHelpers.getField(object, name);
    }

    protected static <T> T call(Object object, String method) {
        return ReflectionHelpers.callInstanceMethod(object, method);
    }

    /** A touch on the actor's centre, as the stage would fire it. */
    protected static void touch(Actor actor, InputEvent.Type type) {
        Vector2 point = actor.localToStageCoordinates(
                new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        InputEvent event = new InputEvent();
        event.setType(type);
        event.setStageX(point.x);
        event.setStageY(point.y);
        // With touch focus off, handling the touch-down adds no touch focus to the stage.
        event.setTouchFocus(false);
        // Fired straight at the actor with no hit test on the stage, so it reaches the actor
        // whatever lies above it.
        actor.fire(event);
    }

    protected static void click(Actor actor) {
        touch(actor, InputEvent.Type.touchDown);
        // Down then up at the same point, which a ClickListener counts as a click.
        touch(actor, InputEvent.Type.touchUp);
    }
}
