/*
 * Defines a 64-by-64 board cell actor that holds its grid position, an id built from row and
 * column, and occupancy, home and player-movable flags that callers set. It draws one 64px frame
 * cut from the shared atlas "tile" region, tinted by the actor's color.
 */
package com.alberio.games.rabbitescape.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alberio.games.rabbitescape.RabbitEscape;

public class Tile extends Actor {
    private Texture img;
    private Boolean isOccupied = false;
    private Boolean home = false;
    public Boolean isIntEmpty = false;
    public String id = "";
    public int value = 0;
    private boolean isPlayerMovable = false;
    private TextureRegion currentFrame;
    private int row, col;

    public Tile(int r, int c){
        setBounds(0, 0, 64, 64);

        // Starts on frame 0 of the strip, the same region setFrame(0) would select.
        currentFrame = new TextureRegion(RabbitEscape.atlas.findRegion("tile"), 0, 0, 64, 64);
        row = r;
        col = c;
        // For row 2 and column 5 the id is "2-5"; setRow and setColumn later change the fields but
        // leave this id as built.
        this.id = r + "-" + c;
    }

    public boolean isOccupied(){
    	return this.isOccupied;
    }

    public boolean isHome() {return this.home;}

    public void setIsHome(boolean val) {this.home = val;}
    
    public void setIsOccupied(boolean val) {this.isOccupied = val;}
    
    public void setRow(int r){
        this.row = r;
    }
    
    public int getRow() {return this.row;}
    
    public void setColumn(int r){
        this.col = r;
    }
    
    public int getColumn() {return this.col;}

    public void setPlayerMovable(boolean playerMovable) {this.isPlayerMovable = playerMovable;}
    
    public boolean isPlayerMovable() {return this.isPlayerMovable;}
    
    /**
     * Returns this tile when its value matches and null otherwise, so a caller can test and fetch
     * in one call.
     */
    public Tile getByVal(int val) {
    	if(this.value == val) return this;
    	return null;
    }
    
    // Selects a 64px wide frame from the horizontal "tile" strip.
    public void setFrame(int frame) {
    	// Frame 3, for example, covers x from 192 to 256 within the region.
    	currentFrame = new TextureRegion(RabbitEscape.atlas.findRegion("tile"), frame * 64, 0, 64, 64);
    }
    
    public void update(float dt) {
    	
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color);
        batch.draw(currentFrame, getX(), getY(), getWidth(), getHeight());
        // Resets the batch tint to white so later draws in the same batch don't inherit this
        // tile's color.
        batch.setColor(Color.WHITE);
    }
}
