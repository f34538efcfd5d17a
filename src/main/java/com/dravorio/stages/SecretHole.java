/*
 * Plays a short vent-crawl cutscene between two rooms. The hero animation fades in at one screen
 * edge and moves 600 units across, and 2.8s after ready the stage fades to the next room. The
 * runtime secretWayBack flag picks the direction. When it is set, the hero starts at the top
 * rotated 180°, moves down, and the next room is Room_03. Otherwise the hero starts at the bottom,
 * moves up, and the next room is Room_05. Leaving the stage resumes the main music.
 */
package com.dravorio.stages;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleAnimatedActor;
import com.dravorio.escape.GdxGame;
import com.dravorio.escape.GdxViewport;
import com.dravorio.game.Room_03;
import com.dravorio.game.Room_05;

public class SecretHole extends SimpleStage {
	private SimpleAnimatedActor hero;

	public SecretHole(Viewport viewport) {
		super(viewport);
	}

	@Override
	public void populate() {
		super.populate();

		TextureAtlas common = GdxGame.getAssets().getManager().get("na/secret_01.atlas");
		TextureAtlas game = GdxGame.getAssets().getManager().get("png/secret_01.txt");

		Actor background = new SimpleActor(common.findRegion("back"));
		background.setScale(1.25f);

		// Sixteen frames, indices 0–15, at 0.1s each give a 1.6s looping cycle.
		Array<TextureRegion> regions = new Array<>();
		for (int i = 0; i < 16; i++) {
			regions.add(game.findRegion("hero", i));
		}
		hero = new SimpleAnimatedActor(0.1f, regions, Animation.PlayMode.LOOP);

		if (GdxGame.getRuntime().secretWayBack) {
			hero.setPosition(640 - hero.getWidth() / 2,
					GdxViewport.TOP - hero.getHeight() / 2);
			hero.setOrigin(Align.center);
			// Turned about its centre so the sprite faces downward for the trip back.
			hero.rotateBy(-180);
		} else {
			hero.setPosition(640 - hero.getWidth() / 2,
					GdxViewport.BOTTOM - hero.getHeight() / 2);
		}

		// The instant alpha action makes the hero transparent on the first frame, so the fade-in
		// started in ready() begins from invisible.
		hero.addAction(alpha(0));
		hero.setOrigin(Align.center);
		hero.setScale(1.25f);

		// this.background is the stage's group; the local variable of the same name is only the
		// backdrop image.
		this.background.addActor(background);
		this.background.addActor(hero);

		GdxGame.getSound().playMusicOnce("vent_cutscene");

	}

	@Override
	public void hide(SimpleStage nextStage) {
		// The main music starts as the fade out begins, not after the switch.
		super.hide(nextStage);
		GdxGame.getSound().playMusic("mus_main");
	}

	@Override
	public void ready() {
		super.ready();

		hero.start();
		// The 600-unit move takes 3.6s, but the hide starts at 2.8s and its fade ends about 3.2s
		// in, so the hero is still moving when the room changes.
		hero.addAction(parallel(alpha(1f, 0.3f), moveBy(0, (GdxGame.getRuntime().secretWayBack ? -1 : 1) * 600, 3.6f)));

		addAction(sequence(delay(2.8f), run(new Runnable() {
			@Override
			public void run() {
				if (GdxGame.getRuntime().secretWayBack) {
					hide(new Room_03(getViewport()));
				} else {
					hide(new Room_05(getViewport()));
				}
			}
		})));
	}
}
