/*
 * Framed picture shown during an ending, with four hair pieces drawn over it. spawn slides the
 * group in from 50 units below while it fades in. 1.2 seconds later it starts hairCut, which drops
 * each piece 450 units while it spins and fades out.
 */
package com.dravorio.actors;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

public class EndingSub_05 extends Group {
	public EndingSub_05() {
		TextureAtlas normal = GdxGame.getAssets().getManager().get("na/ending_05.atlas");
		TextureAtlas hairAtlas = GdxGame.getAssets().getManager().get("png/ending_05.txt");
		Actor image = new SimpleActor(normal.findRegion("sub_frame"));
		setSize(image.getWidth(), image.getHeight());
		setOrigin(Align.center);
		// Scaled to 80% about the center and made transparent by an action, so nothing shows until
		// spawn raises the alpha.
		setScale(0.8f);
		addAction(Actions.alpha(0.0f));
		addActor(image);
		// Loads hair regions 0 to 3; the fixed positions below are in this group's coordinates.
		for (int i = 0; i < this.hair.length; ++i) {
			this.hair[i] = new SimpleActor(hairAtlas.findRegion("hair", i));
			this.hair[i].setOrigin(Align.center);
			addActor(this.hair[i]);
		}
		this.hair[0].setPosition(460f, 425f);
		this.hair[1].setPosition(410f, 440f);
		this.hair[2].setPosition(439f, 498f);
		this.hair[3].setPosition(389f, 432f);
	}

	public void spawn() {
		// The downward jump is immediate and the 1 second swingOut slide undoes it, so the group
		// ends where it started.
		moveBy(0.0f, -50f);
		addAction(parallel(Actions.alpha(1.0f, 0.2f), Actions.moveBy(0.0f, 50f, 1.0f, Interpolation.swingOut)));
		// 1.2 s falls after the 1 s slide, so the cut begins once the frame has settled.
		addAction(sequence(delay(1.2f), run(new Runnable() {
			@Override
			public void run() {
				hairCut();
			}
		})));
	}

	private void hairCut() {
		// Each piece fades over the last 0.4 s of its fall. Example: hair[0] moves for 1.4 s and
		// fades from 1.0 s to 1.4 s, while hair[1], delayed 0.2 s, finishes falling and fading at
		// 1.8 s.
		hair[0].addAction(parallel(Actions.moveBy(20f, -450f, 1.4f), Actions.rotateBy(-180f, 1.3f), sequence(delay(1.0f), Actions.alpha(0.0f, 0.4f))));
		hair[1].addAction(sequence(delay(0.2f), parallel(Actions.moveBy(-10f, -450f, 1.6f), Actions.rotateBy(-170f, 1.5f), sequence(delay(1.2f), Actions.alpha(0.0f, 0.4f)))));
		hair[2].addAction(sequence(delay(0.1f), parallel(Actions.moveBy(10f, -450f, 1.8f), Actions.rotateBy(190f, 1.8f), sequence(delay(1.4f), Actions.alpha(0.0f, 0.4f)))));
		hair[3].addAction(parallel(Actions.moveBy(-40f, -450f, 1.8f), Actions.rotateBy(180f, 1.8f), sequence(delay(1.4f), Actions.alpha(0.0f, 0.4f))));
	}

	private Actor[] hair = new Actor[4];
}
