/*
 * Gallery page for endings: a back panel under a three-part header with a stats label, menu and go
 * buttons that report to the Gallery stage, and a 2 by 4 grid of EndingCards. powerOn turns the
 * cards on 0.2 seconds apart. It also makes each found ending's card clickable, asking the Gallery
 * to load that ending from the card's center. resetMons cancels spawns still waiting and resets
 * every card, ready for the next powerOn.
 */
package com.dravorio.actors;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;
import com.dravorio.stages.Gallery;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class EndingsPanel extends Group {
	public EndingsPanel() {
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/gallery_01.txt");
		Actor back = new SimpleActor(atlas.findRegion("endings_back"));
		Actor header = new SimpleActor(atlas.findRegion("header_center"));
		Actor sub = new SimpleActor(atlas.findRegion("header_side"));
		// The right side piece is a horizontally flipped TextureRegion built from the left piece's
		// region.
		TextureRegion temp = new TextureRegion(atlas.findRegion("header_side"));
		temp.flip(true, false);
		Actor sub_r = new SimpleActor(temp);
		// Width spans the two side pieces and the center header; height stacks the header pieces
		// on top of the back panel.
		setSize(sub.getWidth() + header.getWidth() + sub_r.getWidth(), back.getHeight() + sub.getHeight());
		back.setX(getWidth() / 2f - back.getWidth() / 2f);
		header.setPosition(getWidth() / 2f - header.getWidth() / 2f, back.getHeight());
		sub.setPosition(header.getX() - sub.getWidth(), header.getY());
		sub_r.setPosition(header.getX() + header.getWidth(), sub.getY());
		back.moveBy(0.0f, 2f);
		UIButton menu = new UIButton(atlas.findRegion("menu_button"), 1.0f) {
			@Override
			public void clicked() {
				super.clicked();
				((Gallery) getStage()).menuFromEndings();
			}
		};
		menu.setPosition(sub.getX() + sub.getWidth() - menu.getWidth() - 4f, sub.getY() + 3f);
		temp = new TextureRegion(atlas.findRegion("go_button"));
		temp.flip(true, false);
		UIButton go = new UIButton(temp, 1.0f) {
			@Override
			public void clicked() {
				super.clicked();
				((Gallery) getStage()).toItems();
			}
		};
		go.setPosition(sub_r.getX() + 4f, menu.getY());
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = GdxGame.getAssets().getFont();
		int[] endingsStat = Prefs.getEndingsStat();
		// Fills the localized format with the first two entries of the endings stats.
		Label stats = new Label(String.format(Loc.getString("endings_stat"), endingsStat[0], endingsStat[1]), style);
		stats.setAlignment(Align.center);
		stats.setOrigin(Align.center);
		stats.setSize(header.getWidth(), header.getHeight());
		stats.setPosition(header.getX(), header.getY() - 10f);
		stats.setFontScale(1.2f);
		addActor(back);
		addActor(header);
		addActor(stats);
		addActor(sub);
		addActor(sub_r);
		addActor(menu);
		addActor(go);
		EndingCard card = null;
		float posy = 280.0f;
		int number = 0;
		// Cards are numbered 1 to 8 left to right, top row first, and stored at index number - 1.
		// Each row starts at x = 33, and the second row sits one card height below y = 280.
		for (int i = 0; i < 2; ++i) {
			float posx = 33f;
			for (int o = 0; o < 4; ++o) {
				card = new EndingCard(++number);
				card.setPosition(posx, posy);
				addActor(card);
				cards[number - 1] = card;
				// Steps by the unscaled width, so each card's 0.96 scale about its center leaves a
				// small gap between neighbors.
				posx += card.getWidth();
			}
			posy -= card.getHeight();
		}
	}

	public void powerOn() {
		float dt = 0.0f;
		for (int i = 0; i < cards.length; ++i) {
			// A per-iteration copy of i for the delayed runnable and the listener. Card i's spawn
			// fires at i * 0.2 s, so the last card starts at 1.4 s.
			int num = i;
			addAction(sequence(delay(dt), run(new Runnable() {
				@Override
				public void run() {
					// Prefs indexes endings from 0, while this card was built with preview number
					// num + 1.
					cards[num].spawn(Prefs.isEndingFound(num));
				}
			})));
			dt += 0.2f;
			if (Prefs.isEndingFound(i)) {
				// Each return to this panel calls powerOn again: the card keeps only one listener,
				// or one click would load the ending once per visit.
				cards[i].clearListeners();
				// Only found endings get a listener. The load point passed to the Gallery is the
				// card's center in the panel's parent coordinates, since the panel's position is
				// added to the card's.
				cards[i].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						((Gallery) getStage()).loadEnding(new Vector2(getX() + cards[num].getX() + cards[num].getWidth() / 2f,
								getY() + cards[num].getY() + cards[num].getHeight() / 2f), num);
					}
				});
			}
		}
	}

	public void resetMons() {
		// Removes delayed spawn steps that have not fired yet, so no further cards turn on after
		// the panel is reset.
		clearActions();
		for (int i = 0; i < cards.length; ++i) {
			cards[i].reset();
		}
	}

	private EndingCard[] cards = new EndingCard[8];
}
