/*
 * Turns scene2d events into int messages: handle keeps only MessageEvent and passes its code and
 * target actor to the subclass's receivedMessage.
 */
package com.alberio.games.rabbitescape.core;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

/**
 * Hands each MessageEvent's code, with the actor that fired it, to receivedMessage.
 */
public abstract class MessageListener implements EventListener {

    @Override
    public boolean handle(Event event) {
        // Returning false leaves any other event unhandled here, while true marks a message as
        // handled.
        if (!(event instanceof MessageEvent)) {
            return false;
        }
        receivedMessage(((MessageEvent) event).getMessage(), event.getTarget());
        return true;
    }

    protected abstract void receivedMessage(int message, Actor causingActor);
}
