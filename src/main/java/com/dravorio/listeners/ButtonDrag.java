/*
 * Vertical spring slider for a NumberButton: while dragged it stays between bottomBorder and
 * topBorder and the button is set off, and on release it glides back over 0.40 s to the end it
 * started at, chosen by startIsBottom. The busy flag makes drag ignore input during that glide;
 * setOff(false) runs when it lands, or at once if it was released already at the start end.
 */
package com.dravorio.listeners;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.dravorio.actors.NumberButton;
import com.dravorio.escape.GdxGame;

public class ButtonDrag extends DragListener {
    private float offsetY, topBorder, bottomBorder;
    /**
     * Package-private; set while the return glide runs.
     */
    boolean busy;
    private NumberButton target;
    private boolean startIsBottom;
     
    public ButtonDrag(float topBorder, float bottomBorder, NumberButton target, boolean startIsBottom) {
        this.topBorder = topBorder;
        this.bottomBorder = bottomBorder;
        this.target = target;
        this.startIsBottom = startIsBottom;
    }
     
    @Override
    public void dragStart(InputEvent event, float x, float y, int pointer) {
        offsetY = event.getStageY() - target.getY();
        
        target.setOff(true);
        
        GdxGame.getSound().playSound("slider_start");
    }
    
    @Override
    public void drag(InputEvent event, float x, float y, int pointer) {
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
    	
    	// True when the button is not at its start end, since && binds before ||; with
    	// startIsBottom, bottom 100 and top 200, a release at 150 or even at 200 glides back to
    	// 100.
    	if (target.getY() != bottomBorder && startIsBottom || target.getY() != topBorder && !startIsBottom) {
    		busy = true;
    		
    		GdxGame.getSound().playSound("slider_end");
    		
    		if (startIsBottom) {
    			target.addAction(sequence(moveTo(target.getX(), bottomBorder, 0.40f, Interpolation.smooth), run(new Runnable() {
					
					@Override
					public void run() {
						busy = false;
						target.setOff(false);
					}
				})));
    		} else {
    			target.addAction(sequence(moveTo(target.getX(), topBorder, 0.40f, Interpolation.smooth), run(new Runnable() {
					
					@Override
					public void run() {
						busy = false;
						target.setOff(false);
					}
				})));
    		}
    	} else {
    		target.setOff(false);
    	}
    }
}
