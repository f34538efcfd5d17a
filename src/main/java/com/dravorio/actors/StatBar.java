/*
 * Builds a stats panel with two bars whose horizontal scale shows the share of endings and items
 * found, read once from Prefs, each with a count label centred above it. enableLight starts an
 * endless sweep of a glow image across the panel, drawn beneath the background image.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class StatBar extends Group {
	private Actor light;

	public StatBar() {
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/common_01.txt");
		Actor back = new SimpleActor(atlas.findRegion("stat_back"));
		Actor itemsBar = new SimpleActor(atlas.findRegion("stat_bar"));
		Actor endingsBar = new SimpleActor(atlas.findRegion("stat_bar"));

		setSize(back.getWidth(), back.getHeight());
		setOrigin(Align.center);

		int[] endingsStat = Prefs.getEndingsStat();
		int[] itemsStat = Prefs.getItemsStat();

		endingsBar.setPosition(64f, 38f);
		endingsBar.setOrigin(Align.bottomLeft);
		endingsBar.setScaleY(0.95f);
		// Scale is found / total because the width cancels, e.g. 300 / 12 * 3 / 300 = 0.25 for 3
		// of 12; equal counts keep the default full scale and zero found gives 0.
		if (endingsStat[0] != endingsStat[1]) {
			if (endingsStat[0] == 0) {
				endingsBar.setScaleX(0f);
			} else {
				endingsBar.setScaleX(endingsBar.getWidth() / endingsStat[1] * endingsStat[0] / endingsBar.getWidth());
			}
		}

		// The items bar shares the endings bar's X and sits 50 px above it.
		itemsBar.setPosition(endingsBar.getX(), endingsBar.getY() + 50f);
		itemsBar.setOrigin(Align.bottomLeft);
		itemsBar.setScaleY(0.95f);
		if (itemsStat[0] != itemsStat[1]) {
			if (itemsStat[0] == 0) {
				itemsBar.setScaleX(0f);
			} else {
				itemsBar.setScaleX(itemsBar.getWidth() / itemsStat[1] * itemsStat[0] / itemsBar.getWidth());
			}
		}

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = GdxGame.getAssets().getFont();

		Label endingsLabel = new Label(String.format(Loc.getString("endings_stat"), endingsStat[0], endingsStat[1]), style);
		endingsLabel.setWrap(true);
		endingsLabel.setAlignment(Align.center);
		endingsLabel.setOrigin(Align.bottomRight);
		// Both labels centre on the items bar's midpoint, which matches the endings bar's since
		// both use the same region and X.
		endingsLabel.setPosition((itemsBar.getX() + itemsBar.getWidth() / 2f) - endingsLabel.getWidth() / 2f, endingsBar.getY() + 23f);
		endingsLabel.setFontScale(0.85f);
		
		Label itemsLabel = new Label(String.format(Loc.getString("items_stat"), itemsStat[0], itemsStat[1]), style);
		itemsLabel.setWrap(true);
		itemsLabel.setAlignment(Align.center);
		itemsLabel.setOrigin(Align.center);
		itemsLabel.setPosition((itemsBar.getX() + itemsBar.getWidth() / 2f) - itemsLabel.getWidth() / 2f, endingsBar.getY() + 73f);
		itemsLabel.setFontScale(0.85f);
		
		light = new SimpleActor(atlas.findRegion("stat_light"));
		light.setPosition(2f, getHeight() / 2f - light.getHeight() / 2f);
		light.addAction(Actions.alpha(0f));

		// Added first so the glow draws underneath the back image.
		addActor(light);
		addActor(back);
		addActor(itemsBar);
		addActor(endingsBar);
		addActor(itemsLabel);
		addActor(endingsLabel);
	}

	public void enableLight() {
		// Each 2.8s loop resets the glow to the left at scale 0.2 x 0.7, grows and fades it in
		// over 0.3s, slides it right over 2.2s, then shrinks and fades it out over 0.3s; the slide
		// target is fixed when this method is called.
		light.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
			@Override
			public void run() {
				light.setX(2f);
				light.setOrigin(Align.left);
				light.setScale(0.2f, 0.7f);
			}
		}), Actions.parallel(Actions.scaleTo(1f, 0.9f, 0.3f), Actions.alpha(1f, 0.3f)), Actions.moveTo(getWidth() - light.getWidth() - 10f, light.getY(), 2.2f), Actions
				.run(new Runnable() {
					@Override
					public void run() {
						// Origin moves to the right edge so the closing shrink collapses toward
						// where the glow stopped.
						light.setOrigin(Align.right);
					}
				}), Actions.parallel(Actions.scaleTo(0.2f, 0.7f, 0.3f), Actions.alpha(0f, 0.3f)))));
	}
}
