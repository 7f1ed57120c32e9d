package com.alberio.games.rabbitescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.alberio.games.rabbitescape.core.GameCallback;
import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Drives the activity's GameCallback with the message codes from RabbitEscape and checks the
 * Android side: banner visibility, the store intent and the share chooser. Robolectric records
 * each started activity, so the tests read intents back with getNextStartedActivity and register
 * share handlers through its package manager shadow.
 */
public class GameCallbackTest extends RunningGame {

    /**
     * The store link the callback is expected to open and to append to the share text.
     */
    private static final String LINK = "https://play.google.com/store/apps/details?id=xxxxxx";

    private GameCallback callback() {
        return field(activity, "callback");
    }

    /**
     * Registers a fake activity that answers a plain-text ACTION_SEND, so the share code finds it
     * when it queries the package manager.
     */
    private void install(String packageName, String activityName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activityName;
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        packageManager.addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    @Test
    public void showBannerThenHideBannerAndTheBannerIsAddedOnce() {
        ViewGroup banner = field(activity, "bannerContainer");
        waitUntil(() -> banner.getChildCount() == 1);
        ((AdListener) field(activity, "bannerListener")).onAdLoaded();
        assertEquals(1, banner.getChildCount());
        callback().sendMessage(RabbitEscape.SHOW_BANNER);
        assertEquals(View.VISIBLE, banner.getVisibility());
        callback().sendMessage(RabbitEscape.HIDE_BANNER);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void openMarketViewsTheStoreLink() {
        callback().sendMessage(RabbitEscape.OPEN_MARKET);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(LINK), intent.getData());
    }

    @Test
    public void shareOffersTheMatchingHandlersFirstAsTheChoosersIntent() {
        // Three handlers are installed; the test expects the first as the chooser's main intent,
        // the third as the only extra, and the mail one left out.
        install("com.facebook.katana", "com.facebook.ComposerActivity");
        install("com.example.mail", "com.example.mail.Compose");
        install("com.example.social", "com.example.social.FaceShare");
        callback().sendMessage(RabbitEscape.FB_SHARE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", first.getPackage());
        assertEquals(Intent.ACTION_SEND, first.getAction());
        assertEquals("Check out this great game : " + LINK,
                first.getStringExtra(Intent.EXTRA_TEXT));
        // EXTRA_INITIAL_INTENTS holds the further targets offered beside the main one.
        Parcelable[] extras = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, extras.length);
        assertEquals("com.example.social", ((Intent) extras[0]).getPackage());
        // Only the chooser was started, and no second activity follows it.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareWithNoMatchingHandlerUsesThePlainChooser() {
        // Only a handler the test does not expect to match exists, so the share falls back to a
        // chooser over an untargeted text intent.
        install("com.example.mail", "com.example.mail.Compose");
        callback().sendMessage(RabbitEscape.TWITTER_SHARE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(share.getPackage());
        assertEquals("text/plain", share.getType());
    }

    @Test
    public void shareWithNoTextHandlerStartsNothing() {
        // With no text handler registered at all, the callback starts no activity.
        callback().sendMessage(RabbitEscape.TWITTER_SHARE);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
