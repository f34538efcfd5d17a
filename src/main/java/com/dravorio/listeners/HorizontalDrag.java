/*
 * Two-position horizontal slider on a Desk_01 stage: the actor follows the pointer between
 * leftBorder and rightBorder, and on release it settles at one end, setting the stage's
 * lightBlockOpen to false for the left end and true for the right. A release between the ends
 * snaps to the nearer one over 0.30 s, with busy making drag ignore input until the snap ends.
 */
package com.dravorio.listeners;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.dravorio.desk.Desk_01;
import com.dravorio.escape.GdxGame;

public class HorizontalDrag extends DragListener {
    private float offsetX, leftBorder, rightBorder;
    private boolean busy;
    private Actor target;
     
    public HorizontalDrag(Actor target, float leftBorder, float rightBorder) {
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
    		// The midpoint decides the snap: borders 100 and 300 give 200, so a release at 199
    		// goes left and one at exactly 200 goes right.
    		float m = leftBorder + (rightBorder - leftBorder) / 2;
    		busy = true;
    		
    		GdxGame.getSound().playSound("slider_end");
    		
    		if (target.getX() < m) {
				target.addAction(sequence(moveTo(leftBorder, target.getY(), 0.30f, Interpolation.smooth), run(new Runnable() {
					
					@Override
					public void run() {
						busy = false;
						((Desk_01) target.getStage()).lightBlockOpen = false;
					}
				})));
    		} else {
    			target.addAction(sequence(moveTo(rightBorder, target.getY(), 0.30f, Interpolation.smooth), run(new Runnable() {
					
					@Override
					public void run() {
						busy = false;
						((Desk_01) target.getStage()).lightBlockOpen = true;
					}
				})));
    		}
    	} else {
    		// Released exactly on an end: no snap or end sound, and the flag is set at once.
    		if (target.getX() == leftBorder)
    			((Desk_01) target.getStage()).lightBlockOpen = false;
    		else
    			((Desk_01) target.getStage()).lightBlockOpen = true;
    	}
    }
}
