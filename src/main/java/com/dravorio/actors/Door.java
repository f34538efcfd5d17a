/*
 * Door picture whose closed image sits over the open one, so setOpened reveals the open door by
 * hiding the closed image. Two hidden overlays, a skull and a sand glass, are centered on it at
 * 75% scale and 70% alpha. Their touch is disabled so they never take the door's clicks;
 * setEndWarning and setLocked show them.
 */
package com.dravorio.actors;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Prefs;

public class Door extends Group {
	public Door() {
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");
		close = new SimpleActor(atlas.findRegion("door_close"));
		open = new SimpleActor(atlas.findRegion("door_open"));
		skull = new SimpleActor(atlas.findRegion("skull"));
		sandGlass = new SimpleActor(atlas.findRegion("sand_glass"));
		setSize(close.getWidth(), close.getHeight());
		setOrigin(Align.center);
		skull.setOrigin(Align.center);
		skull.setPosition(getWidth() / 2f - skull.getWidth() / 2f, getHeight() / 2f - skull.getHeight() / 2f);
		skull.setScale(0.75f);
		// The alpha is set through an action, so it applies on the actor's first act rather than
		// at once.
		skull.addAction(alpha(0.7f));
		skull.setVisible(false);
		skull.setTouchable(Touchable.disabled);
		sandGlass.setOrigin(Align.center);
		sandGlass.setPosition(getWidth() / 2f - sandGlass.getWidth() / 2f, getHeight() / 2f - sandGlass.getHeight() / 2f - 18f);
		sandGlass.setScale(0.75f);
		sandGlass.addAction(alpha(0.7f));
		sandGlass.setVisible(false);
		sandGlass.setTouchable(Touchable.disabled);
		addActor(open);
		addActor(close);
		addActor(skull);
		addActor(sandGlass);
	}

	public void setEndWarning(int endingNumber) {
		// Converts the 1-based ending number to the index Prefs uses: ending 1 checks index 0.
		skull.setVisible(Prefs.isEndingFound(endingNumber - 1));
	}

	public void setLocked() {
		sandGlass.setVisible(true);
	}

	public void setOpened() {
		close.setVisible(false);
	}

	private Actor close;
	private Actor open;
	private Actor skull;
	private Actor sandGlass;
}
