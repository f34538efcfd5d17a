/*
 * Draws a helicopter with a searchlight cone hanging below it. The whole group drifts along a
 * small closed path while the light keeps swaying on its own loop.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

public class Helicopter extends Group {
	
	/**
	 * Drift offsets in pixels. STEP is the duration in seconds of each drift leg and the unit of
	 * the light's swing timing.
	 */
	private static final float OFFSET_X = 8f;
	private static final float OFFSET_Y = 4f;
	private static final float STEP = 3f;

	public Helicopter() {
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/intro_01.txt");
		Actor helicopter = new SimpleActor(atlas.findRegion("helicopter"));
		Actor light = new SimpleActor(atlas.findRegion("helicopter_light"));
		light.setPosition(178f, -105f);
		// Pivot for the light; each rotation turns the cone around this point.
		light.setOrigin(30f, 153f);
		// The cone starts tilted by 45 degrees, and the sway below moves around this angle.
		light.rotateBy(45f);
		setSize(helicopter.getWidth(), helicopter.getHeight());
		setOrigin(Align.center);
		
		addActor(helicopter);
		addActor(light);
		
		// The four moves add up to zero in both x and y, so the drift never wanders away. One loop
		// takes 12 s.
		addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(2*OFFSET_X, 2*OFFSET_Y, STEP),
				Actions.moveBy(-2*OFFSET_X, OFFSET_Y, STEP),
				Actions.moveBy(2*OFFSET_X, -2*OFFSET_Y, STEP),
				Actions.moveBy(-2*OFFSET_X, -OFFSET_Y, STEP)
				)));
		
		// The rotations of -8, +16 and -8 sum to zero, and 1 + 2 + 1 steps also make 12 s, the
		// same period as the drift loop, so the light and the body repeat in step.
		light.addAction(Actions.forever(Actions.sequence(
				Actions.rotateBy(-8f, STEP, Interpolation.swingOut),
				Actions.rotateBy(16f, 2*STEP, Interpolation.swingOut),
				Actions.rotateBy(-8f, STEP)
				)));
	}

}
