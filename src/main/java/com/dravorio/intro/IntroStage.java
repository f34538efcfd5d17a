/*
 * Base for the chain of story slides: addStory builds a text actor from the given lines and adds
 * it to the ui layer, and ready opens it. The three empty hooks at the end let each slide react to
 * moving on, skipping and story steps.
 */
package com.dravorio.intro;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.TextIntro;
import com.dravorio.escape.GdxViewport;
import com.dravorio.stages.SimpleStage;

public class IntroStage extends SimpleStage {
	/**
	 * Set only by addStory, and ready dereferences it, so addStory must run before the stage
	 * becomes ready.
	 */
	private TextIntro textIntro;
	
	public IntroStage(final Viewport viewport) {
		super(viewport);
	}
	@Override
	public void ready() {
		super.ready();
		textIntro.open();
	}
	public void addStory(final String... story) {
		this.textIntro = new TextIntro(story);
		// The text sits 8 units in from the left edge and 8 above GdxViewport.BOTTOM.
		this.textIntro.setPosition(8, GdxViewport.BOTTOM + 8);
		this.ui.addActor(textIntro);
	}
	/**
	 * Empty defaults; every slide override shown calls super before its own work.
	 */
	public void next() {}
	public void skip() {}
	public void onNextStep(final int step) {}
}
