/*
 * Plays a scripted ending whose numbered steps come from the base stage. Steps 1 and 2 swap three
 * backgrounds behind black fades and reveal three monitors. Step 4 dims the scene and slides a
 * clipped hand into a sub-frame. Step 5 fades that frame out and starts an explosion with a screen
 * shake and staggered monitor noise. Backgrounds, monitors and the optional coffee share one
 * group, so the shake and the final zoom move them together, while the sub-frame actors sit in the
 * ui layer and stay still. The closing monitor animation needs both step 6 and the end of the
 * noise sequence, and act polls two flags so either may come first.
 */
package com.dravorio.endings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.EndMonitor;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleBars;
import com.dravorio.escape.GdxGame;
import com.dravorio.escape.GdxViewport;
import com.dravorio.utils.Prefs;

public class Ending_06 extends EndingStage {
	/**
	 * Holds every scene actor except the sub-frame ones; its centre origin makes the final scaleTo
	 * zoom around the middle of the group.
	 */
	private Group quakeLayer;
	private Actor back_0, back_1, back_2;
	private Actor armBack;
	private Actor click, bars;
	private SimpleActor arm;
	private Actor coffee;
	private EndMonitor[] monitors;
	/**
	 * Set by step 6; act clears it again as it starts enableMonitors, so the closing animation
	 * runs once.
	 */
	private boolean endTrigger;
	/**
	 * Set only by the last step of brokeMonitors, 3.5 s after it starts (0.4 + 1 + 1.1 + 1).
	 */
	private boolean blackOutDone;

	public Ending_06(Viewport viewport) {
		super(viewport);
	}

	@Override
	public void populate() {
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("na/ending_06.atlas");
		TextureAtlas pngAtlas = GdxGame.getAssets().getManager().get("png/ending_06.txt");

		quakeLayer = new Group();
		quakeLayer.setSize(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT);
		quakeLayer.setOrigin(Align.center);
		background.addActor(quakeLayer);

		back_0 = new SimpleActor(atlas.findRegion("back", 0));
		back_0.setScale(1.25f);
		back_1 = new SimpleActor(atlas.findRegion("back", 1));
		back_1.setScale(1.25f);
		back_1.setVisible(false);
		back_2 = new SimpleActor(atlas.findRegion("back", 2));
		back_2.setScale(1.25f);
		back_2.setVisible(false);

		monitors = new EndMonitor[3];
		monitors[0] = new EndMonitor("moscow", "moscow_end", 5);
		monitors[1] = new EndMonitor("paris", "paris_end", 3);
		monitors[2] = new EndMonitor("usa", "usa_end", 3);
		monitors[2].setBadPlayMode(Animation.PlayMode.LOOP_PINGPONG);

		armBack = new SimpleActor(atlas.findRegion("sub_frame"));
		// Centres the frame on x 640 and y 520 (480 + 40).
		armBack.setPosition(640 - armBack.getWidth() / 2, 480 - armBack.getHeight() / 2 + 40);

		arm = new SimpleActor(pngAtlas.findRegion("hand"));
		// Clips the hand to the frame's rectangle, so the parts moved outside it during the
		// slide-in are not drawn.
		arm.enableClipping(new Rectangle(armBack.getX(), armBack.getY(), armBack.getWidth(), armBack.getHeight()));
		arm.setPosition(armBack.getX(), armBack.getY() + 70);
		// Starts the hand 250 px left and 150 px up of its rest spot; showSubFrame moves it back
		// by +250 x and -95 then -60 y, ending 5 px below the rest spot.
		arm.moveBy(-250, 150);

		click = new SimpleActor(pngAtlas.findRegion("click"));
		click.setPosition(armBack.getX() + armBack.getWidth() / 2 - click.getWidth() / 2,
				armBack.getY() + armBack.getHeight() / 2 - click.getHeight() / 2);
		click.setOrigin(Align.center);
		// Offsets the prompt 140 px right and 20 px down from the frame centre; the 40 px rise in
		// showSubFrame leaves it 20 px above centre.
		click.moveBy(140, -20);

		bars = new SimpleBars(armBack.getWidth(), armBack.getHeight(), 3, new Color(0.7647059f, 0.9019608f, 0.9019608f, 1f));
		bars.setPosition(armBack.getX(), armBack.getY());

		armBack.setVisible(false);
		arm.setVisible(false);
		click.setVisible(false);
		bars.setVisible(false);

		quakeLayer.addActor(back_0);
		quakeLayer.addActor(back_1);
		quakeLayer.addActor(back_2);

		// add TVs here
		float x = 56;
		// Lays the monitors left to right at y 461, starting at x 56; each next one starts at the
		// previous x plus its width plus a 94 px gap.
		for (int i = 0; i < monitors.length; i++) {
			monitors[i].setVisible(false);
			monitors[i].setPosition(x, 461);
			quakeLayer.addActor(monitors[i]);

			x += monitors[i].getWidth() + 94;
		}

		// The coffee exists only while hidden item 10 is not found, so coffee stays null otherwise
		// and step 2 checks for that.
		if (!Prefs.isItemFound(10)) {
			coffee = new SimpleActor(pngAtlas.findRegion("hob", 10));
			coffee.setPosition(350, 220);
			coffee.setOrigin(Align.center);
			coffee.setScale(.5f);
			coffee.setVisible(false);
			coffee.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					coffee.setVisible(false);
					// Passes a new actor built from the same region, together with the item
					// number, instead of the clicked actor.
					foundHiddenObject(new SimpleActor(pngAtlas.findRegion("hob", 10)), 10);
				}
			});
			quakeLayer.addActor(coffee);
		}

		ui.addActor(armBack);
		ui.addActor(arm);
		ui.addActor(click);
		ui.addActor(bars);

		super.populate();
	}

	@Override
	public void ready() {
		super.ready();

		GdxGame.getSound().playSound("laser_enter");
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Step 6 may arrive before or after the noise sequence ends; whichever comes second lets
		// this fire on the next frame.
		if (blackOutDone && endTrigger) {
			endTrigger = false;
			enableMonitors();
		}
	}

	private void enableMonitors() {
		GdxGame.getSound().playMusicOnce("ending_button_gods");
		GdxGame.self().unlockAchievement("CggIu-P1sjgQAhAS");

		// Zooms the whole scene by 8% over 2 s around its centre while the monitors switch.
		quakeLayer.addAction(Actions.scaleTo(1.08f, 1.08f, 2f, Interpolation.smooth));
		// Monitors switch in the same order and with the same 1 s and 1.1 s gaps as in
		// brokeMonitors: middle first, then left, then right.
		monitors[1].toEnd();

		addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
			@Override
			public void run() {
				monitors[0].toEnd();
			}
		}), Actions.delay(1.1f), Actions.run(new Runnable() {
			@Override
			public void run() {
				monitors[2].toEnd();
			}
		})));
	}

	@Override
	public void onNextStep(int step) {
		super.onNextStep(step);
		switch (step) {
		case 1:
			Prefs.setEndingFound(6);
			GdxGame.getRuntime().haveKeyCode = false;
			updateTitle();

			// The swap happens in the run step, while the overlay is fully black, so the change is
			// hidden; the overlay then fades back over 0.4 s.
			backBlack.addAction(Actions.sequence(Actions.alpha(1, .4f), Actions.run(new Runnable() {
				@Override
				public void run() {
					back_0.setVisible(false);
					back_1.setVisible(true);

					GdxGame.getSound().playSound("ending_button_door");
				}
			}), Actions.alpha(0, .4f)));
			break;
		case 2:
			backBlack.addAction(Actions.sequence(Actions.alpha(1, .4f), Actions.run(new Runnable() {
				@Override
				public void run() {
					back_1.setVisible(false);
					back_2.setVisible(true);

					for (int i = 0; i < monitors.length; i++)
						monitors[i].setVisible(true);

					// Null when the hidden item was already found.
					if (coffee != null)
						coffee.setVisible(true);
				}
			}), Actions.alpha(0, .4f)));
			break;
		case 4:
			// Lets the dim overlay take touches while the sub-frame shows; step 5 turns this off
			// again once the overlay has faded.
			backBlack.setTouchable(Touchable.enabled);
			backBlack.addAction(Actions.sequence(Actions.alpha(.6f, .3f), Actions.run(new Runnable() {
				@Override
				public void run() {
					showSubFrame();
				}
			})));
			break;
		case 5:
			armBack.addAction(Actions.alpha(0, 1, Interpolation.smooth));
			arm.addAction(Actions.alpha(0, 1, Interpolation.smooth));
			click.addAction(Actions.alpha(0, 1, Interpolation.smooth));
			bars.addAction(Actions.alpha(0, 1, Interpolation.smooth));

			// The 0.3 s fade plus the 0.7 s wait matches the 1 s fade of the sub-frame actors, so
			// they are hidden only once transparent.
			backBlack.addAction(Actions.sequence(Actions.alpha(0, .3f), Actions.delay(0.7f), Actions.run(new Runnable() {
				@Override
				public void run() {
					backBlack.setTouchable(Touchable.disabled);

					armBack.setVisible(false);
					arm.setVisible(false);
					click.setVisible(false);
					bars.setVisible(false);

					GdxGame.getSound().playMusicOnce("ending_button_explo");

					quakeStart();
					brokeMonitors();
				}
			})));
			break;
		case 6:
			endTrigger = true;
			break;
		}
	}

	private void brokeMonitors() {
		// Starts 0.4 s after the explosion, and only the middle monitor gets true in toNoise; the
		// final run sets the flag that act waits for.
		addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable() {
			@Override
			public void run() {
				monitors[1].toNoise(true);
			}
		}), Actions.delay(1), Actions.run(new Runnable() {
			@Override
			public void run() {
				monitors[0].toNoise(false);
			}
		}), Actions.delay(1.1f), Actions.run(new Runnable() {
			@Override
			public void run() {
				monitors[2].toNoise(false);
			}
		}), Actions.delay(1), Actions.run(new Runnable() {
			@Override
			public void run() {
				blackOutDone = true;
			}
		})));
	}

	/**
	 * Eighteen nudges of 0.04 s each take 0.72 s in all; each run of six moves sums to zero in x
	 * (4 - 8 + 4 - 4 + 8 - 4) and in y, so the layer ends where it started.
	 */
	private void quakeStart() {
		float d = .04f;

		quakeLayer.addAction(Actions.sequence(Actions.moveBy(4, 0, d), Actions.moveBy(-8, 4, d),
				Actions.moveBy(4, -4, d), Actions.moveBy(-4, 4, d), Actions.moveBy(8, 0, d), Actions.moveBy(-4, -4, d),
				Actions.moveBy(4, 0, d), Actions.moveBy(-8, 4, d), Actions.moveBy(4, -4, d), Actions.moveBy(-4, 4, d),
				Actions.moveBy(8, 0, d), Actions.moveBy(-4, -4, d), Actions.moveBy(4, 0, d), Actions.moveBy(-8, 4, d),
				Actions.moveBy(4, -4, d), Actions.moveBy(-4, 4, d), Actions.moveBy(8, 0, d), Actions.moveBy(-4, -4, d)));
	}

	private void showSubFrame() {
		GdxGame.getSound().playSound("ending_button_press");

		// Alpha is set to zero before the actors are made visible, so the fade-ins below start
		// from transparent instead of flashing at full opacity; the click prompt keeps this zero
		// alpha through its 2.5 s delay.
		armBack.addAction(Actions.alpha(0));
		arm.addAction(Actions.alpha(0));
		bars.addAction(Actions.alpha(0));
		click.addAction(Actions.alpha(0));
		click.setScale(0.6f);

		armBack.setVisible(true);
		arm.setVisible(true);
		click.setVisible(true);
		bars.setVisible(true);

		armBack.addAction(Actions.alpha(1, 0.3f, Interpolation.smooth));
		arm.addAction(Actions.alpha(1, 0.3f, Interpolation.smooth));
		bars.addAction(Actions.alpha(1, 0.3f, Interpolation.smooth));

		// The hand slides 250 px right over 2.2 s. After 0.8 s it also drops 95 px and then 60 px
		// with an overshoot, finishing at 2.8 s.
		arm.addAction(Actions.parallel(Actions.moveBy(250, 0, 2.2f, Interpolation.smooth), Actions.sequence(
				Actions.delay(.8f), Actions.moveBy(0, -95, 1.4f, Interpolation.smooth), Actions.moveBy(0, -60, .6f, Interpolation.swingOut))));

		// The prompt appears at 2.5 s, before the hand settles, fading in over 0.2 s while rising
		// 40 px and growing from 0.6 to full size.
		click.addAction(Actions.sequence(Actions.delay(2.5f), Actions.parallel(Actions.alpha(1, .2f),
				Actions.moveBy(0, 40, .5f, Interpolation.swingOut), Actions.scaleTo(1, 1, .5f, Interpolation.swingOut))));
	}
}
