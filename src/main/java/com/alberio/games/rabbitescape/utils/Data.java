/*
 * Reads and writes the saved level progress and score through a DataManager opened under one
 * preference name; progress defaults to 1 and score to 0 when nothing is stored.
 */
package com.alberio.games.rabbitescape.utils;

public class Data {
    private static final String PREFFERENCE_NAME = "dartvsbubble";
    private static final String PROGRESS_KEY = "progress";
    private static final String SCORE_KEY = "score";
    private DataManager manager = new DataManager(PREFFERENCE_NAME);
    public int getProgress() { return manager.getInt(PROGRESS_KEY, 1);}
    public void setProgress(int progress) { manager.saveInt(PROGRESS_KEY, progress);}
    public int getScore() { return manager.getInt(SCORE_KEY, 0);}
    public void setScore(int progress) { manager.saveInt(SCORE_KEY, progress);}
}
