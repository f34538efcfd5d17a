/*
 * Plays an ending of full-screen frames switched by steps: a black-faded swap, a fade to white, a
 * loop of seven flashback frames that speeds up in act, a return frame, and a final black-faded
 * swap. The flash loop runs on four fields that only act and steps 3 and 4 change.
 */
package com.dravorio.endings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.escape.GdxGame;

public class Ending_08 extends EndingStage {
	private Actor back_0, back_1;
	private Actor[] deaths;
	private Actor back_9, back_10;

	private boolean enableFlashes;
	private float frameTime;
	private int currentFrame;
	private int showFrames;

	public Ending_08(Viewport viewport) {
		super(viewport);
	}

	@Override
	public void populate() {
		TextureAtlas atlas01 = GdxGame.getAssets().getManager().get("na/ending_08_01.atlas");

		back_0 = new SimpleActor(atlas01.findRegion("frame", 0));
		back_1 = new SimpleActor(atlas01.findRegion("frame", 1));
		back_1.setVisible(false);

		background.addActor(back_0);
		background.addActor(back_1);

		// Seven frames numbered 2 to 8: indices 0 to 3 (frames 2 to 5) come from the second atlas,
		// and indices 4 to 6 (frames 6 to 8) from the third.
		deaths = new Actor[7];
		TextureAtlas atlas02 = GdxGame.getAssets().getManager().get("na/ending_08_02.atlas");
		TextureAtlas atlas03 = GdxGame.getAssets().getManager().get("na/ending_08_03.atlas");
		int frameNumber = 2;
		for (int i = 0; i < deaths.length; i++) {
			TextureAtlas.AtlasRegion region = i > 3 ? atlas03.findRegion("frame", frameNumber) : atlas02.findRegion("frame", frameNumber);
			Actor actor = new SimpleActor(region);
			actor.setScale(1.25f);
			actor.setVisible(false);

			background.addActor(actor);
			deaths[i] = actor;
			frameNumber++;
		}

		TextureAtlas atlas04 = GdxGame.getAssets().getManager().get("na/ending_08_04.atlas");
		back_9 = new SimpleActor(atlas04.findRegion("frame", 9));
		back_10 = new SimpleActor(atlas04.findRegion("frame", 10));
		back_9.setVisible(false);
		back_10.setVisible(false);

		background.addActor(back_9);
		background.addActor(back_10);

		GdxGame.getSound().playMusic("amb_sphere");

		super.populate();
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (!enableFlashes)
			return;

		// Counts down the time left on the current frame; at most one frame advances per call,
		// however large delta is.
		frameTime -= delta;
		if (frameTime <= 0) {
			deaths[currentFrame].setVisible(false);
			showFrames++;
			currentFrame++;

			// After the seventh frame the loop wraps back to the first and keeps repeating until
			// step 4.
			if (currentFrame == deaths.length)
				currentFrame = 0;

			deaths[currentFrame].setVisible(true);
			GdxGame.getSound().playSound("flashback");

			// showFrames counts switches: switches 1 to 6 hold 0.8 s each, switches 7 to 12 hold
			// 0.4 s, and from switch 13 on each holds 0.2 s.
			if (showFrames > 12)
				frameTime = 0.2f;
			else if (showFrames > 6)
				frameTime = 0.4f;
			else
				frameTime = 0.8f;
		}
	}

	@Override
	public void onNextStep(int step) {
		super.onNextStep(step);
		switch (step) {
		case 1:
			backBlack.addAction(Actions.sequence(Actions.alpha(1, .4f), Actions.run(new Runnable() {
				@Override
				public void run() {
					back_0.setVisible(false);
					back_1.setVisible(true);
				}
			}), Actions.alpha(0, .4f)));
			break;
		case 2:
			GdxGame.getSound().playSound("white");
			// Turns the overlay white and transparent, so this fade goes to white over 1 s, and
			// the overlay stays opaque white afterwards.
			backBlack.setColor(new Color(1, 1, 1, 0));
			backBlack.addAction(Actions.sequence(Actions.alpha(1, 1f), Actions.run(new Runnable() {
				@Override
				public void run() {
					back_1.setVisible(false);
				}
			})));

			break;
		case 3:
			GdxGame.getSound().stopMusic("amb_sphere");
			GdxGame.getSound().playSound("flashback");
			// Resetting to transparent black removes the white cover at once and restores the
			// black colour that the other steps fade with.
			backBlack.setColor(new Color(0, 0, 0, 0));

			enableFlashes = true;
			frameTime = 0.8f;
			// On the first pass currentFrame is still 0, so the loop starts on frame 2, shown for
			// 0.8 s.
			deaths[currentFrame].setVisible(true);
			break;
		case 4:
			enableFlashes = false;
			// Hides all flash frames because the loop may stop on any of them.
			for (int i = 0; i < deaths.length; i++)
				deaths[i].setVisible(false);

			back_9.setVisible(true);
			GdxGame.getSound().playSound("back_2_reality");

			break;
		case 6:
			GdxGame.self().unlockAchievement("CggIu-P1sjgQAhAY");
			backBlack.addAction(Actions.sequence(Actions.alpha(1, .4f), Actions.run(new Runnable() {
				@Override
				public void run() {
					back_9.setVisible(false);
					back_10.setVisible(true);
				}
			}), Actions.alpha(0, .4f)));

			break;
		}
	}
}
