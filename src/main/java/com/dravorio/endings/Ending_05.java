/*
 * Runs a laser-themed cutscene. Step 1 starts the alarm and the scream bubble, step 2 swaps to a
 * slowly zooming background with the hero behind a black fade, and step 3 stops the alarm, spawns
 * the inset frame and fades to black without fading back. The frame goes on the ui layer, while
 * the scene actors go on background.
 */
package com.dravorio.endings;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.EndingSub_05;
import com.dravorio.actors.ScreamBubble2;
import com.dravorio.actors.SimpleActor;
import com.dravorio.escape.GdxGame;

public class Ending_05 extends EndingStage
{
	private Actor back_0, back_1, hero;
	private ScreamBubble2 bubble;
	private EndingSub_05 subFrame;

	public Ending_05(Viewport viewport)
	{
		super(viewport);
	}

	@Override
	public void populate()
	{
		final TextureAtlas atlas = GdxGame.getAssets().getManager().get("na/ending_05.atlas");
		final TextureAtlas pngAtlas = GdxGame.getAssets().getManager().get("png/ending_05.txt");

		back_0 = new SimpleActor(atlas.findRegion("back", 0));
		back_0.setScale(1.25f);
		back_1 = new SimpleActor(atlas.findRegion("back", 1));
		// Its scale stays at the default 1 here; step 2 zooms it to 1.25, matching back_0, over 12
		// s about this centre origin.
		back_1.setOrigin(Align.center);
		back_1.setVisible(false);

		hero = new SimpleActor(pngAtlas.findRegion("hero"));
		hero.setVisible(false);

		bubble = new ScreamBubble2();
		bubble.setPosition(500, 470);

		subFrame = new EndingSub_05();
		// Centred on (640, 480) using the frame's own size.
		subFrame.setPosition(640 - subFrame.getWidth() / 2, 480 - subFrame.getHeight() / 2);

		background.addActor(back_0);
		background.addActor(back_1);
		background.addActor(hero);
		background.addActor(bubble);

		ui.addActor(subFrame);

		super.populate();
	}

	@Override
	public void ready()
	{
		super.ready();

		GdxGame.getSound().playSound("laser_enter");
	}

	@Override
	public void onNextStep(int step)
	{
		super.onNextStep(step);

		switch(step)
		{
			case 1:
				GdxGame.getSound().playSound("laser_protocol");
				GdxGame.getSound().playMusic("laser_alarm");
				GdxGame.self().unlockAchievement("ACHIEVEMENT_ID_LASER_EXIT");

				bubble.spawn();
				break;
			case 2:
				backBlack.addAction(Actions.sequence(
						Actions.alpha(1, 0.4f),
						Actions.run(new Runnable()
						{
							@Override
							public void run()
							{
								bubble.setVisible(false);
								hero.setVisible(true);
								back_0.setVisible(false);
								back_1.setVisible(true);
								// This slow 12 s zoom starts only after the screen has gone black,
								// so the new background first appears at scale 1 and then grows.
								back_1.addAction(Actions.scaleTo(1.25f, 1.25f, 12));
								backBlack.addAction(Actions.alpha(0, 0.4f));
								GdxGame.getSound().playSound("laser_turn_on");
							}
						})));
				break;
			case 3:
				GdxGame.getSound().stopMusic("laser_alarm");
				GdxGame.getSound().playSound("laser_cut");

				subFrame.spawn();
				// Unlike step 2, nothing fades it back in, so the scene ends fully black after 3 s
				// while the frame on the ui layer stays in view.
				backBlack.addAction(Actions.alpha(1, 3));
				break;
		}
	}
}
