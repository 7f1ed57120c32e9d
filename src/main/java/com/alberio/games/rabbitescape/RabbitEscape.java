/*
 * libGDX game entry point that queues every asset in create, polls the AssetManager on each render
 * until loading finishes, then publishes the atlas and fonts to static fields and shows the intro
 * screen. Screens report back with CoreGame.Callback codes, and this class turns them into screen
 * switches and platform messages sent through the GameCallback. The static media, data, atlas and
 * font fields are shared with other classes; atlas and fonts stay null until loading completes.
 * The message constants are the codes the launcher's callback compares against.
 */
package com.alberio.games.rabbitescape;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.alberio.games.rabbitescape.core.CoreGame;
import com.alberio.games.rabbitescape.core.GameCallback;
import com.alberio.games.rabbitescape.screens.GamePlay;
import com.alberio.games.rabbitescape.screens.Intro;
import com.alberio.games.rabbitescape.utils.Data;
import com.alberio.games.rabbitescape.utils.Media;

public class RabbitEscape extends Game {

    private AssetManager assetManager;

    /**
     * These are static so screens can read them without a reference to the game; atlas and fonts
     * are assigned only in onAssetsLoaded.
     */
    public static Media media;

    public static int LEVEL = 1;

    public static BitmapFont font40;
    public static BitmapFont font80;

    public static TextureAtlas atlas;

    public static Data data;

    private GameCallback callback;

    /**
     * The launcher's GameCallback compares incoming messages with these values, so they must stay
     * distinct.
     */
    public static final int SHOW_BANNER = 1;
    public static final int HIDE_BANNER = 2;
    public static final int LOAD_INTERSTITIALS = 3;
    public static final int SHOW_INTERSTITIALS = 4;
    public static final int OPEN_MARKET = 5;
    public static final int FB_SHARE = 6;
    public static final int TWITTER_SHARE = 7;

    private GamePlay level;
    private Intro intro;

    /**
     * True from create until the first render in which assetManager.update() reports that loading
     * is complete.
     */
    private boolean loadingAssets = false;

    public RabbitEscape(GameCallback callback) {
        this.callback = callback;
    }

    @Override
    public void create () {
        CoreGame.setAppSize(800, 480);

        loadingAssets = true;
        assetManager = new AssetManager();

        //Images
        assetManager.load("images/pack.atlas", TextureAtlas.class);

        //Musics
        assetManager.load("musics/music1.ogg", Music.class);

        //Sounds
        assetManager.load("sounds/level_completed.ogg", Sound.class);
        assetManager.load("sounds/level_failed.ogg", Sound.class);
        assetManager.load("sounds/click.ogg", Sound.class);
        assetManager.load("sounds/crash.ogg", Sound.class);
        assetManager.load("sounds/pop.ogg", Sound.class);
        assetManager.load("sounds/duck_die.ogg", Sound.class);
        assetManager.load("sounds/dart_fire.ogg", Sound.class);

        //Fonts
        final FileHandleResolver resolver = new InternalFileHandleResolver();
        // These loaders must be registered before any .ttf load; the BitmapFont loader is keyed on
        // the ".ttf" suffix, and FreeTypeFontGenerator supplies the generator it builds from.
        assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        assetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
        FreetypeFontLoader.FreeTypeFontLoaderParameter size1Params = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        size1Params.fontFileName = "fonts/AstropolisRough.ttf";
        size1Params.fontParameters.size = 25;
        // Channels are written as 0–255 values divided by 255 to give the float range Color
        // expects; for example, 216/255 is about 0.85.
        size1Params.fontParameters.borderColor = new Color(216f/255, 27f/255, 91f/255, 1f);
        size1Params.fontParameters.borderWidth = 2f;
        size1Params.fontParameters.magFilter = Texture.TextureFilter.Linear;
        size1Params.fontParameters.minFilter = Texture.TextureFilter.Linear;

        FreetypeFontLoader.FreeTypeFontLoaderParameter size2Params = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        size2Params.fontFileName = "fonts/AstropolisRough.ttf";
        size2Params.fontParameters.size = 45;
        size2Params.fontParameters.borderColor = new Color(0f, 1f, 0f, 1f);
        size2Params.fontParameters.borderWidth = 3f;
        size2Params.fontParameters.magFilter = Texture.TextureFilter.Linear;
        size2Params.fontParameters.minFilter = Texture.TextureFilter.Linear;

        // "font40.ttf" and "font80.ttf" are only asset keys; the real file comes from
        // fontFileName, rendered at sizes 25 and 45.
        assetManager.load("font40.ttf", BitmapFont.class, size1Params);
        assetManager.load("font80.ttf", BitmapFont.class, size2Params);

        //Data
        data = new Data();

        //Media
        media = new Media(assetManager);
    }

    @Override
    public void dispose() {
        assetManager.dispose();
        super.dispose();
    }

    @Override
    public void render() {
        // update() loads a little on each frame and returns true once the queue is empty; the flag
        // makes onAssetsLoaded run only once. Until then no screen is set, so super.render draws
        // nothing.
        if(loadingAssets && assetManager.update()) {
            loadingAssets = false;
            onAssetsLoaded();
        }
        super.render();
    }

    private void onAssetsLoaded() {
        atlas = assetManager.get("images/pack.atlas", TextureAtlas.class);
        font40 = assetManager.get("font40.ttf", BitmapFont.class);
        font80 = assetManager.get("font80.ttf", BitmapFont.class);

        showIntro();
    }

    private int lastLevelId;

    private void showIntro() {
        intro = new Intro();
        setScreen(intro);
        // Code 1 starts level 1 and code 2 exits the app.
        intro.setCallback(new CoreGame.Callback() {
            @Override
            public void call(int code) {
                if (code == 1) {
                    showLevel(1);
                    callback.sendMessage(SHOW_BANNER);
                    hideIntro();
                } else if (code == 2) {
                    exitApp();
                }
            }
        });
        // Music starts each time the intro is shown and is stopped by showLevel.
        media.playMusic("music1.ogg", true);
        callback.trackScreen("intro");
    }

    private void hideIntro() {
        // Only the reference is dropped; showLevel has already replaced the screen through
        // setScreen.
        intro = null;
    }

    private void showLevelList() {

    }

    private void hideLevelList() {

    }

    private void showLevel(final int id) {
        media.stopMusic("music1.ogg");
        // Kept so ON_RESTART rebuilds the same level. For example, id 3 reloads "level3".
        lastLevelId = id;
        level = new GamePlay("level" + id);

        String pathMusic = level.getMusicName();
        if(pathMusic == null) {
        }

        setScreen(level);

        level.setCallback(new CoreGame.Callback() {
            @Override
            public void call(int code) {
                // Restart disposes the current level and rebuilds it from lastLevelId.
                if(code == GamePlay.ON_RESTART) {
                    hideLevel();
                    showLevel(lastLevelId);
                } else if(code == GamePlay.ON_QUIT) {
                    // Quit returns to the intro, which restarts the music.
                    hideLevel();
                    showIntro();
                } else if(code == GamePlay.ON_COMPLETED) {
                    // This only preloads an interstitial; showing it needs a separate message.
                    callback.sendMessage(LOAD_INTERSTITIALS);
                }
            }
        });
    }

    private void hideLevel() {
        // The screen is disposed before the reference is cleared, so each restart or quit frees
        // the old level's resources.
        level.dispose();
        level = null;
    }

    protected void updateProgress() {
        int newProgress = lastLevelId + 1;
        if(newProgress > data.getProgress()) {
        }
    }

    private void exitApp() {
        // Asks libGDX to close the application.
        Gdx.app.exit();
    }
}
