/*
 * Plays a short ending. On ready the hero steps forward, and the background group pans by the
 * world width minus its own width, so a group wider than the world ends with its right edge on the
 * world's right edge. A head inside that group then squashes, opens its eyes and rises. Step 1
 * swaps the panned group for a second background behind a black fade. Step 2 fades to black and
 * brings in a slowly growing sub-frame.
 */
package com.dravorio.endings;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.escape.GdxGame;
import com.dravorio.escape.GdxViewport;

public class Ending_07 extends EndingStage {
	private Group backGroup, headGroup;
	private Actor back_1;
	private Actor hero;
	private Actor subFrame;
	private Actor eyes;

	public Ending_07(Viewport viewport) {
		super(viewport);
	}

	@Override
	public void populate() {
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("na/ending_07.atlas");
		TextureAtlas pngAtlas = GdxGame.getAssets().getManager().get("png/ending_07.txt");

		Actor back = new SimpleActor(atlas.findRegion("back", 0));
		backGroup = new Group();
		// Sized from the back image so that ready can work out the pan distance from the group's
		// width.
		backGroup.setSize(back.getWidth(), back.getHeight());

		hero = new SimpleActor(pngAtlas.findRegion("hero"));
		hero.setPosition(-10, 195);

		back_1 = new SimpleActor(atlas.findRegion("back", 1));
		back_1.setVisible(false);

		headGroup = new Group();
		headGroup.setPosition(1400, 250);
		Actor head = new SimpleActor(pngAtlas.findRegion("head"));
		// Top-left origins on the head, its group and the eyes make the squash and the scaling
		// pivot on their top-left corners.
		head.setOrigin(Align.topLeft);
		headGroup.setSize(head.getWidth(), head.getHeight());
		headGroup.setOrigin(Align.topLeft);

		eyes = new SimpleActor(pngAtlas.findRegion("wake"));
		eyes.setPosition(-3, 65);
		// The eyes start transparent and fade in during the head's squash in ready.
		eyes.addAction(Actions.alpha(0));
		eyes.setOrigin(Align.topLeft);

		subFrame = new SimpleActor(pngAtlas.findRegion("sub_frame"));
		subFrame.setOrigin(Align.center);
		subFrame.setPosition(640 - subFrame.getWidth() / 2, 480 - subFrame.getHeight() / 2);
		subFrame.addAction(Actions.alpha(0));

		headGroup.addActor(head);
		headGroup.addActor(eyes);

		backGroup.addActor(back);
		backGroup.addActor(hero);
		backGroup.addActor(headGroup);
		background.addActor(backGroup);

		background.addActor(back_1);
		ui.addActor(subFrame);

		GdxGame.getSound().playSound("caterpillar_intro");

		super.populate();
	}

	@Override
	public void ready() {
		super.ready();

		// The hero walks 40 px in 0.8 s, dips 3 px in 0.1 s and springs back with an elastic
		// settle.
		hero.addAction(Actions.sequence(Actions.moveBy(40, 0, 0.8f), Actions.moveBy(0, -3, 0.1f), Actions.moveBy(0, 3, 0.8f, Interpolation.elasticOut)));
		// The head animation begins at 4.1 s (1.2 s delay, 2.6 s pan, 0.3 s pause). The head
		// squashes to 95% height over 0.3 s while the eyes fade in, then rises 130 px with an
		// overshoot as its width also eases to 95%.
		backGroup.addAction(Actions.sequence(Actions.delay(1.2f),
				Actions.moveBy(GdxViewport.WORLD_WIDTH - backGroup.getWidth(), 0, 2.6f, Interpolation.smooth),
				Actions.delay(0.3f), Actions.run(new Runnable() {
					@Override
					public void run() {
						headGroup.addAction(Actions.sequence(
								Actions.parallel(Actions.scaleTo(1, 0.95f, 0.3f), Actions.run(new Runnable() {
									@Override
									public void run() {
										eyes.addAction(Actions.alpha(1, 0.3f));
									}
								})),
								Actions.parallel(Actions.moveBy(0, 130, 1.5f, Interpolation.swingOut), Actions.scaleTo(0.95f, 0.95f, 0.3f))));
					}
				})));
	}

	@Override
	public void onNextStep(int step) {
		super.onNextStep(step);
		switch (step) {
		case 1:
			GdxGame.getSound().playSound("caterpillar_grab");

			backBlack.addAction(Actions.sequence(Actions.alpha(1, .4f), Actions.run(new Runnable() {
				@Override
				public void run() {
					backGroup.setVisible(false);
					back_1.setVisible(true);

					// The fade back in is queued from inside the run, after the swap, so it starts
					// only once the overlay is black.
					backBlack.addAction(Actions.alpha(0, .4f));
				}
			})));
			break;
		case 2:
			GdxGame.self().unlockAchievement("CggIu-P1sjgQAhAU");
			backBlack.addAction(Actions.sequence(Actions.alpha(1, .4f), Actions.run(new Runnable() {
				@Override
				public void run() {
					GdxGame.getSound().playSound("caterpillar_outro");

					// The overlay is left fully black in this step; the sub-frame fades in over
					// 0.4 s and grows by 10% over 8 s.
					subFrame.addAction(Actions.parallel(Actions.alpha(1, .4f),
							Actions.scaleTo(1.1f, 1.1f, 8f)));
				}
			})));
			break;
		}
	}
}
