package com.alberio.games.rabbitescape.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Reads and saves ints in the libGDX preferences of the given name; each save is flushed at once.
 */
public class DataManager {

    private Preferences preferences;

    public DataManager(String name) {
        preferences = Gdx.app.getPreferences(name);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInteger(key, defaultValue);
    }

    public void saveInt(String key, int value) {
        preferences.putInteger(key, value);
        preferences.flush();
    }
}
