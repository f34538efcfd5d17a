/*
 * Gives puzzle items drag-and-drop: on touch the actor is raised above its siblings and grows
 * slightly, while dragged it follows the pointer inside fixed world bounds, and 0.2 s after
 * release check decides the outcome. A valid drop calls onCheckValid; any other drop glides the
 * actor back to where it stood when the listener was built, then calls onBaseReturn. Subclasses
 * override check and these callbacks, which restore the zIndex saved in touchDown.
 */
package com.dravorio.listeners;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.dravorio.escape.GdxGame;
import com.dravorio.escape.GdxViewport;

public class BaseDrag extends DragListener {

	/**
	 * Bounds for the actor's origin, using its size at construction: right and top subtract width
	 * and height so the whole actor stays inside the world, the top keeps another 200 units clear,
	 * and the origin stays at y 190 or above.
	 */
	private float offsetX, offsetY, borderLeft, borderRight, borderTop, borderBottom;
	public Actor target;
	private Vector2 base;
	private int zIndex;
	private boolean zFixed;
	
	public BaseDrag(Actor target) {
		this.target = target;
        base = new Vector2(this.target.getX(), this.target.getY());
        borderLeft = 0;
        borderRight = GdxViewport.WORLD_WIDTH - target.getWidth();
        borderTop = GdxViewport.WORLD_HEIGHT - target.getHeight() - 200;
        borderBottom = 190;
	}
	
	public void fixZIndex() {
		zIndex = target.getZIndex();
		zFixed = true;
	}
	
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		if (!zFixed)
			zIndex = target.getZIndex();
		// Raised while held so it draws above its siblings; the saved zIndex is put back by
		// onCheckValid or onBaseReturn, or by touchUp after a tap.
		target.setZIndex(1000);
		
		target.addAction(scaleBy(0.1f, 0.1f, 0.15f));
		GdxGame.getSound().playSound("item_drag");
		return super.touchDown(event, x, y, pointer, button);
	}
	
	@Override
    public void dragStart(InputEvent event, float x, float y, int pointer) {
		// Grab offset: touching stage (350, 420) on an actor at (300, 400) stores (50, 20), so
		// drag puts the actor at (450, 480) for a pointer at (500, 500), before clamping.
		offsetX = event.getStageX() - target.getX();
        offsetY = event.getStageY() - target.getY();
    }
    
    @Override
    public void drag(InputEvent event, float x, float y, int pointer) {
        float moveToX = event.getStageX() - offsetX;
        float moveToY = event.getStageY() - offsetY;
        
        if (moveToX < borderLeft) moveToX = borderLeft;
        else if (moveToX > borderRight) moveToX = borderRight;
        if (moveToY > borderTop) moveToY = borderTop;
        else if (moveToY < borderBottom) moveToY = borderBottom;
        
        target.setPosition(moveToX, moveToY);
    }
    
    public boolean check(Stage stage) {
    	// The default makes every drop invalid, so the actor always goes back to base.
    	return false;
    }
    
    public void onCheckValid(Stage stage) {
    	target.setZIndex(zIndex);
    }
    
    public void onBaseReturn(Stage stage) {
    	target.setZIndex(zIndex);
    }
    
    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    	// A tap without a drag gets no dragStop, so the saved zIndex is put back here.
    	if (!isDragging()) target.setZIndex(zIndex);
    	super.touchUp(event, x, y, pointer, button);
	
    	GdxGame.getSound().playSound("item_drop");
    	
		target.addAction(scaleBy(-0.1f, -0.1f, 0.15f));
	}
    
    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer) {
    	super.dragStop(event, x, y, pointer);
    	
    	// The 0.2 s wait outlasts the 0.15 s shrink that touchUp starts.
    	target.addAction(sequence(delay(0.2f),
    			run(new Runnable() {
					
					@Override
					public void run() {
						if (check(target.getStage())) {
							onCheckValid(target.getStage());
						} else {
							target.addAction(sequence(moveTo(base.x, base.y, 0.30f, Interpolation.smooth), Actions.run(new Runnable() {
								
								@Override
								public void run() {
									onBaseReturn(target.getStage());
								}
							})));
						}
					}
				})));
    }
    
}
