package com.alberio.games.rabbitescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alberio.games.rabbitescape.screens.GamePlay;
import com.alberio.games.rabbitescape.screens.Intro;
import com.alberio.games.rabbitescape.utils.Data;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.google.android.gms.ads.AdView;

import org.junit.Test;

/**
 * Checks the Android launcher end to end on top of RunningGame: the window and banner at start,
 * what Play and Exit do to the banner and the activity, and how Data keeps progress and score in
 * preferences.
 */
public class AndroidLauncherTest extends RunningGame {

    @Test
    public void startsFullScreenWithTheIntroAndTheBannerLoadedButHidden() {
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup banner = field(activity, "bannerContainer");
        // The banner view is added after start-up, so the test waits for it instead of checking at
        // once.
        waitFor(() -> banner.getChildCount() == 1);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(onGame(() -> game().getScreen()) instanceof Intro);
    }

    @Test
    public void playOpensLevelOneAndShowsTheBanner() {
        onGame(() -> click(field(game().getScreen(), "play")));
        waitFor(() -> game().getScreen() instanceof GamePlay);
        ViewGroup banner = field(activity, "bannerContainer");
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void exitEndsTheGameAndFinishesTheActivity() throws InterruptedException {
        // Read before Exit, so the thread can still be joined after the game ends.
        Thread gameThread = field(Gdx.app, "mainLoopThread");
        onGame(() -> click(field(game().getScreen(), "exit")));
        waitUntil(activity::isFinishing);
        // join waits at most five seconds, and the assertion then requires the loop thread to have
        // stopped.
        gameThread.join(5000);
        assertFalse(gameThread.isAlive());
    }

    @Test
    public void dataKeepsProgressAndScoreWithDefaultsOfOneAndZero() {
        onGame(() -> {
            Preferences preferences = Gdx.app.getPreferences("dartvsbubble");
            // Clears the stored values first, so Data must fall back to its defaults of one and
            // zero.
            preferences.clear();
            preferences.flush();
            Data data = new Data();
            assertEquals(1, data.getProgress());
            assertEquals(0, data.getScore());
            data.setProgress(4);
            data.setScore(120);
            // A fresh Data reads 4 back, showing setProgress saved it, and the raw read shows the
            // score's key.
            assertEquals(4, new Data().getProgress());
            assertEquals(120, preferences.getInteger("score"));
        });
    }
}
