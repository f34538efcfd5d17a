/*
 * Running-man slide. populate builds a group holding the man and, while hidden item 1 is still
 * unfound, a clickable med kit; over 25 seconds the group drifts and grows while alert and
 * hospital sounds start. onNextStep spawns the scream bubble at step 1. skip stops the hospital
 * sound, and hide stops the alert sound, each before its base call.
 */
package com.dravorio.intro;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ScreamBubble;
import com.dravorio.actors.SimpleActor;
import com.dravorio.escape.GdxGame;
import com.dravorio.stages.SimpleStage;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class Intro_04 extends IntroStage {
	/**
	 * Created in populate and used by onNextStep, so populate must have run before step 1 arrives.
	 */
	private ScreamBubble bubble;
	
	public Intro_04(final Viewport viewport) {
		super(viewport);
	}
	@Override
	public void next() {
		super.next();
		Intro_05 nextStage = new Intro_05(this.getViewport());
		nextStage.addStory(new String[] {
			Loc.getString("intro_5_1"), Loc.getString("intro_5_2")
		});
		hide(nextStage);
	}
	@Override
	public void populate() {
		super.populate();
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("na/intro_01.atlas");
		final TextureAtlas pngAtlas = GdxGame.getAssets().getManager().get("png/intro_01.txt");
		
		Actor backActor = new SimpleActor(atlas.findRegion("intro_back", 4));
		backActor.setScale(1.25f);
		
		Group runningManGroup = new Group();
		runningManGroup.setPosition(100, 240);
		runningManGroup.setScale(1.1f);
		
		Actor runningManActor = new SimpleActor(pngAtlas.findRegion("running_man"));
		// The man is drawn over the med kit and would catch touches first; disabling him lets
		// clicks reach the kit where the two overlap.
		runningManActor.setTouchable(Touchable.disabled);
		
		// The kit is built only while item 1 is unfound, so once found it no longer appears on
		// later visits.
		if (!Prefs.isItemFound(1)) { 
			final Actor item = new SimpleActor(pngAtlas.findRegion("med_kit"));
			item.setScale(0.8f);
			// The kit is placed at a negative offset, left of the group's origin, and moves and
			// scales along with the group.
			item.setPosition(-51, 162);
			item.addListener(new ClickListener() {
				@Override
				public void clicked(final InputEvent event, final float x, final float y) {
					super.clicked(event, x, y);
					// Hiding the kit at once also stops it from taking hits, so a second click
					// cannot report the item twice.
					item.setVisible(false);
					foundHiddenObject(new SimpleActor(pngAtlas.findRegion("hob_1_icon")), 1);
				}
			});
			runningManGroup.addActor(item);
		}
		runningManGroup.addActor(runningManActor);
		// A new Group has zero size; this gives it the man's bounds.
		runningManGroup.setSize(runningManActor.getWidth(), runningManActor.getHeight());
		// Over 25 s the group moves 80 right and 10 up while its scale rises from 1.1 to 1.35.
		runningManGroup.addAction(Actions.parallel(Actions.moveBy(80, 10, 25f), Actions.scaleBy(0.25f, 0.25f, 25f)));
		
		bubble = new ScreamBubble();
		bubble.setPosition(690, 595);
		bubble.setScale(1.35f);
		
		this.background.addActor(backActor);
		this.background.addActor(runningManGroup);
		this.background.addActor(bubble);
		
		GdxGame.getSound().playMusic("amb_alert");
		GdxGame.getSound().playMusic("amb_hospital", true, false);
	}
	@Override
	public void skip() {
		GdxGame.getSound().stopMusic("amb_hospital", true);
		super.skip();
	}
	@Override
	public void hide(final SimpleStage nextStage) {
		GdxGame.getSound().stopMusic("amb_alert");
		super.hide(nextStage);
	}
	@Override
	public void onNextStep(final int step) {
		super.onNextStep(step);
		// Step 1 is the only step handled here; any other step does nothing beyond the base call.
		if (step == 1) {
			GdxGame.getSound().playSound("bubble_stress");
			bubble.spawn();
		}
	}
}
