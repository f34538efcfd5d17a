/*
 * Slide-to-open control for a DeactivateButton on a Desk_11 stage: it drags only between
 * leftBorder and its starting x, and marks the button inactive once a drag starts. Reaching
 * leftBorder calls open once, which strips the actor's listeners, calls unlockCap right away and
 * slides the button back to its start over 2.2 s, after which it becomes active again.
 */
package com.dravorio.listeners;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.dravorio.actors.DeactivateButton;
import com.dravorio.desk.Desk_11;
import com.dravorio.escape.GdxGame;

public class UIButtonDrag extends DragListener {
	
    private float offsetX, leftBorder, rightBorder;
    private boolean clear;
    private Actor target;
     
    public UIButtonDrag(Actor target, float leftBorder) {
        this.target = target;
        this.leftBorder = leftBorder;
        // The actor's x at construction is both the right bound and where open returns it.
        this.rightBorder = target.getX();
    }
     
    @Override
    public void dragStart(InputEvent event, float x, float y, int pointer) {
        offsetX = event.getStageX() - target.getX();
        
        ((DeactivateButton) target).inactive = true;
        
        GdxGame.getSound().playSound("slider_start");
    }
    
    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer) {
    	super.dragStop(event, x, y, pointer);
    	
    	GdxGame.getSound().playSound("item_drop");
    }
    
    @Override
    public void drag(InputEvent event, float x, float y, int pointer) {
        // Set by open, so no move follows it.
        if (clear)
        	return;
        
        float moveToX = event.getStageX() - offsetX;
        
        if (moveToX < leftBorder) moveToX = leftBorder;
        else if (moveToX > rightBorder) {
        	// Pushed past the start: clamped back there and marked active again, even while still
        	// held.
        	moveToX = rightBorder;
        	((DeactivateButton) target).inactive = false;
        }
        
        target.setX(moveToX);
        
        if (moveToX == leftBorder) {
        	open();
        }
    }
    
    private void open() {
    	clear = true;
    	target.clearListeners();
    	
    	target.addAction(sequence(moveTo(rightBorder, target.getY(), 2.2f, Interpolation.smooth), run(new Runnable() {
			
			@Override
			public void run() {
				((DeactivateButton) target).inactive = false;
			}
		})));
    	
    	((Desk_11) target.getStage()).unlockCap();
    }

}
