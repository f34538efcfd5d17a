/*
 * Gallery card: a monitor frame drawn over either a preview of one ending or looping noise. spawn
 * plays a sound, then grows in the preview when the ending is found or fades in the noise when it
 * is not. reset cancels both and hides them so spawn can run again.
 */
package com.dravorio.actors;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravorio.escape.GdxGame;

public class EndingCard extends Group {
	public EndingCard(int index) {
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/gallery_01.txt");
		TextureAtlas endAtlas = GdxGame.getAssets().getManager().get("na/gallery_01.atlas");
		Actor mon = new SimpleActor(atlas.findRegion("monitor_front"));
		setSize(mon.getWidth(), mon.getHeight());
		setOrigin(Align.center);
		setScale(0.96f);
		// The index picks the preview region in the ending atlas; the panel passes 1 to 8.
		preview = new SimpleActor(endAtlas.findRegion("ending", index));
		preview.setOrigin(Align.center);
		preview.setVisible(false);
		Array<TextureRegion> temp = new Array<TextureRegion>();
		for (int i = 0; i < 5; ++i) {
			temp.add(new TextureRegion(atlas.findRegion("noise", i)));
		}
		noise = new SimpleAnimatedActor(0.1f, temp, Animation.PlayMode.LOOP);
		noise.setOrigin(Align.center);
		// Scaled by 1.1 about its own center, which sits at the card's center.
		noise.setScale(1.1f);
		noise.setPosition(getWidth() / 2f - noise.getWidth() / 2f, getHeight() / 2f - noise.getHeight() / 2f);
		noise.setVisible(false);
		addActor(preview);
		addActor(noise);
		// Added last so the frame covers the preview and the noise.
		addActor(mon);
	}

	public void spawn(boolean hasEnding) {
		GdxGame.getSound().playSound("screen_on");
		if (hasEnding) {
			// Grows from 5%: first to full width at 10% height, then to full height, taking 0.2 s
			// for each stage.
			preview.setScale(0.05f);
			preview.setVisible(true);
			preview.addAction(sequence(scaleTo(1.0f, 0.1f, 0.2f), scaleTo(1.0f, 1.0f, 0.2f)));
		} else {
			noise.addAction(alpha(0.0f));
			noise.setVisible(true);
			noise.addAction(alpha(1.0f, 0.4f));
			noise.start();
		}
	}

	public void reset() {
		// Clearing actions stops a grow or fade still running, so a later spawn starts from the
		// states set here.
		preview.clearActions();
		preview.setVisible(false);
		noise.stop();
		noise.clearActions();
		noise.setVisible(false);
	}

	private Actor preview;
	private SimpleAnimatedActor noise;
}
