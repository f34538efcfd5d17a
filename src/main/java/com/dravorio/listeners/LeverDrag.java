/*
 * Item drag on a Desk_08 stage whose drop is valid when checkLever passes; then z-order is
 * restored and leverSet is called.
 */
package com.dravorio.listeners;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dravorio.desk.Desk_08;

public class LeverDrag extends BaseDrag {

	public LeverDrag(Actor target) {
		super(target);
	}
	
	@Override
	public boolean check(Stage stage) {
		return ((Desk_08) stage).checkLever();
	}
	
	@Override
	public void onCheckValid(Stage stage) {
		super.onCheckValid(stage);
		
		((Desk_08) stage).leverSet();
	}

}
