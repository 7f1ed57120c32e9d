/*
 * A tinted bubble that slides to a target point while growing, then on blast plays a short burst
 * animation and removes itself. update keeps the collision rectangle matched to the Actor's
 * animated size and position, and chooses the frame that draw renders. blast switches the state
 * and restarts a countdown of update calls; when it runs out, the texture is freed and the actor
 * is detached from its stage.
 */
package com.alberio.games.rabbitescape.sprites.other;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SizeByAction;
import com.badlogic.gdx.utils.Array;
import com.alberio.games.rabbitescape.RabbitEscape;

public class Bubble extends Actor{

    private boolean runBlastAnimation;

    public enum State{FLYING, BLASTING};

    private float sh = 1,sw = 1, px = 0, py = 0;
    private Long MAX_WIDTH = 150L;
    public boolean hit = false;
    /**
     * Number of update calls spent in the blast state before the bubble removes itself.
     */
    private int disposeAfter = 30;
    private Vector3 position = new Vector3(0, 0, 0), dposition;
    private Texture texture;
    private Rectangle bounds;
    public  State currentState, previousState;
    private float stateTimer;
    private Animation<TextureRegion> bubbleBlast;
    private TextureRegion bubbleFlying;
    private TextureRegion currentFrame;
    public boolean alive;
    public int score;

    private ParallelAction parallelAction;

    public Bubble(Long dx, Long dy, Long maxW, Long maxH, Color clr) {
        dposition = new Vector3(dx, dy, 0);
        texture = new Texture("images/bubbleAnimation.png");
        texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Linear);
        bounds = new Rectangle(0, 0, texture.getWidth() / 8, texture.getHeight());
        setSize(8, 8);
        setColor(clr);

        sh = getHeight();
        sw = getWidth();

        currentState = State.FLYING;
        previousState = State.FLYING;
        stateTimer = 0;

        Array<TextureRegion> frames = new Array<TextureRegion>();

        //BLASTING STATE
        for (int i = 4; i < 9; i++) {
            // Cells 4 to 8 of a strip of 128-pixel frames, starting at x = 512, 640 and so on up
            // to 1024; the Animation keeps its own copy, so the list can be cleared afterwards.
            frames.add(new TextureRegion(texture, i * 128, 0, 128, 128));
        }

        bubbleBlast = new Animation<TextureRegion>(0.1f,  frames);
        frames.clear();


        //FLYING STATE
        bubbleFlying = new TextureRegion(RabbitEscape.atlas.findRegion("bubble3"));
        currentFrame = bubbleFlying;

        alive = true;
        score=5;

        // Both actions run together as the stage calls act: a 0.3 s move to (dx, dy) and a 0.6 s
        // growth by maxW and maxH from the initial 8 × 8 size.
        MoveToAction move  = new MoveToAction();
        move.setPosition(dx,dy);
         move.setDuration(0.3f);
        SizeByAction size = new SizeByAction();
        size.setAmountWidth(maxW);
        size.setAmountHeight(maxH);
        size.setDuration(0.6f);

        parallelAction = new ParallelAction();
        parallelAction.addAction(move);
        parallelAction.addAction(size);
        addAction(parallelAction);
    }


    public void update(float dt) {
        // Refreshed from the Actor each tick, so collides follows the size and position that the
        // actions are animating.
        bounds.set(this.getX(), this.getY(), this.getWidth(), this.getHeight());

        currentFrame = getFrame(dt);

    }



    public Vector3 getPosition() {
        return position;
    }




    private TextureRegion getFrame(float dt){
        currentState = getState();

        TextureRegion region;

        switch(currentState){
            case BLASTING:
                // The timer restarts at 0 on the first blasting tick; the five 0.1 s frames do not
                // loop, so the last one holds once 0.5 s has passed.
                region = bubbleBlast.getKeyFrame(currentState == previousState ? stateTimer : 0);
                disposeAfter--;
                // After blast sets the count to 30, the 30th blasting update brings it to 0, frees
                // the texture, drops pending actions and detaches the bubble; clearing the flag
                // sends later updates back to the flying frame.
                if(disposeAfter < 1) {
                    runBlastAnimation = false;
                    dispose();
                    this.clear();
                    this.remove();
                }
                break;
            case FLYING:
            default:
                region = bubbleFlying;
                break;
        }

        stateTimer = currentState == previousState ? stateTimer + dt : 0;
        previousState = currentState;
        return region;
    }

    public State getState(){
        if(runBlastAnimation){
            return State.BLASTING;
        } else{
            return State.FLYING;
        }
    }

    public void blast(){
        runBlastAnimation = true;
        disposeAfter = 30;
    }

    public boolean collides(Rectangle player){
        return player.overlaps(bounds);
    }


    public Rectangle getBounds(){return bounds;}

    public void dispose() {
        texture.dispose();
        alive=false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Tint with the Actor colour, then restore white so later batch draws are not tinted.
        batch.setColor(getColor());
        batch.draw(currentFrame, getX(), getY(), getWidth(), getHeight());
        batch.setColor(Color.WHITE);
    }


}
