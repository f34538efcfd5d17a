/*
 * Horizontal slider on a Desk_14 stage that unlocks tile dragging: released between the ends, the
 * actor snaps to the nearer end over 0.30 s, with busy blocking drag meanwhile. Reaching the left
 * end, by snap or by releasing on it, removes every listener from the actor, this one included, so
 * it can no longer be moved, and calls enableTileDrag; the right end only ends the snap.
 */
package com.dravorio.listeners;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.dravorio.desk.Desk_14;
import com.dravorio.escape.GdxGame;

public class TableDrag extends DragListener {
     
    private float offsetX, leftBorder, rightBorder;
    private boolean busy;
    private Actor target;
     
    public TableDrag(Actor target, float leftBorder, float rightBorder) {
        this.target = target;
        this.leftBorder = leftBorder;
        this.rightBorder = rightBorder;
    }
     
    @Override
    public void dragStart(InputEvent event, float x, float y, int pointer) {
        offsetX = event.getStageX() - target.getX();
        
        GdxGame.getSound().playSound("slider_start");
    }
    
    @Override
    public void drag(InputEvent event, float x, float y, int pointer) {
        if (busy)
        	return;
        
        float moveToX = event.getStageX() - offsetX;
        
        if (moveToX < leftBorder) moveToX = leftBorder;
        else if (moveToX > rightBorder) moveToX = rightBorder;
        
        target.setX(moveToX);
    }
    
    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer) {
    	super.dragStop(event, x, y, pointer);
    	
    	if (target.getX() != leftBorder && target.getX() != rightBorder) {
    		// Midpoint: borders 0 and 400 give 200; a release at 150 snaps left and unlocks, one
    		// at 250 snaps right.
    		float m = leftBorder + (rightBorder - leftBorder) / 2;
    		busy = true;
    		
    		GdxGame.getSound().playSound("slider_end");
    		
    		if (target.getX() < m) {
				target.addAction(sequence(moveTo(leftBorder, target.getY(), 0.30f, Interpolation.smooth), run(new Runnable() {
					
					@Override
					public void run() {
						target.clearListeners();
						((Desk_14) target.getStage()).enableTileDrag();
					}
				})));
    		} else {
    			target.addAction(sequence(moveTo(rightBorder, target.getY(), 0.30f, Interpolation.smooth), run(new Runnable() {
					
					@Override
					public void run() {
						// Only the right-hand snap frees drag again; the left one removes the
						// listener instead.
						busy = false;
					}
				})));
    		}
    	} else if (target.getX() == leftBorder) {
    		// A release exactly at leftBorder unlocks at once, without the snap or its sound.
    		target.clearListeners();
    		((Desk_14) target.getStage()).enableTileDrag();
    	}
    }
}
