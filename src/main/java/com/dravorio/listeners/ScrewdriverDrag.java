/*
 * Item drag for a Desk_04 stage: the actor tilts 35 degrees as the drag starts, a drop passing
 * screwdriverCheck calls screwdriverCheckValid, and any other drop tilts it back once it has
 * returned to base.
 */
package com.dravorio.listeners;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dravorio.desk.Desk_04;

public class ScrewdriverDrag extends BaseDrag {

	public ScrewdriverDrag(Actor target) {
		super(target);
	}
	
	@Override
	public boolean check(Stage stage) {
		return ((Desk_04) stage).screwdriverCheck();
	}
	
	@Override
	public void onCheckValid(Stage stage) {
		((Desk_04) stage).screwdriverCheckValid();
	}
	
	@Override
	public void dragStart(InputEvent event, float x, float y, int pointer) {
		super.dragStart(event, x, y, pointer);
		target.addAction(rotateBy(35, 0.15f));
	}
	
	@Override
	public void onBaseReturn(Stage stage) {
		super.onBaseReturn(stage);
		target.addAction(rotateBy(-35, 0.15f));
	}
	
	

}
