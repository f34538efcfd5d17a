/*
 * Builds a cutscene from two texture atlases and advances it step by step through onNextStep. Step
 * 2 hides the opening scene behind a black fade, and step 3 brings in the dinosaur with a roar.
 * populate creates every field that onNextStep uses, so it has to run before any step arrives. A
 * hidden object is added only while item 7 is still unfound, which is why butterfly can be null
 * later on. Actors are added in back-to-front order, so each one is drawn over the actors added
 * before it.
 */
package com.dravorio.endings;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.escape.GdxGame;
import com.dravorio.escape.GdxViewport;
import com.dravorio.utils.Prefs;

public class Ending_03 extends EndingStage
{
	private Actor back_0, back_1, dino, roar, hero, pt_0, pt_1, butterfly;

	public Ending_03(Viewport viewport)
	{
		super(viewport);
	}

	@Override
	public void populate()
	{
		final TextureAtlas atlas = GdxGame.getAssets().getManager().get("na/ending_03.atlas");
		final TextureAtlas pngAtlas = GdxGame.getAssets().getManager().get("png/ending_03.txt");

		back_0 = new SimpleActor(atlas.findRegion("back", 0));
		back_0.setScale(1.25f);
		back_1 = new SimpleActor(atlas.findRegion("back", 1));
		back_1.setScale(1.25f);
		back_1.setVisible(false);

		pt_0 = new SimpleActor(pngAtlas.findRegion("pt"));
		pt_0.setPosition(400, 600);
		pt_0.setOrigin(Align.center);
		pt_0.setScale(0.9f);
		// Over one 20 s cycle the moves add up to zero on both axes (x: 16-16+16-16, y: 8+4-8-4),
		// and the 10 s rotate pair runs twice. The actor therefore drifts and rocks but comes back
		// to its start, so the forever loop never wanders off.
		pt_0.addAction(Actions.forever(Actions.parallel(
				Actions.sequence(Actions.rotateBy(5, 5), Actions.rotateBy(-5, 5)),
				Actions.sequence(
						Actions.moveBy(16, 8, 5),
						Actions.moveBy(-16, 4, 5),
						Actions.moveBy(16, -8, 5),
						Actions.moveBy(-16, -4, 5)
				))));
		// The flip is made on a copy so that the shared atlas region, which pt_0 also uses, is not
		// mirrored.
		final TextureRegion region = new TextureRegion(pngAtlas.findRegion("pt"));
		region.flip(true, false);
		pt_1 = new SimpleActor(region);
		pt_1.setPosition(840, 550);
		pt_1.setOrigin(Align.center);
		pt_1.setScale(0.45f);
		pt_1.setRotation(-30);
		pt_1.addAction(Actions.forever(Actions.parallel(
				Actions.sequence(Actions.rotateBy(5, 5), Actions.rotateBy(-5, 5)),
				Actions.sequence(
						Actions.moveBy(16, 8, 5),
						Actions.moveBy(-16, 4, 5),
						Actions.moveBy(16, -8, 5),
						Actions.moveBy(-16, -4, 5)
				))));

		hero = new SimpleActor(atlas.findRegion("hero"));
		hero.setPosition(355, 530);
		hero.setOrigin(Align.left);
		// It starts at 0.2 vertical scale and hidden; in step 3 scaleBy(0, 0.4) brings it to a
		// uniform 0.6, stretching about its left-edge origin.
		hero.setScale(0.6f, 0.2f);
		hero.addAction(Actions.alpha(0));

		dino = new SimpleActor(atlas.findRegion("trex"));
		// This puts the right edge at x=1260 and the top 20 below TOP; step 3 slides the actor
		// back to this spot.
		dino.setPosition(1260 - dino.getWidth(), GdxViewport.TOP - 20 - dino.getHeight());
		dino.setVisible(false);

		roar = new SimpleActor(pngAtlas.findRegion("scream"));
		// The bubble is placed from the dino's resting position: centred on it, then 150 left,
		// with its top 130 above the dino's bottom edge.
		roar.setPosition(dino.getX() + dino.getWidth() / 2 - roar.getWidth() / 2 - 150, dino.getY() - roar.getHeight() + 130);
		roar.addAction(Actions.alpha(0));

		background.addActor(back_0);
		background.addActor(back_1);
		background.addActor(pt_0);
		background.addActor(pt_1);
		background.addActor(hero);
		background.addActor(dino);
		background.addActor(roar);

		// When item 7 is already found the actor is never created, and that leaves butterfly null.
		if(!Prefs.isItemFound(7))
		{
			butterfly = new SimpleActor(pngAtlas.findRegion("hob", 7));
			butterfly.setPosition(771, 203);
			butterfly.setOrigin(Align.bottom);
			butterfly.setScale(0.85f);
			butterfly.setRotation(-25);
			butterfly.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					super.clicked(event, x, y);

					butterfly.setVisible(false);

					foundHiddenObject(new SimpleActor(pngAtlas.findRegion("hob_7_icon")), 7);
				}
			});
			background.addActor(butterfly);
		}

		GdxGame.getSound().playMusic("dino_amb");
		GdxGame.getSound().playSound("dino_enter");

		super.populate();
	}

	@Override
	public void ready()
	{
		super.ready();

		GdxGame.self().unlockAchievement("ACHIEVEMENT_ID_DINO_EXIT");
	}

	@Override
	public void onNextStep(int step)
	{
		super.onNextStep(step);

		if(step == 2)
		{
			backBlack.addAction(Actions.sequence(
					Actions.alpha(1, 0.4f),
					Actions.run(new Runnable()
					{
						@Override
						public void run()
						{
							// Clearing the forever actions first stops the hidden actors from
							// being updated for no purpose. The swap runs only after the 0.4 s
							// fade to black, so it stays out of sight.
							pt_0.clearActions();
							pt_0.setVisible(false);
							pt_1.clearActions();
							pt_1.setVisible(false);
							if(butterfly != null) butterfly.setVisible(false);
							back_0.setVisible(false);
							back_1.setVisible(true);
							backBlack.addAction(Actions.alpha(0, 0.4f));
						}
					})));

			GdxGame.getSound().playMusic("dino_steps");
		}
		else if(step == 3)
		{
			GdxGame.getSound().stopMusic("dino_steps");
			GdxGame.getSound().playSound("dino_roar");

			hero.addAction(parallel(alpha(1, 0.2f), scaleBy(0, 0.4f, 0.6f, Interpolation.swingOut)));

			// The left edge moves to 1260-w+w+20 = 1280. After a 1 s delay the dino slides back by
			// the same amount over 1 s, and the roar fires only once it has landed.
			dino.moveBy(dino.getWidth() + 20, 0);
			dino.setVisible(true);
			dino.addAction(sequence(delay(1),
					moveBy(-dino.getWidth() - 20, 0, 1, Interpolation.swingOut),
					run(new Runnable()
					{
						@Override
						public void run()
						{
							// The six moves add up to (0,0), so the shake lasts 0.3 s and ends
							// where it began, while the fade-in takes 0.2 s.
							roar.addAction(parallel(alpha(1, 0.2f),
									sequence(
										moveBy(4, 0, 0.05f),
										moveBy(-8, 4, 0.05f),
										moveBy(4, -4, 0.05f),
										moveBy(-4, 4, 0.05f),
										moveBy(8, 0, 0.05f),
										moveBy(-4, -4, 0.05f))));
						}
					})));
		}
	}
}
