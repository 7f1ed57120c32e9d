/*
 * Hosts the libGDX game inside an Android activity, putting a banner container over the game view
 * and acting on the integer messages the game sends through a GameCallback. onCreate builds the
 * layout and starts the banner task; it also creates the analytics tracker and sets the
 * interstitial flags when the matching ids are non-empty. The callback routes each message to
 * banner show or hide, interstitial load or show, the store page, or a share chooser, and it posts
 * the view work for banners and interstitial display to the UI thread. Interstitials share state
 * through interstitialHasInited and useAdbuddiz: a load must come before a show, a successful show
 * clears the guard so the next load can run, and a failed load moves later loads and shows to the
 * Adbuddiz path.
 */
package com.alberio.games.rabbitescape;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.alberio.games.rabbitescape.core.GameCallback;

import java.util.ArrayList;
import java.util.List;

public class AndroidLauncher extends AndroidApplication {

    private RelativeLayout mainView;
    /**
     * Holds the AdView once it has loaded; showBanner and hideBanner toggle only this container's
     * visibility, so the banner stays hidden until the game sends SHOW_BANNER.
     */
    private ViewGroup bannerContainer;
    private RelativeLayout.LayoutParams bannerParams;
    private AdView bannerView;
    private Tracker tracker;

    /**
     * Both flags are set once in onCreate, from whether the matching id string is non-empty, and
     * they gate the loaders below.
     */
    private boolean enableAdmobInterstitials;
    private boolean enableAdbuddiz;

    private static final String TAG = "AndroidLauncher";

    private static final String ADMOB_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String ADMOB_INTERS_ID = "";
    private static final String GA_TRACK_ID = "";
    private static final String ADBUDDIZ_ID = "";
    private static final String MARKET_URL = "https://play.google.com/store/apps/details?id=xxxxxx";

    /**
     * Created lazily by AdmobInterstitialsTask and reused for every later request, so its listener
     * is attached only once.
     */
    private InterstitialAd interstitial;
    /**
     * Blocks a second load while a request is pending or a loaded ad has not been shown yet;
     * cleared by a successful show or a load failure.
     */
    private boolean interstitialHasInited = false;
    /**
     * Set to true by interstitialListener on a failed load; only onCreate sets it back to false.
     */
    private boolean useAdbuddiz = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this runs ahead
        // of the layout code.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        mainView = new RelativeLayout(this);
        setContentView(mainView);

        // The callback field is an instance initializer, so it is already assigned when the game
        // is built here.
        View gameView = initializeForView(new RabbitEscape(callback));
        mainView.addView(gameView);

        bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bannerParams.addRule(RelativeLayout.ALIGN_LEFT);

        // Added after the game view so that RelativeLayout draws the banner above the game.
        bannerContainer = new LinearLayout(this);
        mainView.addView(bannerContainer, bannerParams);
        bannerContainer.setVisibility(View.GONE);

        // need ad id
        if (!ADMOB_BANNER_ID.equals("") &&
                ADMOB_BANNER_ID != null) {
            // The banner is built asynchronously and only attached to bannerContainer in
            // bannerListener.onAdLoaded.
            new AdmobBannerTask().execute();
        }
        if (!GA_TRACK_ID.equals("") &&
                GA_TRACK_ID != null) {
            // tracker stays null without an id; sendEvent and trackScreen check for null and only
            // log in that case.
            tracker = GoogleAnalytics.getInstance(this).newTracker(GA_TRACK_ID);
        }

        if (!ADMOB_INTERS_ID.equals("") &&
                ADMOB_INTERS_ID != null) {
            enableAdmobInterstitials = true;
        } else {
            enableAdmobInterstitials = false;
        }
        if (!ADBUDDIZ_ID.equals("") &&
                ADBUDDIZ_ID != null) {
            enableAdbuddiz = true;
        } else {
            enableAdbuddiz = false;
        }

        // Default we use admob
        useAdbuddiz = false;
    }

    /**
     * Share app with default apps
     */
    private void shareApp() {
        // Generic share through the system chooser, also used as the fallback when no app matches
        // in shareApp(String).
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareTitle = "RabbitRescue";
        String shareBody = "Check out this great game : ";
        String body = shareBody + MARKET_URL;

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Others share options
     */
    private void shareApp(String nameApp) {
        // Only the package and class names are lowercased, so nameApp must be lowercase to match;
        // for example, "twitter" selects every activity whose package or class name contains
        // "twitter".
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
        // If no activity handles text/plain at all, the method does nothing.
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareTitle = "RabbitRescue";
                String shareBody = "Check out this great game : ";
                String body = shareBody + MARKET_URL;

                if (info.activityInfo.packageName.toLowerCase().contains(nameApp) ||
                        info.activityInfo.name.toLowerCase().contains(nameApp)) {
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
                    sharingIntent.setPackage(info.activityInfo.packageName);
                    targetedShareIntents.add(sharingIntent);
                }
            }
            if (targetedShareIntents.size() == 0) {
                shareApp();
            } else {
                // The chooser needs one main intent, so the first match is removed and used for
                // it, and the rest are passed as EXTRA_INITIAL_INTENTS.
                Intent chooserIntent = Intent
                        .createChooser(targetedShareIntents.remove(0), "Select app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));
                startActivity(chooserIntent);
            }
        }
    }

    /**
     * Callback for communication between libgdx and the core code
     */
    private GameCallback callback = new GameCallback() {
        @Override
        public void sendMessage(int message) {
            Gdx.app.log(TAG, "sendMessage : " + message);
            if (message == RabbitEscape.SHOW_BANNER) {
                // Views may only be changed on the UI thread, and the game may call this from its
                // render thread, so banner and interstitial display are posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBanner();
                    }
                });
            } else if (message == RabbitEscape.HIDE_BANNER) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideBanner();
                    }
                });
            } else if (message == RabbitEscape.LOAD_INTERSTITIALS) {
                // Not posted: it only checks flags and may start an AsyncTask.
                loadFullAds();
            } else if (message == RabbitEscape.SHOW_INTERSTITIALS) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFullAds();
                    }
                });
            } else if (message == RabbitEscape.OPEN_MARKET) {
                Uri uri = Uri.parse(MARKET_URL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (message == RabbitEscape.FB_SHARE) {
                // The event is sent as soon as the chooser opens, whether or not the user
                // completes the share.
                shareApp("face");
                sendEvent("fb_share");
            } else if (message == RabbitEscape.TWITTER_SHARE) {
                shareApp("twitter");
                sendEvent("twitter_share");
            }
        }

        @Override
        public void sendEvent(String label) {
            Gdx.app.log("JunhgleBikeActivity", "sendEvent = " + label);
            if (tracker != null) {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("game")
                        .setAction("event")
                        .setLabel(label)
                        .build());
            }
        }

        @Override
        public void trackScreen(String name) {
            Gdx.app.log("JunhgleBikeActivity", "trackScreen = " + name);
            if (tracker != null) {
                // The screen name is set on the tracker before the hit is sent, so this hit and
                // any later hits carry it.
                tracker.setScreenName(name);
                tracker.send(new HitBuilders.AppViewBuilder().build());
            }
        }
    };

    // Show the banner ad
    private void showBanner() {
        Gdx.app.log(TAG, "show banner");
        bannerContainer.setVisibility(View.VISIBLE);
    }

    // hide the banner ad
    private void hideBanner() {
        Gdx.app.log(TAG, "hide banner");
        bannerContainer.setVisibility(View.GONE);
    }

    /**
     * Load fullscreen ads
     */
    private void loadFullAds() {
        // Chooses the network from useAdbuddiz, which starts false and flips after an AdMob
        // failure.
        if (useAdbuddiz) {
            Gdx.app.log(TAG, "loadFullAds adbuddiz");
            loadAdbuddiz();
        } else {
            Gdx.app.log(TAG, "loadFullAds admob");
            loadAdmobInterstitial();
        }
    }

    /**
     * Show fullscreen ads
     */
    private void showFullAds() {
        if (useAdbuddiz) {
            showAdbuddiz();
        } else {
            showAdmobInterstitial();
        }
    }

    //
    // Interstitial ads : Admob + Adbuddiz
    //

    private void loadAdmobInterstitial() {
        // The guard is set even when AdMob interstitials are disabled, so later loads do nothing
        // until it is cleared.
        if (!interstitialHasInited) {
            interstitialHasInited = true;
            if (enableAdmobInterstitials) {
                new AdmobInterstitialsTask().execute();
            }
        }
    }

    private void showAdmobInterstitial() {
        // interstitial is null until the first AdmobInterstitialsTask has run, so a show before
        // any load is ignored.
        if (interstitial != null) {
            Gdx.app.log(TAG, "show interstitials");
            if (interstitial.isLoaded()) {
                interstitial.show();
                // Clearing the guard lets the next LOAD_INTERSTITIALS request a new ad; when the
                // ad is not loaded yet the guard stays set, and a later show can still display it.
                interstitialHasInited = false;
            } else {
                Gdx.app.log(TAG, "... not loaded yet, skip it");
            }
        }
    }

    private void loadAdbuddiz() {
        if (enableAdbuddiz) {
        }
    }

    private void showAdbuddiz() {
        if (enableAdbuddiz) {
        }
    }

    //
    // Admob interstitials
    //

    private class AdmobInterstitialsTask extends AsyncTask<Void, Void, AdRequest> {

        @Override
        protected AdRequest doInBackground(Void... params) {
            Gdx.app.log(TAG, "init Interstitial");
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("4CEAD6317E78BC51198AE9EAAB29AAF9")
                    .build();
            // The ad object is created only on the first run and then reused.
            if (interstitial == null) {
                interstitial = new InterstitialAd(AndroidLauncher.this);
                interstitial.setAdUnitId(ADMOB_INTERS_ID);
                interstitial.setAdListener(interstitialListener);
            }
            return adRequest;
        }

        @Override
        protected void onPostExecute(AdRequest result) {
            if (result != null) {
                // loadAd is called from onPostExecute, which runs on the UI thread.
                interstitial.loadAd(result);
            }
        }
    }

    // Admob banner
    private class AdmobBannerTask extends AsyncTask<Void, Void, AdView> {

        @Override
        protected AdView doInBackground(Void... params) {
            return new AdView(AndroidLauncher.this);
        }

        @Override
        protected void onPostExecute(AdView result) {
            // Size, unit id and listener are set before loadAd so that load events reach
            // bannerListener.
            bannerView = result;
            bannerView.setAdSize(AdSize.BANNER);
            bannerView.setAdUnitId(ADMOB_BANNER_ID);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            bannerView.setAdListener(bannerListener);
            bannerView.loadAd(adRequest);
            Gdx.app.log(TAG, "load banner");
        }
    }

    private AdListener bannerListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            Gdx.app.log(TAG, "banner loaded");
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // onAdLoaded can fire again when the banner refreshes, and adding a view that already
            // has a parent throws, so the view is attached only the first time.
            if (bannerView.getParent() == null) {
                bannerContainer.addView(bannerView, lp);
            }
            super.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Gdx.app.log(TAG, "banner failed : " + errorCode);
            super.onAdFailedToLoad(errorCode);
        }
    };

    private AdListener interstitialListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Clears the guard and moves future loads and shows to the Adbuddiz path.
            interstitialHasInited = false;
            useAdbuddiz = true;
            Gdx.app.log(TAG, "interstitial failed, code = " + errorCode);
        }

        @Override
        public void onAdLoaded() {
            Gdx.app.log(TAG, "interstitial loaded");
        }
    };
}
