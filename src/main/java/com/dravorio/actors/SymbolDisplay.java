/*
 * Runs a four-symbol code entry on a desk screen: each slot holds nine stacked icons, of which
 * input makes one visible, and the fourth entry turns the visible icons into a digit string for
 * the current DeskStage to check. OK or ERROR then flashes and the slots are cleared for the next
 * try; powerOn swaps the dark screen image for the lit one.
 */
package com.dravorio.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.desk.DeskStage;
import com.dravorio.escape.GdxGame;

public class SymbolDisplay extends Group {

	private Actor offState, onState;
	private Group codeText;
	/**
	 * One row per slot and one column per symbol, indexed symbols[slot][digit - 1]; all nine icons
	 * of a slot share one X.
	 */
	private Actor[][] symbols = new Actor[4][9];
	
	private Label okLabel, errorLabel;
	/**
	 * Next slot to fill, 0 to 4; at 4 further digits are ignored, apart from the click sound,
	 * until clearInput.
	 */
	private int pos;
	
	public SymbolDisplay() {
		TextureAtlas deskAtlas = GdxGame.getAssets().getManager().get("png/desk_14.txt");
		
		offState = new SimpleActor(deskAtlas.findRegion("display_off"));
		
		onState = new SimpleActor(deskAtlas.findRegion("display_on"));
		onState.addAction(Actions.alpha(0f));
		
		setSize(offState.getWidth(), offState.getHeight());
		
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = GdxGame.getAssets().getManager().get("code_font_blue.ttf"); 
		// Sets linear filtering on the loaded font's texture, which every other user of that same
		// font asset also sees.
		style.font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		errorLabel = new Label("ERROR", style);
		errorLabel.setPosition(getWidth() / 2f - errorLabel.getWidth() / 2f + 5f, getHeight() / 2f - errorLabel.getHeight() / 2f);
		errorLabel.setWrap(true);
		errorLabel.setAlignment(Align.center);
		errorLabel.addAction(Actions.alpha(0f));
		
		okLabel = new Label("OK", style);
		okLabel.setPosition(getWidth() / 2f - okLabel.getWidth() / 2f + 5f, errorLabel.getY());
		okLabel.setWrap(true);
		okLabel.setAlignment(Align.center);
		okLabel.addAction(Actions.alpha(0f));
		
		codeText = new Group();
		Actor actor = null;
		float offsetX = 0f;
		for (int i = 0; i < symbols.length; i++) {
			for (int j = 0; j < symbols[i].length; j++) {
				actor = new SimpleActor(deskAtlas.findRegion("display_icon", j + 1));
				actor.setX(offsetX);
				actor.setVisible(false);
				codeText.addActor(actor);
				
				symbols[i][j] = actor;
			}
			// Advances by the last icon's width plus a 6 px gap; the size set below drops the
			// trailing gap and takes its height from that icon.
			offsetX += actor.getWidth() + 6f;
		}
		
		codeText.setSize(offsetX - 6f, actor.getHeight());
		codeText.setPosition(getWidth() / 2f - codeText.getWidth() / 2f + 5f, getHeight() / 2f - codeText.getHeight() / 2f);
		
		addActor(offState);
		addActor(onState);
		addActor(errorLabel);
		addActor(okLabel);
		addActor(codeText);
	}
	
	private String constructCode() {
		StringBuilder builder = new StringBuilder();
		
		for (int i = 0; i < symbols.length; i++) {
			for (int j = 0; j < symbols[i].length; j++) {
				// At most one icon per slot is visible, so entering 3, 1, 4, 1 gives "3141".
				if (symbols[i][j].isVisible()) {
					builder.append(j + 1);
				}
			}
		}
		
		return builder.toString();
	}
	
	private void clearInput() {
		for (int i = 0; i < symbols.length; i++) {
			for (int j = 0; j < symbols[i].length; j++) {
				symbols[i][j].setVisible(false);
			}
		}
		
		pos = 0;
	}
	
	public void input(int digit) {
		GdxGame.getSound().playSound("btn_digit");
		
		if (pos < 4) {
			// digit must be 1 to 9 to fall inside the row.
			symbols[pos][digit - 1].setVisible(true);
			pos++;
			
			if (pos == 4) {
				// The code is captured now and checked only after a 0.4s delay and a 0.3s fade of
				// the symbols.
				final String code = constructCode();
				
				Gdx.app.log("MECH-CUBE", "Entered pass: " + code);
				
				codeText.addAction(Actions.sequence(Actions.delay(0.4f), Actions.alpha(0f, 0.3f), Actions.run(new Runnable() {
					@Override
					public void run() {
						if (((DeskStage) getStage()).isValid(code)) {
							GdxGame.getSound().playSound("correct");
							
							// Both outcomes flash their label for 1s, then clear the slots and
							// restore the symbols' opacity at once; nothing else changes on
							// success.
							okLabel.addAction(Actions.sequence(Actions.alpha(1f, 0.3f), Actions.delay(0.4f), Actions.alpha(0f, 0.3f), Actions.run(new Runnable() {
								@Override
								public void run() {
									clearInput();
									codeText.addAction(Actions.alpha(1f));
								}
							})));
						} else {
							GdxGame.getSound().playSound("wrong");
							
							errorLabel.addAction(Actions.sequence(Actions.alpha(1f, 0.3f), Actions.delay(0.4f), Actions.alpha(0f, 0.3f), Actions.run(new Runnable() {
								@Override
								public void run() {
									clearInput();
									codeText.addAction(Actions.alpha(1f));
								}
							})));
						}
					}
				})));
			}
		}
	}
	
	public void powerOn() {
		onState.addAction(Actions.sequence(Actions.alpha(1f, 0.4f), Actions.run(new Runnable() {
			@Override
			public void run() {
				offState.setVisible(false);
			}
		})));
	}
}
