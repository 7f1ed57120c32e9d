package com.alberio.games.rabbitescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alberio.games.rabbitescape.scenes.GamePause;
import com.alberio.games.rabbitescape.screens.GamePlay;
import com.alberio.games.rabbitescape.screens.Intro;
import com.badlogic.gdx.Input.Keys;

import org.junit.Test;

/**
 * Checks the level's pause menu through private fields: opening it from the HUD icon, resuming by
 * button or P key, restart, quit, and pausing when the activity pauses. The state numbers are the
 * values the test expects in the level's state field.
 */
public class GamePauseTest extends RunningGame {

    private static final int PLAY = 1;
    private static final int LEVEL_FAILED = 2;
    private static final int PAUSED = 4;

    private GamePlay level;

    /** Plays level 1 from the intro. */
    private void play() {
        onGame(() -> click(field(game().getScreen(), "play")));
        // Read after the click task returns, since the click swaps the screen within that task.
        level = (GamePlay) onGame(() -> game().getScreen());
    }

    /** Plays level 1 and opens its pause menu from the HUD's pause icon. */
    private GamePause pause() {
        play();
        onGame(() -> click(field(field(level, "hud"), "pause")));
        return onGame(() -> field(level, "pausedScreen"));
    }

    private int state() {
        return onGame(() -> field(level, "state"));
    }

    /**
     * The menu shows while it sits on the level's overlay stage, and removing it detaches it from
     * that stage.
     */
    private boolean menuShows(GamePause menu) {
        return menu.getStage() == field(level, "overlay");
    }

    @Test
    public void thePauseIconOpensTheMenuAndPausesTheLevel() {
        GamePause menu = pause();
        assertNotNull(menu);
        assertTrue(onGame(() -> menuShows(menu)));
        assertEquals(PAUSED, state());
        // The pause icon plays the click sound first.
        assertEquals("click.ogg", sounds.get(0));
    }

    @Test
    public void resumeRemovesTheMenuAndTheLevelPlaysOn() {
        GamePause menu = pause();
        onGame(() -> click(field(menu, "resume")));
        assertEquals(PLAY, state());
        // Waited for rather than checked at once, so the menu may leave on a later frame.
        waitFor(() -> !menuShows(menu));
        assertSame(level, onGame(() -> game().getScreen()));
    }

    @Test
    public void pResumesAPausedLevel() {
        GamePause menu = pause();
        onGame(() -> level.keyDown(Keys.P));
        assertEquals(PLAY, state());
        waitFor(() -> !menuShows(menu));
    }

    @Test
    public void pLeavesAFailedLevelAlone() {
        play();
        onGame(() -> {
            // levelFailed is called directly to put the level in the failed state before P is
            // pressed.
            call(level, "levelFailed");
            level.keyDown(Keys.P);
        });
        assertEquals(LEVEL_FAILED, state());
    }

    @Test
    public void restartGivesANewLevel() {
        GamePause menu = pause();
        onGame(() -> click(field(menu, "restart")));
        GamePlay now = (GamePlay) onGame(() -> game().getScreen());
        assertTrue(now != level);
        // The new level starts without a pause menu.
        assertNull(onGame(() -> field(now, "pausedScreen")));
    }

    @Test
    public void quitShowsTheIntro() {
        GamePause menu = pause();
        onGame(() -> click(field(menu, "quit")));
        assertTrue(onGame(() -> game().getScreen()) instanceof Intro);
    }

    @Test
    public void theActivityPausingPausesALevelInPlay() {
        play();
        // Pausing the activity must pause a level in play, and the menu appears only once the game
        // thread sees the pause, hence the wait.
        controller.pause();
        waitFor(() -> field(level, "pausedScreen") != null);
        assertEquals(PAUSED, state());
        // Resumes, so stopApp's pause, stop and destroy run from a resumed activity.
        controller.resume();
    }
}
