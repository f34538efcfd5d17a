/*
 * Monitor with three stacked layers: a still image of the good state, a looping noise animation
 * and a looping animation of the bad state, with the last two hidden at first. toNoise collapses
 * the still image and fades the noise in. toEnd then fades the noise out and grows the bad
 * animation in, running both at once.
 */
package com.dravorio.actors;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

public class EndMonitor extends Group {
	public EndMonitor(String endTexture, String endAnimation, int endFrames) {
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/ending_06.txt");
		goodState = new SimpleActor(atlas.findRegion(endTexture));
		goodState.setOrigin(Align.center);
		setSize(goodState.getWidth(), goodState.getHeight());
		com.badlogic.gdx.utils.Array<TextureRegion> temp = new com.badlogic.gdx.utils.Array<TextureRegion>();
		// Reads noise regions 0 to 4 here, and regions 0 to endFrames - 1 of endAnimation below.
		for (int i = 0; i < 5; ++i) {
			temp.add(new TextureRegion(atlas.findRegion("noise", i)));
		}
		noise = new SimpleAnimatedActor(0.1f, temp, Animation.PlayMode.LOOP);
		// No origin is set on the noise, so this scale grows it from its bottom-left corner.
		noise.setScale(1.25f);
		noise.setVisible(false);
		temp.clear();
		for (int i = 0; i < endFrames; ++i) {
			temp.add(new TextureRegion(atlas.findRegion(endAnimation, i)));
		}
		badState = new SimpleAnimatedActor(0.35f, temp, Animation.PlayMode.LOOP);
		badState.setVisible(false);
		badState.setOrigin(Align.center);
		addActor(goodState);
		addActor(noise);
		addActor(badState);
	}

	public void setBadPlayMode(Animation.PlayMode mode) {
		badState.setPlayMode(mode);
	}

	public void toNoise(boolean reverse) {
		// Only ever switches to reversed; passing false leaves whatever mode was set before.
		if (reverse) {
			noise.setPlayMode(Animation.PlayMode.LOOP_REVERSED);
		}
		// Squeezes the image to 10% height over 0.2 s, then shrinks its width to zero over another
		// 0.2 s, before swapping to noise.
		goodState.addAction(sequence(scaleTo(1.0f, 0.1f, 0.2f), scaleTo(0.0f, 0.1f, 0.2f), run(new Runnable() {
			@Override
			public void run() {
				goodState.setVisible(false);
				// Alpha goes to zero before the noise is shown, so it fades in from clear instead
				// of flashing at full opacity.
				noise.addAction(alpha(0.0f));
				noise.setVisible(true);
				noise.addAction(alpha(1.0f, 0.4f));
				noise.start();
			}
		})));
	}

	public void toEnd() {
		noise.addAction(sequence(alpha(0.0f, 0.2f), run(new Runnable() {
			@Override
			public void run() {
				noise.stop();
				noise.setVisible(false);
			}
		})));
		// The bad animation starts at 10% on both axes, widens to full width, then grows to full
		// height with a swingOut overshoot, taking 0.2 s for each stage.
		badState.setScale(0.1f);
		badState.setVisible(true);
		badState.start();
		badState.addAction(sequence(scaleTo(1.0f, 0.1f, 0.2f), scaleTo(1.0f, 1.0f, 0.2f, Interpolation.swingOut)));
	}

	private Actor goodState;
	private SimpleAnimatedActor noise;
	private SimpleAnimatedActor badState;
}
