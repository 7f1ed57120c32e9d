/*
 * Callbacks from game code to its host: numeric messages, event labels, screen tracking.
 */
package com.alberio.games.rabbitescape.core;

public interface GameCallback {
    public void sendMessage(int message);
    public void sendEvent(String label);
    public void trackScreen(String screen);
}
