/*
 * Item drag on a Desk_01 stage whose drop is valid when batteryCheck passes; then z-order is
 * restored and batteryCheckValid is called.
 */
package com.dravorio.listeners;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dravorio.desk.Desk_01;

public class BatteryDrag extends BaseDrag {

	public BatteryDrag(Actor target) {
		super(target);
	}
	
	@Override
	public boolean check(Stage stage) {
		return ((Desk_01) stage).batteryCheck();
	}
	
	@Override
	public void onCheckValid(Stage stage) {
		super.onCheckValid(stage);
		
		((Desk_01) stage).batteryCheckValid();
	}

}
