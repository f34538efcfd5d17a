/*
 * Portal slide. populate stacks background frame 3 and a portal sprite, spins the portal without
 * end and starts "amb_portal". hide stops that sound and then defers to the base hide.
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

/**
 * Portal slide; the story passed to Intro_04 has two lines.
 */
public class Intro_03 extends IntroStage {
	public Intro_03(final Viewport viewport) {
		super(viewport);
	}
	@Override
	public void next() {
		super.next();
		Intro_04 nextStage = new Intro_04(this.getViewport());
		nextStage.addStory(new String[] {
			Loc.getString("intro_4_1"), 
			Loc.getString("intro_4_2")
		});
		hide(nextStage);
	}
	@Override
	public void hide(final SimpleStage nextStage) {
		GdxGame.getSound().stopMusic("amb_portal");
		super.hide(nextStage);
	}
	@Override
	public void populate() {
		super.populate();
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("na/intro_01.atlas");
		// The portal comes from a second atlas, so both "na/intro_01.atlas" and "png/intro_01.txt"
		// must already be loaded when populate runs.
		TextureAtlas pngAtlas = GdxGame.getAssets().getManager().get("png/intro_01.txt");
		Actor backActor = new SimpleActor(atlas.findRegion("intro_back", 3));
		backActor.setScale(1.25f);
		this.background.addActor(backActor);
		Actor portalActor = new SimpleActor(pngAtlas.findRegion("portal"));
		portalActor.setPosition(1016, 629);
		// With the origin centred, the rotation turns the portal about its middle instead of its
		// lower-left corner.
		portalActor.setOrigin(Align.center);
		this.background.addActor(portalActor);
		// One full turn every 24 seconds, repeated for as long as the actor lives; negative
		// degrees turn it clockwise.
		portalActor.addAction(Actions.forever(Actions.rotateBy(-360, 24f)));
		GdxGame.getSound().playMusic("amb_portal");
	}
}
