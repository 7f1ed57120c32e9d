/*
 * Moves a bird with a looping animation rightward at a fixed speed, and lets it rise once jump
 * sets an upward velocity. Each update advances the position, clamps it at y = 0, copies it onto
 * the Actor and both rectangles, then picks the animation frame. draw only renders the frame that
 * update chose, so update must run each tick before drawing.
 */
package com.alberio.games.rabbitescape.sprites.other;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alberio.games.rabbitescape.RabbitEscape;

public class Bird extends Actor {

    private static final int GRAVITY = 0;
    private static final int MOVEMENT = 80;

    private Vector3 position;
    private Vector3 velocity;

    private TextureRegion currentFrame;

    private float keyFrame = 0;

    private Rectangle bounds, collisionBounds;

    private boolean alive;

    private Sound flap;

    private Animation<TextureRegion> birdAnimation;

    public Bird(int x, int y) {
        position = new Vector3(x, y, 0);
        velocity = new Vector3(0, 0, 0);

        // Frames named bird in the shared atlas play for 0.25 s each and loop.
        birdAnimation = new Animation<>(0.25f, RabbitEscape.atlas.findRegions("bird"), Animation.PlayMode.LOOP);
        currentFrame = birdAnimation.getKeyFrame(keyFrame, true);

        bounds = new Rectangle(x, y, currentFrame.getRegionWidth(), currentFrame.getRegionHeight());
        // Ten pixels smaller than the sprite on each axis and moved along with it in update;
        // collides tests the full bounds instead.
        collisionBounds = new Rectangle(0, 0, bounds.getWidth()-10, bounds.getHeight()-10);

        setBounds(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        setPosition(x, y);

        alive = true;
    }

    public void update(float dt) {
        if (position.y > 0) velocity.add(0, GRAVITY, 0);

        // Velocity is scaled to a per-tick step, used, then scaled back by 1/dt so it stays in
        // units per second; with jump's 150 and dt 0.02, y rises 3 per tick while x rises 80 ×
        // 0.02 = 1.6.
        velocity.scl(dt);
        position.add(MOVEMENT * dt, velocity.y, 0);

        if (position.y < 0) position.y = 0;

        velocity.scl(1/dt);
        
        setPosition(position.x, position.y);

        bounds.setPosition(position.x, position.y);
        collisionBounds.setPosition(position.x, position.y);

        keyFrame += dt;
        currentFrame = birdAnimation.getKeyFrame(keyFrame, true);
    }

    public Vector3 getPosition() {
        return position;
    }
    public void setPosition(int x){
        this.position.x =x;
    }

    public void jump() {
        velocity.y = 150;
        
    }

    public boolean collides(Rectangle player) {
        return player.overlaps(bounds);
    }

    public Rectangle getBounds(){return bounds;}
    public boolean isAlive() { return alive; }
    public void setAlive(boolean value) { alive = value;}

    public void dispose() {
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(this.currentFrame, this.getX(), this.getY(), this.getWidth(), this.getHeight());
    }
}
