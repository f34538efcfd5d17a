/*
 * Represents one toggle cell of a grid. It remembers its row and column and shows either an on
 * image or an off image over a shared backing. Each completed click shrinks and restores the whole
 * group, then flips both images' visibility so that exactly one stays shown. It then calls the
 * empty clicked hook, which an override can use to react. A new cell starts in the off state.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

public class FieldButton extends Group {
	
	private int row, column;
	
	private Actor onState, offState;
	
	public FieldButton(int row, int column) {
		this.row = row;
		this.column = column;
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_15.txt");
		final Actor back = new SimpleActor(atlas.findRegion("button_back"));
		setSize(back.getWidth(), back.getHeight());
		setOrigin(Align.center);
		onState = new SimpleActor(atlas.findRegion("button_on"));
		onState.setPosition(getWidth()/2f-onState.getWidth()/2f,
				getHeight()/2f-onState.getHeight()/2f);
		// The state images ignore touches, so hits fall through to the group and its own listener.
		onState.setTouchable(Touchable.disabled);
		onState.setVisible(false);
		offState = new SimpleActor(atlas.findRegion("button_off"));
		offState.setPosition(getWidth()/2f-offState.getWidth()/2f,
				getHeight()/2f-offState.getHeight()/2f);
		offState.setTouchable(Touchable.disabled);
		addListener(new ClickListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				setScale(0.95f);
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				setScale(1f);
				super.touchUp(event, x, y, pointer, button);
			}
			
			@Override
			public void exit(InputEvent event, float x, float y, int pointer,
					Actor toActor) {
				setScale(1f);
				super.exit(event, x, y, pointer, toActor);
			}
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Both images flip together, so they always stay opposite: when off is shown, on
				// is hidden, and the other way round.
				onState.setVisible(!onState.isVisible());
				offState.setVisible(!offState.isVisible());
				FieldButton.this.clicked();
			}
		});
		
		addActor(back);
		addActor(onState);
		addActor(offState);
	}
	
	public String getState() {
		// The visibility of the on image is the only stored state. A fresh button reports "0".
		return onState.isVisible() ? "1" : "0";
	}
	
	public int getRow() {
		return row;
	}
	
	public int getColumn() {
		return column;
	}
	
	/**
	 * Does nothing here. It runs after the images flip, so an override sees the new state.
	 */
	public void clicked() {}

}
