/*
 * Plays a multi-step cutscene. Step 1 slides in an inset frame, step 2 swaps the background behind
 * a black fade and shows a fog layer, and step 3 clears the fog, grows the creature and pops two
 * shaking scream bubbles one after the other. populate builds every actor that onNextStep later
 * animates, so it must run first.
 */
package com.dravorio.endings;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.escape.GdxGame;
import com.dravorio.escape.GdxViewport;

public class Ending_04 extends EndingStage
{
	private Actor back_0, back_1, subFrame, shadow, fly, scream_0, scream_1;

	public Ending_04(Viewport viewport)
	{
		super(viewport);
	}

	@Override
	public void populate()
	{
		final TextureAtlas atlas = GdxGame.getAssets().getManager().get("na/ending_04.atlas");
		final TextureAtlas pngAtlas = GdxGame.getAssets().getManager().get("png/ending_04.txt");

		back_0 = new SimpleActor(atlas.findRegion("back", 0));
		back_0.setScale(1.25f);
		back_1 = new SimpleActor(atlas.findRegion("back", 1));
		back_1.setScale(1.25f);
		back_1.setVisible(false);

		shadow = new SimpleActor(pngAtlas.findRegion("fog"));
		shadow.setOrigin(Align.center);
		shadow.setScale(1.25f);
		// The fog is centred on (640, 480) with a centre origin, so its 1.25 scale grows evenly
		// around that point.
		shadow.setPosition(640 - shadow.getWidth() / 2, 480 - shadow.getHeight() / 2);
		shadow.setVisible(false);

		subFrame = new SimpleActor(atlas.findRegion("frame"));
		subFrame.setPosition(40, GdxViewport.TOP - 40 - subFrame.getHeight());
		// It ends up at x=0 and hidden; in step 1 moveBy(40) over 0.8 s brings it back to x=40
		// while it fades in.
		subFrame.moveBy(-40, 0);
		subFrame.addAction(Actions.alpha(0));

		fly = new SimpleActor(pngAtlas.findRegion("fly"));
		fly.setOrigin(Align.bottom);
		// The creature is centred horizontally on x=640 at the bottom, with a bottom origin, so it
		// grows upward.
		fly.setPosition(640 - fly.getWidth() / 2, 0);
		fly.addAction(Actions.alpha(0));

		scream_0 = new SimpleActor(pngAtlas.findRegion("scream"));
		// The right edge sits at 555 and scream_1's left edge at 725, so the pair mirrors around
		// x=640 with 85 on each side.
		scream_0.setPosition(640 - scream_0.getWidth() - 85, 570);
		scream_0.addAction(Actions.alpha(0));

		scream_1 = new SimpleActor(pngAtlas.findRegion("scream"));
		scream_1.setPosition(725, scream_0.getY());
		scream_1.addAction(Actions.alpha(0));

		background.addActor(back_0);
		background.addActor(back_1);
		background.addActor(subFrame);
		background.addActor(shadow);
		background.addActor(scream_0);
		background.addActor(scream_1);
		// It is added last so that it is drawn over both bubbles.
		background.addActor(fly);

		GdxGame.getSound().playMusic("fly_amb");

		super.populate();
	}

	@Override
	public void onNextStep(int step)
	{
		super.onNextStep(step);

		switch(step)
		{
			case 1:
				GdxGame.getSound().playSound("fly_guest");

				subFrame.addAction(Actions.parallel(Actions.alpha(1, 0.4f), Actions.moveBy(40, 0, 0.8f, Interpolation.swingOut)));
				break;
			case 2:
				backBlack.addAction(Actions.sequence(
						Actions.alpha(1, 0.4f),
						Actions.run(new Runnable()
						{
							@Override
							public void run()
							{
								subFrame.clearActions();
								subFrame.setVisible(false);
								back_0.setVisible(false);
								back_1.setVisible(true);
								shadow.setVisible(true);
								// With no duration, the alpha is set to 0.9 at once; step 3 fades
								// it out over 0.3 s.
								shadow.addAction(Actions.alpha(0.9f));
								backBlack.addAction(Actions.alpha(0, 0.4f));
							}
						})));
				break;
			case 3:
				shadow.addAction(Actions.alpha(0, 0.3f));

				// Scale starts at (1.3, 1), and scaleBy(0, 0.3) takes it to a uniform 1.3 with an
				// elastic overshoot.
				fly.setScale(1.3f, 1);
				fly.addAction(parallel(alpha(1, 0.2f), scaleBy(0, 0.3f, 0.8f, Interpolation.elasticOut)));

				GdxGame.getSound().playSound("fly_monster");
				GdxGame.self().unlockAchievement("ACHIEVEMENT_ID_FLY_FINISH");

				// The timeline sits on this object rather than on a bubble. scream_0 starts at 0.2
				// s and scream_1 at 0.4 s, and each shake adds up to zero offset.
				addAction(sequence(
						delay(0.2f),
						run(new Runnable()
						{
							@Override
							public void run()
							{
								scream_0.addAction(parallel(alpha(1, 0.2f),
									sequence(
										moveBy(4, 0, 0.05f),
										moveBy(-8, 4, 0.05f),
										moveBy(4, -4, 0.05f),
										moveBy(-4, 4, 0.05f),
										moveBy(8, 0, 0.05f),
										moveBy(-4, -4, 0.05f))));
							}
						}),
						delay(0.2f),
						run(new Runnable()
						{
							@Override
							public void run()
							{
								scream_1.addAction(parallel(alpha(1, 0.2f),
										sequence(
												moveBy(4, 0, 0.05f),
												moveBy(-8, 4, 0.05f),
												moveBy(4, -4, 0.05f),
												moveBy(-4, 4, 0.05f),
												moveBy(8, 0, 0.05f),
												moveBy(-4, -4, 0.05f))));
							}
						})));
				break;
		}
	}
}
