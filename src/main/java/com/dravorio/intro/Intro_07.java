/*
 * Final intro slide. populate builds a background wider than the screen, three sub frames that
 * start transparent, and the pan target toX. ready plays a sound, then pans the background to toX
 * over 16 seconds while the frames appear one after another, 3 seconds apart. next leaves for
 * MenuStage, which gets no story.
 */
package com.dravorio.intro;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.escape.GdxGame;
import com.dravorio.escape.GdxViewport;
import com.dravorio.stages.MenuStage;

public class Intro_07 extends IntroStage {
	/**
	 * Three frames laid out left to right, each slightly overlapping the one before it.
	 */
	private Actor subFrame_0;
	private Actor subFrame_1;
	private Actor subFrame_2;
	
	/**
	 * Holds 0 until populate sets it; ready reads it as the pan target.
	 */
	private float toX;
	
	public Intro_07(final Viewport viewport) {
		super(viewport);
	}
	
	@Override
	public void next() {
		super.next();
		MenuStage nextStage = new MenuStage(this.getViewport());
		hide(nextStage);
	}

	@Override
	public void populate() {
		super.populate();
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("na/intro_02.atlas");
		
		Actor backActor = new SimpleActor(atlas.findRegion("intro_back", 7));
		// The 1.25 scale enters toX below. For example, a region 1200 wide becomes 1500 on screen;
		// with a world width of 1280, toX = -(1500 - 1280) = -220.
		backActor.setScale(1.25f);
		
		// scroll target so the right edge of the scaled background meets the 1280-wide screen
		toX = 0 - ((backActor.getWidth() * backActor.getScaleX()) - GdxViewport.WORLD_WIDTH);
		
		subFrame_0 = new SimpleActor(atlas.findRegion("sub_frame", 0));
		subFrame_0.setOrigin(Align.center);
		// Vertically centred on y 480: a frame 200 tall gets y 380. It is tilted 10 degrees about
		// its centre.
		subFrame_0.setPosition(300, 480 - subFrame_0.getHeight() / 2);
		subFrame_0.setRotation(10);
		// An alpha action with no duration takes effect on the first act, so the frame stays
		// invisible until showSubFrame fades it in.
		subFrame_0.addAction(Actions.alpha(0));
		
		subFrame_1 = new SimpleActor(atlas.findRegion("sub_frame", 1));
		subFrame_1.setOrigin(Align.center);
		// Starts 15 units before the previous frame's unrotated right edge; the third frame
		// overlaps by 5.
		subFrame_1.setPosition((subFrame_0.getX() + subFrame_0.getWidth()) - 15, 480 - subFrame_1.getHeight() / 2);
		subFrame_1.setRotation(-5);
		subFrame_1.addAction(Actions.alpha(0));
		
		subFrame_2 = new SimpleActor(atlas.findRegion("sub_frame", 2));
		subFrame_2.setOrigin(Align.center);
		subFrame_2.setPosition((subFrame_1.getX() + subFrame_1.getWidth()) - 5, 480 - subFrame_2.getHeight() / 2);
		subFrame_2.setRotation(5);
		subFrame_2.addAction(Actions.alpha(0));
		
		this.background.addActor(backActor);
		this.background.addActor(subFrame_0);
		this.background.addActor(subFrame_1);
		this.background.addActor(subFrame_2);
	}
	
	/**
	 * Drops the frame 50 units, then fades it in over 0.5 s while raising it back over 2 s with a
	 * swingOut overshoot, so it ends where populate put it.
	 */
	private void showSubFrame(final Actor actor) {
		actor.moveBy(0, -50);
		actor.addAction(Actions.parallel(Actions.alpha(1, 0.5f), Actions.moveBy(0, 50, 2f, Interpolation.swingOut)));
	}
	
	@Override
	public void ready() {
		super.ready();
		GdxGame.getSound().playSound("hero_equip");
		// Frames appear at 3, 6 and 9 s, all within the 16 s pan; as children of background, they
		// move with it.
		background.addAction(Actions.parallel(Actions.moveTo(toX, 0, 16f, Interpolation.smooth), 
			Actions.sequence(
				Actions.delay(3),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						showSubFrame(subFrame_0);
					}
				}),
				Actions.delay(3),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						showSubFrame(subFrame_1);
					}
				}),
				Actions.delay(3),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						showSubFrame(subFrame_2);
					}
				})
			)
		));
	}
}
