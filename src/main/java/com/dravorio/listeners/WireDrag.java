/*
 * Item drag on a Desk_10 stage whose drop is valid when wireCheck passes, in which case
 * wireCheckValid is called on that stage.
 */
package com.dravorio.listeners;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dravorio.desk.Desk_10;

public class WireDrag extends BaseDrag {

	public WireDrag(Actor target) {
		super(target);
	}
	
	@Override
	public boolean check(Stage stage) {
		return ((Desk_10) stage).wireCheck();
	}
	
	@Override
	public void onCheckValid(Stage stage) {
		((Desk_10) stage).wireCheckValid();
	}

}
