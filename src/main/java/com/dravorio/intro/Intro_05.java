/*
 * Hospital slide. populate lays frame 5 from "na/intro_02.atlas" with a blinking indicator and
 * starts "amb_hospital", and show slowly zooms the background. At step 1 the hospital sound gives
 * way to "amb_hospital_dead" and the indicator stops and vanishes. hide stops both sounds, because
 * either one may be playing when the slide is left.
 */
package com.dravorio.intro;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.escape.GdxGame;
import com.dravorio.stages.SimpleStage;
import com.dravorio.utils.Loc;

public class Intro_05 extends IntroStage {
	/**
	 * Kept as a field so onNextStep can stop its blink and hide it.
	 */
	private Actor indicator;
	public Intro_05(final Viewport viewport) {
		super(viewport);
	}
	@Override
	public void next() {
		super.next();
		Intro_06 nextStage = new Intro_06(this.getViewport());
		nextStage.addStory(new String[] {
			Loc.getString("intro_6_1"), Loc.getString("intro_6_2")
		});
		hide(nextStage);
	}
	@Override
	public void show() {
		super.show();
		background.setOrigin(Align.center);
		// The zoom starts in show rather than populate and takes 8 s to reach 1.1, scaling about
		// the background's centre.
		background.addAction(Actions.scaleTo(1.1f, 1.1f, 8f));
	}
	@Override
	public void populate() {
		super.populate();
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("na/intro_02.atlas");
		TextureAtlas pngAtlas = GdxGame.getAssets().getManager().get("png/intro_01.txt");
		
		Actor backActor = new SimpleActor(atlas.findRegion("intro_back", 5));
		backActor.setScale(1.25f);
		
		indicator = new SimpleActor(pngAtlas.findRegion("indicator"));
		indicator.setPosition(1080, 634);
		// One blink is 0.4 s fading out, 0.6 s fading back in and a 1.2 s hold, so each cycle
		// lasts 2.2 s.
		indicator.addAction(Actions.forever(Actions.sequence(Actions.alpha(0f, 0.4f), Actions.alpha(1f, 0.6f), Actions.delay(1.2f))));
		
		this.background.addActor(backActor);
		this.background.addActor(indicator);
		
		GdxGame.getSound().playMusic("amb_hospital");
	}
	@Override
	public void hide(final SimpleStage nextStage) {
		GdxGame.getSound().stopMusic("amb_hospital");
		GdxGame.getSound().stopMusic("amb_hospital_dead");
		super.hide(nextStage);
	}
	@Override
	public void onNextStep(final int step) {
		super.onNextStep(step);
		if (step == 1) {
			GdxGame.getSound().stopMusic("amb_hospital", true);
			GdxGame.getSound().playMusic("amb_hospital_dead", false, true);
			// Group children keep acting while invisible, so without clearActions the hidden
			// indicator would go on running its forever loop.
			indicator.clearActions();
			indicator.setVisible(false);
		}
	}
}
