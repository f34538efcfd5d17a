/*
 * Helicopter slide. populate shows background frame 2 with a helicopter group and starts
 * "amb_helicopter". next gives Intro_03 four story lines, then calls hide. hide replaces the base
 * transition with its own: it drops input, stops the sound, fades the black layer in while zooming
 * the background, and then switches stage.
 */
package com.dravorio.intro;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.Helicopter;
import com.dravorio.actors.SimpleActor;
import com.dravorio.escape.GdxGame;
import com.dravorio.stages.SimpleStage;
import com.dravorio.utils.Loc;

public class Intro_02 extends IntroStage {
	public Intro_02(final Viewport viewport) {
		super(viewport);
	}
	@Override
	public void next() {
		super.next();
		Intro_03 nextStage = new Intro_03(this.getViewport());
		nextStage.addStory(new String[] {
			Loc.getString("intro_3_1"), Loc.getString("intro_3_2"), Loc.getString("intro_3_3"), Loc.getString("intro_3_4")
		});
		hide(nextStage);
	}
	@Override
	public void hide(final SimpleStage nextStage) {
		// Without an input processor no taps are delivered during the fade, so a second tap cannot
		// start another transition.
		Gdx.input.setInputProcessor(null);
		GdxGame.getSound().stopMusic("amb_helicopter");
		// The parallel step must end before the run step starts, so switchStage fires only after
		// the 0.5 s fade; the zoom is launched inside that step and also lasts 0.5 s.
		this.black.addAction(Actions.sequence(
			Actions.parallel(
				Actions.alpha(1.0f, 0.5f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// (740, 480) is the fixed point of the zoom, so scaling to 2.5 pushes the
						// rest of the picture outward from it.
						background.setOrigin(740f, 480);
						background.addAction(Actions.scaleTo(2.5f, 2.5f, 0.5f));
					}
				})
			),
			Actions.run(new Runnable() {
				@Override
				public void run() {
					// No super.hide here; this override carries out the whole switch itself.
					GdxGame.self().switchStage(nextStage);
				}
			})
		));
	}
	@Override
	public void populate() {
		super.populate();
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("na/intro_01.atlas");
		Actor backActor = new SimpleActor(atlas.findRegion("intro_back", 2));
		backActor.setScale(1.25f);
		Group heliActor = new Helicopter();
		heliActor.setPosition(110f, 610);
		heliActor.setScale(0.9f);
		this.background.addActor(backActor);
		this.background.addActor(heliActor);
		GdxGame.getSound().playMusic("amb_helicopter");
	}
}
