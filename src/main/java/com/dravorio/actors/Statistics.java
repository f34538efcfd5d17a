/*
 * Shows a column of three centred labels for items found, endings found and hints used, built from
 * Prefs and Loc, hidden and not touchable until show fades them in one after another. show and
 * hide each end by calling back into the OptionsStage holding this group once their staggered
 * fades have run.
 */
package com.dravorio.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;
import com.dravorio.stages.OptionsStage;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class Statistics extends Group {
	
	private Label[] labels;

	public Statistics() {
		labels = new Label[3];
		
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = GdxGame.getAssets().getFont();
		
		labels[0] = new Label(Prefs.getFoundItemsText(), style);
		labels[1] = new Label(Prefs.getFoundEndingsText().replace("[BLACK]", Prefs.GREEN_HEX), style);
		labels[2] = new Label(String.format(Loc.getString("hint_used"), Prefs.getHintUsed()), style);
		
		float offsetY = 0f;
		// Laid out bottom-up, so labels[2] sits at y 0 and labels[0] on top; with heights of 30
		// the Ys are 0, 40, 80 and the group height is 120 - 10 = 110.
		for (int i = labels.length - 1; i >= 0; i--) {
			labels[i].setAlignment(Align.center);
			labels[i].setWidth(400f);
			labels[i].setY(offsetY);
			labels[i].setFontScale(1.1f);
			labels[i].addAction(Actions.alpha(0f));
			offsetY += labels[i].getHeight() + 10f;
			addActor(labels[i]);
		}
		
		setSize(400, offsetY - 10f);
		setTouchable(Touchable.disabled);
		setVisible(false);
	}
	
	public void reloadStrings() {
		// Only the text changes; the sizes and positions set in the constructor are kept.
		labels[0].setText(Prefs.getFoundItemsText());
		labels[1].setText(Prefs.getFoundEndingsText().replace("[BLACK]", Prefs.GREEN_HEX));
		labels[2].setText(String.format(Loc.getString("hint_used"), Prefs.getHintUsed()));
	}
	
	public void show() {
		setVisible(true);
		float delay = 0f;
		for(int i = 0; i < labels.length; i++) {
			// On desktop the hints label is skipped and stays transparent, so the callback fires
			// after 0.2s instead of 0.3s.
			if(i == 2 && Prefs.PLATFORM == Prefs.DESKTOP) {
				continue;
			}
			labels[i].addAction(Actions.sequence(Actions.delay(delay), Actions.alpha(1f, 0.1f)));
			delay += 0.1f;
		}
		addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
			@Override
			public void run() {
				((OptionsStage) getStage()).onShowSubScreen();
			}
		})));
	}
	
	public void hide() {
		float delay = 0f;
		// Fades in reverse order, bottom label first, 0.1s apart, so the callback comes after
		// 0.3s.
		for (int i = labels.length - 1; i >= 0; i--) {
			labels[i].addAction(Actions.sequence(Actions.delay(delay), Actions.alpha(0f, 0.1f)));
			delay += 0.1f;
		}
		addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
			@Override
			public void run() {
				setVisible(false);
				((OptionsStage) getStage()).onHideSubScreen();
			}
		})));
	}
	
	/**
	 * Hides immediately with no fade and no stage callback, dropping a show or hide still under
	 * way.
	 */
	public void forceHide() {
		clearActions();
		for (int i = 0; i < labels.length; i++) {
			labels[i].clearActions();
			// Reset to transparent so a later show fades in from nothing.
			labels[i].addAction(Actions.alpha(0f));
		}
		setVisible(false);
	}
}
