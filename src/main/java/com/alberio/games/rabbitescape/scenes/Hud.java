/*
 * Heads-up display holding a countdown, a moves count and a level number, each with a label whose
 * text is rewritten when the value changes. The constructor builds a full-size table on the given
 * stage with the moves label and a pause icon, and a click on the icon fires MessageEvent ON_PAUSE
 * from this group. update(dt) accumulates elapsed time and steps the countdown once per second,
 * setting a flag that isTimeUp reports. setWorldTimer restarts the countdown and clears that flag.
 * dispose releases the stage passed in, so this object owns it.
 */
package com.alberio.games.rabbitescape.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.alberio.games.rabbitescape.RabbitEscape;
import com.alberio.games.rabbitescape.core.MessageEvent;

public class Hud extends Group implements Disposable {
  public Stage stage;
  private boolean timeUp;
  private Viewport viewport;

  private Integer worldTimer = 0;
  private float timeCount = 0;
  private Integer score = 0;
  private Integer level = 0;

  private Label countdownLabel;
  private Label scoreLabel;
  private Label levelLabel;

  private Image pause;
  public static final int ON_PAUSE = 1;
  public static final int ON_RESTART = ON_PAUSE + 1;

  public Hud(Stage stage) {
    super();
    this.stage = stage;
    Table table = new Table();
    table.setFillParent(true);

    // %02d pads to two digits: a timer of 7 shows as TIME:07.
    countdownLabel = new Label("TIME:" + String.format("%02d", worldTimer), new Label.LabelStyle(RabbitEscape.font40, Color.WHITE));

    scoreLabel = new Label("MOVES:" + String.format("%02d", score), new Label.LabelStyle(RabbitEscape.font40, Color.WHITE));

    levelLabel = new Label("LVL:" + level, new Label.LabelStyle(RabbitEscape.font40, Color.WHITE));
    scoreLabel.setAlignment(Align.right);
    levelLabel.setAlignment(Align.right);
    countdownLabel.setAlignment(Align.right);
    table.add(scoreLabel).expandX().right();

    pause = new Image(RabbitEscape.atlas.findRegion("pause_icon"));
    table.add(pause).padLeft(20).padRight(20);
    pause.addListener(new ClickListener() {
      public void clicked(InputEvent event, float x, float y) {
        Hud.this.fire(new MessageEvent(ON_PAUSE));
      }
    });

    // Places the table half the stage height minus 25 above its default position.
    table.setY((stage.getHeight() / 2) - 25);

    stage.addActor(table);
  }

  /**
   * Example: two frames of 0.6s give 1.2, one decrement, then timeCount resets to 0 and the extra
   * 0.2 is lost. At zero, timeUp is set only on the following full second.
   */
  public void update(float dt) {
    timeCount += dt;
    if(timeCount >= 1) {
      if(worldTimer > 0) {
        worldTimer--;
      } else {
        timeUp = true;
      }
      countdownLabel.setText("TIME:" + String.format("%02d", worldTimer));
      timeCount = 0;
    }
  }

  public void addScore(int value) {
    this.score += value;
    this.scoreLabel.setText("MOVES:" + String.format("%02d", score));
  }

  public void addLevel(int value) {
    this.level += value;
    this.levelLabel.setText("LVL:" + level);
  }

  /**
   * Clears timeUp so a new countdown can expire again.
   */
  public void setWorldTimer(int value) {
    this.timeUp = false;
    this.worldTimer = value;
    this.countdownLabel.setText("TIME:" + String.format("%02d", worldTimer));
  }

  public int getWorldTimer() {
    return worldTimer;
  }

  public int getLevel() {
    return level;
  }
  
  public void reduceWorldTimerBy(int value) {
    // Leaves the label stale until the next one-second tick in update, and the value may go below
    // zero.
    this.worldTimer -= value;
  }
  
  @Override
  public void dispose() {
    // Disposes the whole stage given to the constructor, not just this group.
    stage.dispose();
  }
  
  public boolean isTimeUp() {
    return timeUp;
  }

}
