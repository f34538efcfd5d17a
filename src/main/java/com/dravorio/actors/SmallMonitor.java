/*
 * Runs a four-digit code terminal on a desk screen whose prompt is chosen by the step counter.
 * input builds the code and, on the fourth digit, hands it to checkCode, which asks the current
 * DeskStage to validate it, advances step on success, flashes granted or denied and then calls
 * resetInput. nextStep also advances the prompt, and reaching step 4 spawns the exit button that
 * marks room 16 solved and returns to the room. powerOn lights the screen, fades in the prompt and
 * shows the blinking cursor.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.desk.DeskStage;
import com.dravorio.desk.Desk_16;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class SmallMonitor extends Group {

	private static final float INPUT_X = 195f;

	private Label title, codeLabel, resultLabel, inputLabel;
	private String codeText = "";
	/**
	 * Picks the Loc key step_<n> for the title; starts at 0 and is raised by nextStep and by each
	 * correct code.
	 */
	public int step;
	private Actor offState, onState;
	private VirtualExitButton unlockButton;
	
	private boolean inputPause;

	public SmallMonitor() {
		TextureAtlas deskAtlas = GdxGame.getAssets().getManager().get("png/desk_16.txt");
		
		offState = new SimpleActor(deskAtlas.findRegion("display", 0));
		
		onState = new SimpleActor(deskAtlas.findRegion("display", 1));
		onState.addAction(Actions.alpha(0f));
		
		setSize(offState.getWidth(), offState.getHeight());
		
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = GdxGame.getAssets().getFont();

		title = new Label(Loc.getString(String.format("step_%s", step)), style);
		title.setWrap(true);
		title.setAlignment(Align.bottom);
		title.setSize(getWidth() - 80f, 120f);
		title.setPosition(40f, getHeight() - 40f - title.getHeight());
		title.setFontScale(1.1f);
		title.addAction(Actions.alpha(0f));
		
		unlockButton = new VirtualExitButton(0.8f, deskAtlas) {
			@Override
			public void clicked() {
				super.clicked();
				
				Prefs.setRoomSolved(16);
				((Desk_16) getStage()).backToRoom();
			}
		};
		// Centred, then shifted 55 px down; the code, cursor and result labels take their Y from
		// this button, so moving it moves them too.
		unlockButton.setPosition(getWidth() / 2f - unlockButton.getWidth() / 2f, getHeight() / 2f - unlockButton.getHeight() / 2f);
		unlockButton.moveBy(0f, -55f);
		unlockButton.setScale(0.8f);
		unlockButton.setVisible(false);
		
		codeLabel = new Label(Prefs.GREEN_HEX + codeText, style);
		codeLabel.setAlignment(Align.left);
		codeLabel.setPosition(INPUT_X, unlockButton.getY() + unlockButton.getHeight() / 2f - codeLabel.getHeight() / 2f);
		codeLabel.setFontScale(2.4f);
		
		resultLabel = new Label(Loc.getString("denied"), style);
		resultLabel.setAlignment(Align.center);
		resultLabel.setPosition(getWidth() / 2f - resultLabel.getWidth() / 2f, codeLabel.getY());
		resultLabel.setFontScale(1.5f);
		resultLabel.addAction(Actions.alpha(0f));
		
		inputLabel = new Label(Prefs.GREEN_HEX + "_", style);
		inputLabel.setAlignment(Align.left);
		inputLabel.setPosition(INPUT_X, codeLabel.getY() + 5f);
		inputLabel.setFontScale(2.4f);
		inputLabel.setVisible(false);
		// Blinks on a 1.2s cycle: out in 0.1s, back in over 0.2s, hold 0.9s; stays hidden until
		// powerOn.
		inputLabel.addAction(Actions.forever(Actions.sequence(Actions.alpha(0f, 0.1f), Actions.alpha(1f, 0.2f), Actions.delay(0.9f))));
		
		addActor(offState);
		addActor(onState);
		addActor(title);
		addActor(codeLabel);
		addActor(inputLabel);
		addActor(resultLabel);
		addActor(unlockButton);
	}
	
	public void nextStep() {
		step++;
		title.setText(Loc.getString(String.format("step_%s", step)));
		GdxGame.getSound().playSound("text_appear");
		
		// Only the exact value 4 spawns the button, 0.2s later; later steps add nothing.
		if (step == 4) {
			addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
				@Override
				public void run() {
					GdxGame.getSound().playSound("math_solved");
					unlockButton.spawn();
				}
			})));
		}
	}
	
	public void input(int digit) {
		if (inputPause) {
			return;
		}
		
		codeText += digit;
		codeLabel.setText(Prefs.GREEN_HEX + codeText);
		
		// The first three digits each push the cursor 26 px right, e.g. to 195 + 78 = 273 after
		// three; the fourth starts the check instead.
		if (codeText.length() == 4) {
			checkCode();
		} else {
			inputLabel.moveBy(26f, 0f);
		}
	}
	
	private void checkCode() {
		inputPause = true;
		inputLabel.setVisible(false);
		codeLabel.addAction(Actions.sequence(Actions.delay(0.4f), Actions.alpha(0f, 0.3f), Actions.run(new Runnable() {
			@Override
			public void run() {
				if (((DeskStage) getStage()).isValid(codeText)) {
					GdxGame.getSound().playSound("correct");
					resultLabel.setText(Loc.getString("granted"));
					// From step 0 this gives 1 and resetInput still reopens entry; from step 1 it
					// gives 2 and input stays paused.
					step++;
				} else {
					GdxGame.getSound().playSound("wrong");
					resultLabel.setText(Loc.getString("denied"));
				}
				resultLabel.addAction(Actions.sequence(Actions.alpha(1f, 0.3f), Actions.delay(0.4f), Actions.alpha(0f, 0.3f), Actions.run(new Runnable() {
					@Override
					public void run() {
						title.setText(Loc.getString(String.format("step_%s", step)));
						resetInput();
					}
				})));
			}
		})));
	}
	
	private void resetInput() {
		// Past step 1 the faded code, hidden cursor and inputPause stay as they are, so no more
		// digits are taken.
		if (step > 1) {
			return;
		}
		
		codeText = "";
		codeLabel.setText(codeText);
		codeLabel.addAction(Actions.alpha(1f));
		inputLabel.setX(INPUT_X);
		inputLabel.setVisible(true);
		inputPause = false;
	}

	public void powerOn() {
		GdxGame.getSound().playSound("screen_on");
		inputLabel.setVisible(true);
		title.addAction(Actions.alpha(1f, 0.3f));
		// The dark image is hidden only once the lit one is fully opaque, so nothing shows through
		// mid-fade.
		onState.addAction(Actions.sequence(Actions.alpha(1f, 0.3f), Actions.run(new Runnable() {
			@Override
			public void run() {
				offState.setVisible(false);
			}
		})));
	}
}
