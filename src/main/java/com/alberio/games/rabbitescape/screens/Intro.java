/*
 * Title screen with a stretched background and two centred overlay buttons, where a click on each
 * passes a fixed code through the base class's call.
 */
package com.alberio.games.rabbitescape.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alberio.games.rabbitescape.RabbitEscape;
import com.alberio.games.rabbitescape.core.CoreGame;

/**
 * Title screen: Play calls code 1 and Exit calls code 2.
 */
public class Intro extends CoreGame {

    private Image play;
    private Image exit;

    public Intro() {
        addBackground(new Image(RabbitEscape.atlas.findRegion("bg")), true, true);
        // Sizes come from the overlay's virtual viewport, so the placement does not depend on the
        // window.
        float w = overlay.getWidth();
        float h = overlay.getHeight();

        play = new Image(RabbitEscape.atlas.findRegion("play_btn"));
        addOverlayChild(play);
        play.setY(h / 2);
        // Centres horizontally: with a width of 800 and a 200-wide image, x is 300.
        play.setX((w - play.getWidth()) / 2);
        play.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                call(1);
            }
        });

        exit = new Image(RabbitEscape.atlas.findRegion("exit_btn"));
        addOverlayChild(exit);
        // Exit sits 100 units below Play, which starts at half the height.
        exit.setY(h / 2 - 100);
        exit.setX((w - exit.getWidth()) / 2);
        exit.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                call(2);
            }
        });
    }
}
