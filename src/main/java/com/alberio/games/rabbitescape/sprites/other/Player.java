/*
 * The rabbit sprite, built the same way as the wolf: sized to its atlas region, placed at (x, y),
 * with a stored tile and a launch velocity derived from an angle. update is empty, so movement
 * comes from callers setting the Actor's position or adding actions; fire only raises a
 * package-visible flag.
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
import com.alberio.games.rabbitescape.RabbitEscape;
import com.alberio.games.rabbitescape.utils.Tile;

public class Player extends Actor{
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

    public Player(float x, float y){

        position = new Vector3(x, y,0);
        currentFrame = RabbitEscape.atlas.findRegion("rabbit");
        // Bounds take the region's pixel size at (0, 0); setPosition moves the Actor but not this
        // rectangle, so getBounds keeps its corner at the origin.
        bounds = new Rectangle(0 ,0 ,currentFrame.getRegionWidth(),currentFrame.getRegionHeight());
        setBounds(bounds.x,bounds.y,bounds.getWidth(),bounds.getHeight());
        alive=true;
        score=5;
        intialPos.set(x,y);
        this.setPosition(x,y);
    }

    /**
     * Generate direction of the player in vector format and accordingly update the velocity of it.
     *
     * This will generate (cos, sin) from throwAngle
     */
    public void setDirection(float throwAngle)  {

        direction.x = (float) Math.cos( Math.toRadians(throwAngle));// cos(angle)

        direction.y = (float) Math.sin( Math.toRadians(throwAngle)); // sin(angle)

        // Example: a throwAngle of 0 gives direction (1, 0) and velocity (100, 0), while 180 gives
        // about (−100, 0). The len check skips normalising a zero vector.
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
        // Only the position vector changes; intialPos and the Actor's drawn location stay as they
        // were.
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
        // Draws with the Actor's origin, scale and rotation, tinted by its colour, and resets the
        // batch to white afterwards.
        batch.draw(currentFrame, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        batch.setColor(Color.WHITE);
    }
}
