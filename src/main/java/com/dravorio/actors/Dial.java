/*
 * Eight-position rotary dial whose arrow turns 45 degrees clockwise per click while pos advances
 * from 0 to 7 and back to 0. It counts as connected when pos equals the target given at
 * construction. The lamp turns red as soon as a move leaves the target. It turns green, with a
 * sound, only after the 0.2 second turn that lands on the target finishes. setup turns the arrow
 * instantly with no sound or lamp change.
 */
package com.dravorio.actors;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

public class Dial extends Group {
	public Dial(int target) {
		conPos = target;
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_06.txt");
		Actor back = new SimpleActor(atlas.findRegion("arrow_back"));
		setSize(back.getWidth(), back.getHeight());
		setOrigin(Align.center);
		final Group buttonGroup = new Group();
		Actor circle = new SimpleActor(atlas.findRegion("dial"));
		circle.setOrigin(Align.center);
		if (target == 4) {
			circle.rotateBy(180f);
		}
		buttonGroup.setSize(circle.getWidth(), circle.getHeight());
		buttonGroup.setPosition(getWidth() / 2f - buttonGroup.getWidth() / 2f - 4f, getHeight() / 2f - buttonGroup.getHeight() / 2f + 6f);
		arrow = new SimpleActor(atlas.findRegion("arrow"));
		// Sets the arrow's pivot inside its image; the arrow, both lamps and the button group's
		// press scaling are all placed around this point.
		arrow.setOrigin(34f, 33f);
		arrow.setPosition(buttonGroup.getWidth() / 2f - arrow.getOriginX(), buttonGroup.getHeight() / 2f - arrow.getOriginY());
		lampGreen = new SimpleActor(atlas.findRegion("lamp_green"));
		lampGreen.setPosition(arrow.getX() + arrow.getOriginX() - lampGreen.getWidth() / 2f, arrow.getY() + arrow.getOriginY() - lampGreen.getHeight() / 2f);
		lampRed = new SimpleActor(atlas.findRegion("lamp_red"));
		lampRed.setPosition(lampGreen.getX(), lampGreen.getY());
		lampGreen.setVisible(false);
		lampRed.setVisible(true);
		// Pressing scales the group to 0.95 about the pivot; touchUp and cancel both restore 1.0,
		// so an interrupted touch does not leave it shrunk.
		buttonGroup.setOrigin(arrow.getX() + arrow.getOriginX(), arrow.getY() + arrow.getOriginY());
		buttonGroup.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				buttonGroup.setScale(0.95f);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				buttonGroup.setScale(1.0f);
			}

			@Override
			public void cancel() {
				super.cancel();
				buttonGroup.setScale(1.0f);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Dial.this.clicked();
			}
		});
		buttonGroup.addActor(circle);
		buttonGroup.addActor(arrow);
		buttonGroup.addActor(lampGreen);
		buttonGroup.addActor(lampRed);
		addActor(back);
		addActor(buttonGroup);
	}

	public boolean isConnected() {
		return pos == conPos;
	}

	private void step() {
		// Wraps after position 7, so eight steps return pos to where it started.
		if (pos + 1 == 8) {
			pos = 0;
		} else {
			++pos;
		}
	}

	/**
	 * Example: setup(3) from pos 0 gives pos 3 and a 135 degree clockwise turn. The lamps are
	 * untouched, so landing on the target here still shows red.
	 */
	public void setup(int steps) {
		for (int i = 0; i < steps; ++i) {
			step();
			arrow.rotateBy(-45f);
		}
	}

	public void pointerMove() {
		step();
		// Example: with target 2, pos 1 moves to pos 2, so red stays showing until the turn ends
		// and green appears; isConnected is already true during the turn.
		if (pos != conPos) {
			lampGreen.setVisible(false);
			lampRed.setVisible(true);
		}
		GdxGame.getSound().playSound("mech_rotate");
		arrow.addAction(sequence(Actions.rotateBy(-45f, 0.2f, Interpolation.elasticOut), run(new Runnable() {
			@Override
			public void run() {
				// Checks pos when this turn ends, so if another click moved pos on during the
				// turn, the green lamp is not shown for the target that was passed.
				if (pos == conPos) {
					lampGreen.setVisible(true);
					lampRed.setVisible(false);
					GdxGame.getSound().playSound("skill_correct");
				}
			}
		})));
	}

	public void clicked() {
		pointerMove();
	}

	private int pos;
	private int conPos;
	private Actor arrow;
	private Actor lampGreen;
	private Actor lampRed;
}
