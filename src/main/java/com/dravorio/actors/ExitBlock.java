/*
 * Draws an exit panel in which two gate halves cover a closed exit button, plus a lever that
 * wiggles when the player is refused and swings when the exit unlocks. locked and open are called
 * from outside. open slides the gates apart and only then attaches the click listener, so the
 * button cannot be pressed before it. Pressing the button shrinks it, and clicking swaps the
 * closed image for the open one, plays a sound, marks room 1 solved and asks the owning Desk_01
 * stage to go back to the room.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.desk.Desk_01;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Prefs;

public class ExitBlock extends SimpleGroup {
	
	private Actor lever;
	private Actor leftGate;
	private Actor rightGate;
	
	private Actor exitClose;
	private Actor exitOpen;
	
	/**
	 * Both exit images scale to 95 % on touch down and back to 1 on release or when the pointer
	 * leaves. Because both scale, whichever image is visible shows the press.
	 */
	private ClickListener clickListener = new ClickListener() {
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
			exitClose.setVisible(false);
			exitOpen.setVisible(true);
			GdxGame.getSound().playSound("btn_big");
			// Progress is saved before the scene changes. The cast that follows fails with
			// ClassCastException unless this block sits on a Desk_01 stage.
			Prefs.setRoomSolved(1);
			((Desk_01)getStage()).backToRoom();
		}
	};

	public ExitBlock() {
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_01.txt");
		Actor block = new SimpleActor(atlas.findRegion("exit_block"));
		// The frame is drawn over everything except the lever, so it is made non-touchable to let
		// clicks through to the exit button beneath it.
		block.setTouchable(Touchable.disabled);
		setSize(block.getWidth(), block.getHeight());
		Actor back = new SimpleActor(atlas.findRegion("exit_back"));
		// Centres the backing inside the block, then shifts it 10 left and 33 up.
		back.setPosition(block.getWidth()/2f-back.getWidth()/2f-10f, block.getHeight()/2f-back.getHeight()/2f+33f);
		exitClose = new SimpleActor(atlas.findRegion("exit_close"));
		exitClose.setPosition(
				back.getX()+back.getWidth()/2f-exitClose.getWidth()/2f+3f,
				back.getY()+back.getHeight()/2f-exitClose.getHeight()/2f-2f);
		exitClose.setOrigin(Align.center);
		exitOpen = new SimpleActor(atlas.findRegion("exit_open"));
		exitOpen.setPosition(exitClose.getX(), exitClose.getY());
		exitOpen.setOrigin(Align.center);
		exitOpen.setVisible(false);
		leftGate = new SimpleActor(atlas.findRegion("left_gate"));
		// The gates meet at the horizontal centre of the backing: the left gate ends there and the
		// right gate starts there. This is what lets open slide each one out by its own width.
		leftGate.setPosition(back.getX()+back.getWidth()/2f - leftGate.getWidth(), back.getY());
		rightGate = new SimpleActor(atlas.findRegion("right_gate"));
		rightGate.setPosition(back.getX()+back.getWidth()/2f, back.getY());
		
		lever = new SimpleActor(atlas.findRegion("exit_block_part"));
		// Pivot in the lever's local coordinates; both locked and open rotate around this point.
		lever.setOrigin(76f, 40f);
		lever.setPosition(getWidth()-lever.getWidth()-25f, 15f);
		
		// Add order sets draw order: the backing, then the button images, then the gates over
		// them, and finally the frame and lever on top.
		addActor(back);
		addActor(exitClose);
		addActor(exitOpen);
		addActor(leftGate);
		addActor(rightGate);
		addActor(block);
		addActor(lever);
	}
	
	public void locked() {
		GdxGame.getSound().playSound("key_locked");
		// Rotates 25 degrees down and back, a net change of zero, so repeated calls leave the
		// lever's resting angle unchanged.
		lever.addAction(Actions.sequence(
				Actions.rotateBy(-25f, 0.1f),
				Actions.rotateBy(25f, 0.1f)));
	}
	
	/**
	 * Each gate slides out by its own width. Calling this twice moves the gates further; the
	 * listener is added only once.
	 */
	public void open() {
		GdxGame.getSound().playSound("key_open");
		leftGate.addAction(Actions.moveBy(-leftGate.getWidth(), 0f, 0.8f, Interpolation.bounceOut));
		rightGate.addAction(Actions.moveBy(rightGate.getWidth(), 0f, 0.8f, Interpolation.bounceOut));
		lever.addAction(Actions.rotateBy(-100f, 0.8f, Interpolation.bounceOut));
		exitClose.addListener(clickListener);
	}

}
