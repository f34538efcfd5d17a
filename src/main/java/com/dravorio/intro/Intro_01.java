/*
 * First slide of the intro. populate lays a winter background and starts "amb_winter", and hide
 * stops that sound before calling the base hide. next builds Intro_02 with one story line and then
 * hides toward it.
 */
package com.dravorio.intro;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.escape.GdxGame;
import com.dravorio.stages.SimpleStage;
import com.dravorio.utils.Loc;

public class Intro_01 extends IntroStage {

	public Intro_01(final Viewport viewport) {
		super(viewport);
	}
	@Override
	public void populate() {
		super.populate();
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("na/intro_01.atlas");
		// Region index 1 of "intro_back" is this slide's picture; the next three slides take 2, 3
		// and 4 from the same atlas.
		Actor backActor = new SimpleActor(atlas.findRegion("intro_back", 1));
		backActor.setScale(1.25f);
		this.background.addActor(backActor);
		GdxGame.getSound().playMusic("amb_winter");
	}
	@Override
	public void hide(final SimpleStage nextStage) {
		GdxGame.getSound().stopMusic("amb_winter");
		super.hide(nextStage);
	}
	@Override
	public void next() {
		super.next();
		// The story is given before hide, so the next stage's text actor exists by the time that
		// stage becomes ready.
		Intro_02 nextStage = new Intro_02(this.getViewport());
		nextStage.addStory(new String[] {
			Loc.getString("intro_2_1")
		});
		hide(nextStage);
	}
}
