/*
 * Item drag on a Desk_01 stage whose drop is valid when keyCheck passes; then z-order is restored
 * and keyCheckValid is called.
 */
package com.dravorio.listeners;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dravorio.desk.Desk_01;

public class KeyDrag extends BaseDrag {
	
	public KeyDrag(Actor target) {
		super(target);
	}
	
	@Override
	public boolean check(Stage stage) {
		return ((Desk_01) stage).keyCheck();
	}
	
	@Override
	public void onCheckValid(Stage stage) {
		super.onCheckValid(stage);
		
		((Desk_01) stage).keyCheckValid();
	}

}
