/*
 * Item drag on a Desk_14 stage whose drop is valid when tileCheck passes; then z-order is restored
 * and tileCheckValid is called.
 */
package com.dravorio.listeners;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dravorio.desk.Desk_14;

public class TileDrag extends BaseDrag {
	
	public TileDrag(Actor target) {
		super(target);
	}
	
	@Override
	public boolean check(Stage stage) {
		return ((Desk_14) stage).tileCheck();
	}
	
	@Override
	public void onCheckValid(Stage stage) {
		super.onCheckValid(stage);
		
		((Desk_14) stage).tileCheckValid();
	}

}
