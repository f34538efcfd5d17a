/*
 * Plain slide: populate shows frame 6 of "na/intro_02.atlas" and starts "mus_intro", and next
 * gives Intro_07 two story lines before hiding toward it.
 */
package com.dravorio.intro;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Loc;

public class Intro_06 extends IntroStage {
	public Intro_06(Viewport viewport) {
		super(viewport);
	}
	@Override
	public void next() {
		super.next();
		Intro_07 nextStage = new Intro_07(this.getViewport());
		nextStage.addStory(new String[] {
			Loc.getString("intro_7_1"), Loc.getString("intro_7_2")
		});
		hide(nextStage);
	}
	@Override
	public void populate() {
		super.populate();
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("na/intro_02.atlas");
		
		Actor backActor = new SimpleActor(atlas.findRegion("intro_back", 6));
		backActor.setScale(1.25f);
		
		this.background.addActor(backActor);
		
		// There is no hide override, so unlike the earlier slides' sounds, "mus_intro" is not
		// stopped when this slide leaves.
		GdxGame.getSound().playMusic("mus_intro");
	}
}
