/*
 * Pause overlay group built from atlas images: a background and three centred buttons stacked
 * downward from the top. Each button click fires a MessageEvent carrying ON_RESUME, ON_RESTART or
 * ON_QUIT from this group, so a listener on it or an ancestor decides what happens. start and hide
 * animate the whole group vertically in and out.
 */
package com.alberio.games.rabbitescape.scenes;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alberio.games.rabbitescape.RabbitEscape;
import com.alberio.games.rabbitescape.core.MessageEvent;

public class GamePause extends Group {
  private float w, h;
  public static final int ON_RESUME = 1;
  /**
   * Codes run 1, 2, 3 in resume, quit, restart order, so a listener must match these constants,
   * not button order.
   */
  public static final int ON_QUIT = ON_RESUME + 1;
  public static final int ON_RESTART = ON_QUIT + 1;

  private Image title;
  private Image bg;
  private Image resume;
  private Image restart;
  private Image quit;

  public GamePause(float w, float h) {
    super();
    this.w = w;
    this.h = h;

    bg = new Image(RabbitEscape.atlas.findRegion("pause_bg"));
    bg.setX((w - bg.getWidth()) / 2);
    // Adding 100 before halving lifts the background 50 units above true vertical centre.
    bg.setY((h - bg.getHeight() + 100) / 2);
    addActor(bg);

    resume = new Image(RabbitEscape.atlas.findRegion("resume_btn"));
    addActor(resume);
    // Buttons sit 100 units apart from the top: h-125, h-225, h-325.
    resume.setY(h - 125);
    resume.setX((w - resume.getWidth()) / 2);
    resume.addListener(new ClickListener() {
      public void clicked(InputEvent event, float x, float y) {
        // The event is fired from the group, not the button, so listeners on the pause group
        // receive it.
        GamePause.this.fire(new MessageEvent(ON_RESUME));
      }
    });

    restart = new Image(RabbitEscape.atlas.findRegion("restart_btn"));
    addActor(restart);
    restart.setY(h - 225);
    restart.setX((w - restart.getWidth()) / 2);
    restart.addListener(new ClickListener() {
      public void clicked(InputEvent event, float x, float y) {
        GamePause.this.fire(new MessageEvent(ON_RESTART));
      }
    });

    quit = new Image(RabbitEscape.atlas.findRegion("quit_btn"));
    addActor(quit);
    quit.setY(h - 325);
    quit.setX((w - quit.getWidth()) / 2);
    quit.addListener(new ClickListener() {
      public void clicked(InputEvent event, float x, float y) {
        GamePause.this.fire(new MessageEvent(ON_QUIT));
      }
    });

  }

  public void start() {
    // Keeps the current x and slides the group to y = -50 over half a second, with swingOut
    // overshooting slightly before settling.
    addAction(Actions.moveTo(getX(), -50, 0.5f, Interpolation.swingOut));
  }
  
  public void hide() {
    // Moving the group origin up to h shifts every child up by h, mirroring start with a swingIn
    // ease.
    addAction(Actions.moveTo(getX(), h, 0.5f, Interpolation.swingIn));
  }

}
