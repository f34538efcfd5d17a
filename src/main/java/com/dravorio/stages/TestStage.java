/*
 * Plays an animated scene from the ending_07 atlases. The hero nudges in and settles with a
 * bounce, and the whole backdrop group then pans left, bringing into view a head placed past the
 * right world edge. Once the pan stops, the head squashes slightly while its eyes fade in, then
 * rises 130 units. All motion starts in ready(), and the stage never leaves by itself.
 */
package com.dravorio.stages;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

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

public class TestStage extends SimpleStage {
	private Actor eyes, hero;
	private Group backGroup, headGroup;

	public TestStage(Viewport viewport) {
		super(viewport);
	}

	@Override
	public void populate() {
		super.populate();

		TextureAtlas common = GdxGame.getAssets().getManager().get("na/ending_07.atlas");
		TextureAtlas game = GdxGame.getAssets().getManager().get("png/ending_07.txt");

		Actor background = new SimpleActor(common.findRegion("back", 0));
		background.setScale(1.25f);

		backGroup = new Group();
		// Sized to the scaled backdrop because ready() derives the pan distance from this width.
		backGroup.setSize(background.getWidth() * background.getScaleX(), background.getHeight() * background.getScaleY());

		hero = new SimpleActor(game.findRegion("hero"));
		hero.setPosition(-10, 195);

		headGroup = new Group();
		// Starts 112 units past the world width, so it is visible only after the pan.
		headGroup.setPosition(GdxViewport.WORLD_WIDTH + 112, 249);

		Actor head = new SimpleActor(game.findRegion("head"));
		head.setOrigin(Align.topLeft);

		headGroup.setSize(head.getWidth(), head.getHeight());
		headGroup.setOrigin(Align.topLeft);

		eyes = new SimpleActor(game.findRegion("wake"));
		eyes.setPosition(-3, 65);
		// Eyes stay transparent until the wake step in ready().
		eyes.addAction(alpha(0));
		eyes.setOrigin(Align.topLeft);

		headGroup.addActor(head);
		headGroup.addActor(eyes);

		backGroup.addActor(background);
		backGroup.addActor(hero);
		backGroup.addActor(headGroup);

		this.background.addActor(backGroup);
	}

	@Override
	public void ready() {
		super.ready();

		// The hero moves 40 right over 0.8s, dips 3 down in 0.1s, then springs back up with
		// elasticOut.
		hero.addAction(sequence(moveBy(40, 0, 0.8f), moveBy(0, -3, 0.1f), moveBy(0, 3, 0.8f, Interpolation.elasticOut)));

		// After 1.2s the group moves by WORLD_WIDTH minus its own width over 2.6s. If the backdrop
		// were 320 units wider than the world, it would shift 320 left so its right edge meets the
		// world's.
		backGroup.addAction(sequence(delay(1.2f),
				moveBy(GdxViewport.WORLD_WIDTH - backGroup.getWidth(), 0, 2.6f, Interpolation.smooth),
				delay(0.3f),
				run(new Runnable() {
					@Override
					public void run() {
						// Squashes the head to 0.95 height about its top-left while the eyes fade
						// in over 0.3s, then lifts it 130 units with swingOut over 1s while its
						// width also eases to 0.95.
						headGroup.addAction(sequence(
								parallel(scaleTo(1, 0.95f, 0.3f),
										Actions.run(new Runnable() {
											@Override
											public void run() {
												eyes.addAction(alpha(1, 0.3f));

											}
										})),
														parallel(moveBy(0, 130, 1, Interpolation.swingOut), scaleTo(0.95f, 0.95f, 0.3f))));
					}
				})));
	}

}
