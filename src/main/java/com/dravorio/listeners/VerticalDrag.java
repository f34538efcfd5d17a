/*
 * Two-position vertical slider: the actor follows the pointer between bottomBorder and topBorder,
 * and a release between them snaps it to the nearer end over 0.5 s. The busy flag makes drag
 * ignore input until the snap ends, and the end sound plays on every release, even one already at
 * an end.
 */
package com.dravorio.listeners;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.dravorio.escape.GdxGame;

public class VerticalDrag extends DragListener {
     
    private float offsetY, topBorder, bottomBorder;
    private boolean busy;
    private Actor target;
     
    public VerticalDrag(float topBorder, float bottomBorder, Actor target) {
        this.topBorder = topBorder;
        this.bottomBorder = bottomBorder;
        this.target = target;
    }

    @Override
    public void dragStart(InputEvent event, float x, float y, int pointer) {
        offsetY = event.getStageY() - target.getY();
        
        GdxGame.getSound().playSound("slider_screw_start");
    }
    
    @Override
    public void drag(InputEvent event, float x, float y, int pointer) {
        // Drag events arriving during the snap are dropped so they cannot fight the moveTo action.
        if (busy)
        	return;
        
        float moveToY = event.getStageY() - offsetY;
        
        if (moveToY < bottomBorder) moveToY = bottomBorder;
        else if (moveToY > topBorder) moveToY = topBorder;
        
        target.setY(moveToY);
    }
    
    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer) {
    	super.dragStop(event, x, y, pointer);
    	
    	GdxGame.getSound().playSound("slider_screw_end");
    	
    	if (target.getY() != bottomBorder && target.getY() != topBorder) {
    		// Midpoint: bottom 50 and top 250 give 150, so a release at 149 drops to 50 while one
    		// at exactly 150 rises to 250.
    		float m = bottomBorder + (topBorder - bottomBorder) / 2;
    		busy = true;
    		
    		if (target.getY() < m) {
    			target.addAction(sequence(moveTo(target.getX(), bottomBorder, 0.5f, Interpolation.smooth), run(new Runnable() {
					
					@Override
					public void run() {
						busy = false;
					}
				})));
    		} else {
    			target.addAction(sequence(moveTo(target.getX(), topBorder, 0.5f, Interpolation.smooth), run(new Runnable() {
					
					@Override
					public void run() {
						busy = false;
					}
				})));
    		}
    	}
    }
}
