/*
 * Builds a vertical stack of six identical energy segments and runs an endless scripted fade-out
 * and fade-in loop over them, so the group reads as an animated charge meter. The constructor
 * takes the common atlas from the game's asset manager and stacks the segments bottom to top by
 * each one's height. It keeps them in the points array so the looping sequence can reach each one
 * by index, and attaches a single forever-sequence to the group itself.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dravorio.escape.GdxGame;

public class EnergyBar extends Group {
	
	/**
	 * Index 0 is the bottom segment. The looping sequence addresses indices up to 5 directly, so
	 * an array shorter than six makes those runnables throw ArrayIndexOutOfBoundsException.
	 */
	private Actor[] points = new Actor[6];
	
	public EnergyBar() {
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/common_01.txt");
		float y = 0f;
		for(int i=0;i<points.length;i++) {
			Actor actor = new SimpleActor(atlas.findRegion("options_energy"));
			actor.setY(y);
			addActor(actor);
			points[i] = actor;
			// Each segment sits directly on top of the previous one. With segments 20 high, they
			// land at y = 0, 20, 40, 60, 80 and 100.
			y += actor.getHeight();
		}
		// Fades segments 5 down to 1, holds, refills 1 and 2, drains them again, then refills 1 to
		// 5; points[0] is never faded. One loop lasts 11.2 seconds of delays.
		addAction(Actions.forever(Actions.sequence(
				Actions.run(new Runnable() {
					public void run() {
						// Each fade lasts 0.1 s, shorter than the 0.6 s gap that follows, so one
						// segment finishes changing before the next one starts.
						points[5].addAction(Actions.alpha(0f,0.1f));
					}
				}),
				Actions.delay(0.6f),
				Actions.run(new Runnable() {
					public void run() {
						points[4].addAction(Actions.alpha(0f,0.1f));
					}
				}),
				Actions.delay(0.6f),
				Actions.run(new Runnable() {
					public void run() {
						points[3].addAction(Actions.alpha(0f,0.1f));
					}
				}),
				Actions.delay(0.6f),
				Actions.run(new Runnable() {
					public void run() {
						points[2].addAction(Actions.alpha(0f,0.1f));
					}
				}),
				Actions.delay(0.6f),
				Actions.run(new Runnable() {
					public void run() {
						points[1].addAction(Actions.alpha(0f,0.1f));
					}
				}),
				Actions.delay(2.0f),
				Actions.run(new Runnable() {
					public void run() {
						// This runs after a 2 s hold in which only points[0] is still lit.
						points[1].addAction(Actions.alpha(1f,0.1f));
					}
				}),
				Actions.delay(0.6f),
				Actions.run(new Runnable() {
					public void run() {
						points[2].addAction(Actions.alpha(1f,0.1f));
					}
				}),
				Actions.delay(0.6f),
				Actions.run(new Runnable() {
					public void run() {
						points[2].addAction(Actions.alpha(0f,0.1f));
					}
				}),
				Actions.delay(0.6f),
				Actions.run(new Runnable() {
					public void run() {
						points[1].addAction(Actions.alpha(0f,0.1f));
					}
				}),
				Actions.delay(0.6f),
				Actions.run(new Runnable() {
					public void run() {
						points[1].addAction(Actions.alpha(1f,0.1f));
					}
				}),
				Actions.delay(0.6f),
				Actions.run(new Runnable() {
					public void run() {
						points[2].addAction(Actions.alpha(1f,0.1f));
					}
				}),
				Actions.delay(0.6f),
				Actions.run(new Runnable() {
					public void run() {
						points[3].addAction(Actions.alpha(1f,0.1f));
					}
				}),
				Actions.delay(0.6f),
				Actions.run(new Runnable() {
					public void run() {
						points[4].addAction(Actions.alpha(1f,0.1f));
					}
				}),
				Actions.delay(0.6f),
				Actions.run(new Runnable() {
					public void run() {
						points[5].addAction(Actions.alpha(1f,0.1f));
					}
				}),
				Actions.delay(2.0f)
				)));
	}

}
