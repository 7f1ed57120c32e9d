package com.alberio.games.rabbitescape;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android runs it and lets the game run for -Dseconds (5 by default), then
 * destroys the activity: mvn -B test -Dtest=StartApp -Dseconds=5. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws InterruptedException {
        ActivityController<AndroidLauncher> controller =
                Robolectric.buildActivity(AndroidLauncher.class).setup();
        long end = System.currentTimeMillis() + Long.getLong("seconds", 5) * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        controller.pause().stop().destroy();
    }
}
