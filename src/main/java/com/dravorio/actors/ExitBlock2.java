/*
 * Shows a powered-down exit panel whose button only answers with a small click sound until powerOn
 * runs. powerOn raises the line image into place over 1.2 s. It then swaps the disabled button for
 * the live one and attaches the real exit listener. Clicking the live button shrinks it, shows the
 * open image, plays a sound, marks room 5 solved and sends the Desk_05 stage back to its room. All
 * three button images share one position, so the swap reads as one button changing state.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.desk.Desk_05;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Prefs;

public class ExitBlock2 extends Group {
	
	private Actor exitClose;
	private Actor exitDisabled;
	private Actor exitOpen;
	private Actor line;
	
	private ClickListener exitClickListener = new ClickListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			exitClose.setScale(0.95f);
			exitOpen.setScale(0.95f);
			return super.touchDown(event, x, y, pointer, button);
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			exitClose.setScale(1f);
			exitOpen.setScale(1f);
			super.touchUp(event, x, y, pointer, button);
		}
		
		@Override
		public void exit(InputEvent event, float x, float y, int pointer,
				Actor toActor) {
			exitClose.setScale(1f);
			exitOpen.setScale(1f);
			super.exit(event, x, y, pointer, toActor);
		}
		
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			GdxGame.getSound().playSound("btn_big");
			exitClose.setVisible(false);
			exitOpen.setVisible(true);
			// Progress is saved first. The cast that follows fails unless the stage is a Desk_05.
			Prefs.setRoomSolved(5);
			((Desk_05)getStage()).backToRoom();
		}
	};
	
	/**
	 * Handles the unpowered button, which shrinks on press like the live one but only plays a
	 * sound when clicked.
	 */
	private ClickListener disabledClickListener = new ClickListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			exitDisabled.setScale(0.95f);
			return super.touchDown(event, x, y, pointer, button);
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			exitDisabled.setScale(1f);
			super.touchUp(event, x, y, pointer, button);
		}
		
		@Override
		public void exit(InputEvent event, float x, float y, int pointer,
				Actor toActor) {
			exitDisabled.setScale(1f);
			super.exit(event, x, y, pointer, toActor);
		}
		
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			GdxGame.getSound().playSound("btn_small");
		}
	};

	public ExitBlock2() {
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_05.txt");
		Actor block = new SimpleActor(atlas.findRegion("exit_block"));
		setSize(block.getWidth(), block.getHeight());
		line = new SimpleActor(atlas.findRegion("exit_line"));
		line.setPosition(getWidth()/2f-line.getWidth()/2f, 12f);
		// Starts 28 below its resting height of 12. powerOn moves it back up by the same 28.
		line.moveBy(0f, -28f);
		exitDisabled = new SimpleActor(atlas.findRegion("exit_off"));
		exitDisabled.setPosition(
				getWidth()/2f-exitDisabled.getWidth()/2f+1f,
				block.getHeight()-exitDisabled.getHeight()-45f);
		exitDisabled.setOrigin(Align.center);
		// The disabled image is added last, so it is drawn on top and is the first to be
		// hit-tested. It catches every touch until powerOn hides it.
		exitDisabled.addListener(disabledClickListener);
		exitClose = new SimpleActor(atlas.findRegion("exit_close"));
		exitClose.setPosition(exitDisabled.getX(), exitDisabled.getY());
		exitClose.setOrigin(Align.center);
		exitClose.setVisible(false);
		exitOpen = new SimpleActor(atlas.findRegion("exit_open"));
		exitOpen.setPosition(exitDisabled.getX(), exitDisabled.getY());
		exitOpen.setOrigin(Align.center);
		exitOpen.setVisible(false);
		
		// The line is added before the block, so the block is drawn over it.
		addActor(line);
		addActor(block);
		addActor(exitOpen);
		addActor(exitClose);
		addActor(exitDisabled);
	}
	
	/**
	 * The real exit only becomes clickable after the 1.2 s line animation ends. Calling this again
	 * moves the line further up; the listener is added only once.
	 */
	public void powerOn() {
		GdxGame.getSound().playSound("puzzle_solved_activate");
		line.addAction(Actions.sequence(
				Actions.moveBy(0f, 28f, 1.2f),
				Actions.run(new Runnable() {
					public void run() {
						// A hidden actor is not hit, so from here on clicks reach exitClose
						// beneath it.
						exitDisabled.setVisible(false);
						exitClose.setVisible(true);
						exitClose.addListener(exitClickListener);
					}
				})));
	}

}
