/*
 * A gun sprite taken from the atlas that is drawn rotated about a fixed pivot; it has no per-tick
 * behaviour.
 */
package com.alberio.games.rabbitescape.sprites.other;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alberio.games.rabbitescape.RabbitEscape;

public class DartGun extends Actor{

    private float rotation = 90;
    private Vector3 position;
    private TextureRegion gun;
    private Rectangle bounds;

    public DartGun(float x, float y){
        position = new Vector3(x, y, 0);

        gun = RabbitEscape.atlas.findRegion("dart_gun");

        // The constructor's x and y go only into position; the Actor starts at (0, 0) with the
        // region's size, so callers place it separately.
        bounds = new Rectangle(0,0, gun.getRegionWidth(), gun.getRegionHeight());
        setBounds(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        // Pivot for the rotation applied in draw, 5 pixels in from the lower-left corner.
        setOrigin(5,5);
    }



    public void update(float dt){
    }

    public void setGunRotation(float r){
        rotation = r;
    }


    public Rectangle getBounds(){
        return bounds;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Uses the Actor's scale and rotation about the origin, so setRotation and setScale on the
        // Actor turn and resize the gun.
        batch.draw(gun, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }

    @Override
    public void setX(float x) {
        super.setX(x);
    }
}
