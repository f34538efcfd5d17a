/*
 * Drag for a MovingButton on a Desk_10 stage: starting a drag disconnects the button from the
 * stage, and 0.2 s after release connectButton links it again. Its dragStop replaces BaseDrag's,
 * so no check runs and the button is never sent back to base.
 */
package com.dravorio.listeners;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.dravorio.actors.MovingButton;
import com.dravorio.desk.Desk_10;

public class ButtonHoleDrag extends BaseDrag {

	public ButtonHoleDrag(Actor target) {
		super(target);
	}
	
	@Override
	public void dragStart(InputEvent event, float x, float y, int pointer) {
		super.dragStart(event, x, y, pointer);
		
		((Desk_10) target.getStage()).disconnectButton((MovingButton) target);
	}
	
	@Override
    public void dragStop(InputEvent event, float x, float y, int pointer) {
    	target.addAction(sequence(delay(0.2f),
    			run(new Runnable() {
					
					@Override
					public void run() {
						((Desk_10) target.getStage()).connectButton((MovingButton) target);
					}
				})));
    }

}
