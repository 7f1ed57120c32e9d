/*
 * Wraps an AssetManager so music and sounds are named by file alone, with the folder prefix added
 * here, and music can be loaded and unloaded on demand.
 */
package com.alberio.games.rabbitescape.utils;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Plays the music under musics/ and the sounds under sounds/ that the asset manager holds, by file
 * name.
 */
public class Media {

    private static final String MUSICS = "musics/";
    private static final String SOUNDS = "sounds/";

    private AssetManager assetManager;

    public Media(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    public void playMusic(String name, boolean loop) {
        // get throws if the asset is not loaded, so a name must be loaded first, for example
        // through addMusic.
        Music music = assetManager.get(MUSICS + name, Music.class);
        music.setLooping(loop);
        music.play();
    }

    public void stopMusic(String name) {
        assetManager.get(MUSICS + name, Music.class).stop();
    }

    public void playSound(String name) {
        assetManager.get(SOUNDS + name, Sound.class).play();
    }

    public void addMusic(String name) {
        assetManager.load(MUSICS + name, Music.class);
        // finishLoading blocks until the queue is done, so the music can be played right after.
        assetManager.finishLoading();
    }

    public void removeMusic(String name) {
        assetManager.unload(MUSICS + name);
    }
}
