/*
 * A stationary wolf sprite that stores a tile reference and can compute a launch velocity from an
 * angle, while update does nothing. The constructor sizes the Actor to the atlas region and places
 * it at (x, y). setDirection turns an angle in degrees into a unit direction scaled by
 * throwVelocity, and draw renders with the Actor's colour, origin, scale and rotation.
 */
package com.alberio.games.rabbitescape.sprites.other;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.alberio.games.rabbitescape.RabbitEscape;
import com.alberio.games.rabbitescape.utils.Tile;

public class NPC extends Actor {

    private Vector3 position;
    public float throwAngle = 90, deltaTime = 20;
    public Vector2 intialPos =new Vector2(0,0);//initial position
    public Vector2 direction =new Vector2(0,0),velocity =new Vector2(0,0);
    public Vector2 initialVelocity;
    private Rectangle bounds;
    public float throwVelocity = 100;
    private Texture img;
    private TextureRegion currentFrame;
    public boolean alive;
    public int score;
    boolean isFired;
    private Tile ocuTile;

    public NPC(float x, float y){

        position = new Vector3(x, y,0);
        bounds = new Rectangle(0 ,0 ,34,9);
        // Stage hit detection skips this actor, so touches pass through to whatever lies beneath
        // it.
        this.setTouchable(Touchable.disabled);
        currentFrame = new TextureRegion(RabbitEscape.atlas.findRegion("wolf"));
        // Replaces the 34 × 9 rectangle above; this one stays at (0, 0), while the Actor itself is
        // moved by setPosition below.
        bounds = new Rectangle(0,0,currentFrame.getRegionWidth(), currentFrame.getRegionHeight());
        setBounds(bounds.x,bounds.y,bounds.getWidth(),bounds.getHeight());
        alive=true;
        score=5;
        intialPos.set(x,y);
        this.setPosition(x,y);

    }

    /**
     * Generate direction of the NPC in vector format and accordingly update the velocity of it.
     *
     * This will generate (cos, sin) from throwAngle
     */
    public void setDirection(float throwAngle)  {

        direction.x = (float) Math.cos( Math.toRadians(throwAngle));// cos(angle)

        direction.y = (float) Math.sin( Math.toRadians(throwAngle)); // sin(angle)

        // cos and sin already give length 1, so nor only corrects rounding, and the guard avoids
        // normalising a zero vector. For 90°, direction is about (0, 1) and velocity about (0,
        // 100).
        if(direction.len()>0) direction=direction.nor();

        velocity.x = direction.x *throwVelocity;
        velocity.y = direction.y *throwVelocity;
    }

    public void setOccupiedTile(Tile tl)
    {
        ocuTile = tl;
    }

    public Tile getOccupiedTile()
    {
        return ocuTile;
    }

    public void update(float dt){

    }

    public Vector3 getPosition() {
        return position;
    }

    public void setIntialPos(float x,float y){
        // Sets only the position vector, leaving intialPos and the Actor's drawn position
        // unchanged.
        this.position.x=x;
        this.position.y=y;
    }

    public void dispose() {
        alive=false;
    }


    public void fire()
    {
        isFired=true;
    }

    public Rectangle getBounds(){
        return bounds;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(getColor());
        batch.draw(currentFrame, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        // Restore white so the tint does not carry over to later draws.
        batch.setColor(Color.WHITE);
    }
}
