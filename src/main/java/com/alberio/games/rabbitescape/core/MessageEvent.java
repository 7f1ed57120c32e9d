package com.alberio.games.rabbitescape.core;

import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * A scene2d event that carries an int code, such as a button's message.
 */
public class MessageEvent extends Event {

    private final int message;

    public MessageEvent(int message) {
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
