/*
 * Builds a desk scene with four linked dials, a monitor, a code lock and an exit handle, and steps
 * the player through them in order. populate creates and places the actors once. Clicking a dial
 * turns it, moves the pointers of linked dials, and 0.2 s later checks whether all four report
 * connected; if they do, the monitor powers on. isValid then takes three codes in turn, tracked by
 * step, and lights one exit bar for each. After the third code the unlock button powers on, and
 * clicking it marks the room solved and returns to the room scene.
 */
package com.dravorio.desk;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.CodeLock;
import com.dravorio.actors.Dial;
import com.dravorio.actors.Monitor;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleAnimatedActor;
import com.dravorio.actors.SimpleUnlockButton;
import com.dravorio.escape.GdxGame;
import com.dravorio.escape.GdxViewport;
import com.dravorio.game.Room_06;
import com.dravorio.utils.Prefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class Desk_06 extends DeskStage {

	/**
	 * Cap drawn over the unlock button, made from the five atlas frames "cap" 0 to 4 at 0.08 s
	 * each. It plays once, through start(), when the third code is accepted.
	 */
	private SimpleAnimatedActor unlockBlock;
	private SimpleUnlockButton unlockButton;
	private CodeLock codeLock;

	private Monitor monitor;

	private Dial[] dials;
	/**
	 * Set on every dial click that gets through, and cleared only when the delayed check finds a
	 * dial that is not connected. Once all four connect it stays true, so the dials stop turning
	 * for the rest of the scene.
	 */
	private boolean dialsLocked;

	private Actor[] bars;

	/**
	 * Index of the next code isValid expects (0, 1 or 2), and also the index of the bar to light.
	 * It reaches 3 after the last code, and then no branch matches.
	 */
	private int step;

	private static final String PASS_0 = "4270";
	private static final String PASS_1 = "1216";

	public Desk_06(Viewport viewport) {
		super(viewport, 6, 6);
	}

	@Override
	public void populate() {
		super.populate();

		TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_06.txt");

		monitor = new Monitor();
		monitor.setPosition(230, 390);

		dials = new Dial[4];
		// All four overrides play the click sound even while the dials are locked. Only an
		// unlocked dial turns itself through super.clicked and passes its index to dialClick.
		dials[0] = new Dial(4) {
			@Override
			public void clicked() {
				GdxGame.getSound().playSound("btn_big");
				if (!dialsLocked) {
					super.clicked();
					dialClick(0);
				}
			}
		};
		dials[0].setPosition(monitor.getX() - 229, monitor.getY() + 157);

		dials[1] = new Dial(4) {
			@Override
			public void clicked() {
				GdxGame.getSound().playSound("btn_big");
				if (!dialsLocked) {
					super.clicked();
					dialClick(1);
				}
			}
		};
		dials[1].setPosition(monitor.getX() + 564, dials[0].getY());

		dials[2] = new Dial(0) {
			@Override
			public void clicked() {
				GdxGame.getSound().playSound("btn_big");
				if (!dialsLocked) {
					super.clicked();
					dialClick(2);
				}
			}
		};
		dials[2].setPosition(dials[1].getX(), monitor.getY() - 148);

		dials[3] = new Dial(0) {
			@Override
			public void clicked() {
				GdxGame.getSound().playSound("btn_big");
				if (!dialsLocked) {
					super.clicked();
					dialClick(3);
				}
			}
		};
		dials[3].setPosition(dials[0].getX(), dials[2].getY());
		// Runs the fixed series of setup calls once all four dials exist and before they are added
		// to the stage.
		setupDials();

		Actor handle = new SimpleActor(atlas.findRegion("exit_back"));
		handle.setPosition(GdxViewport.WORLD_WIDTH - handle.getWidth(), 290);

		unlockButton = new SimpleUnlockButton(false) {
			@Override
			public void clicked() {
				super.clicked();
				Prefs.setRoomSolved(6);
				backToRoom();
			}
		};
		// Centres the button on the handle, then shifts it 17 right and 8 up.
		unlockButton.setPosition(
				handle.getX() + handle.getWidth() / 2 - unlockButton.getWidth() / 2 + 17,
				handle.getY() + handle.getHeight() / 2 - unlockButton.getHeight() / 2 + 8);

		Array<TextureRegion> array = new Array<>();
		for (int i = 0; i < 5; i++) {
			array.add(new TextureRegion(atlas.findRegion("cap", i)));
		}
		unlockBlock = new SimpleAnimatedActor(0.08f, array, Animation.PlayMode.NORMAL);
		unlockBlock.setTouchable(Touchable.disabled);
		unlockBlock.setOrigin(Align.center);
		unlockBlock.setScale(0.8f);
		unlockBlock.setPosition(
				unlockButton.getX() + unlockButton.getWidth() / 2 - unlockBlock.getWidth() / 2,
				unlockButton.getY() + unlockButton.getHeight() / 2 - unlockBlock.getHeight() / 2);

		codeLock = new CodeLock();
		codeLock.setPosition(
				monitor.getX() + monitor.getWidth() / 2 - codeLock.getWidth() / 2,
				monitor.getY() - 30 - codeLock.getHeight());

		Actor platform = decorPlate();
		platform.setPosition(GdxViewport.WORLD_WIDTH - 10 - platform.getWidth(), 210);

		Actor connector1 = decorBottomContacts(3);
		connector1.setX(dials[2].getX() + dials[2].getWidth() / 2 - connector1.getWidth() / 2);

		Actor connector2 = decorBottomContacts(3);
		connector2.setX(dials[3].getX() + dials[3].getWidth() / 2 - connector2.getWidth() / 2);

		Actor wire = decorContactLine();
		wire.setOrigin(Align.right);
		wire.setScale(0.9f);
		wire.setPosition(GdxViewport.WORLD_WIDTH - wire.getWidth(), handle.getY() + handle.getHeight() - 2);

		// Actors draw in the order they are added. The cap follows the button so it covers it, and
		// the dials and bars come after the platform so they stay on top.
		background.addActor(connector1);
		background.addActor(connector2);
		background.addActor(wire);

		background.addActor(monitor);
		background.addActor(handle);
		background.addActor(unlockButton);
		background.addActor(unlockBlock);
		background.addActor(codeLock);

		background.addActor(platform);

		for (int i = 0; i < dials.length; i++) {
			background.addActor(dials[i]);
		}

		bars = new Actor[3];
		// Stacks three hidden bars upward from 10 right and 35 above the handle's corner. Each
		// bar's y is the previous bar's y plus its height.
		float barX = handle.getX() + 10;
		float barY = handle.getY() + 35;
		for (int i = 0; i < bars.length; i++) {
			bars[i] = new SimpleActor(atlas.findRegion("exit_bar"));
			bars[i].setPosition(barX, barY);
			bars[i].addAction(alpha(0));
			background.addActor(bars[i]);
			barY += bars[i].getHeight();
		}
	}

	private void setupDials() {
		dials[2].setup(4);
		dials[3].setup(4);
		dials[0].setup(2);
		dials[1].setup(2);
		dials[2].setup(2);
		dials[0].setup(1);
		dials[1].setup(1);
		dials[1].setup(5);
		dials[2].setup(5);
		dials[3].setup(5);
	}

	/**
	 * Links between dials: clicking 0 or 3 moves the pointers of 1 and 2, clicking 1 moves 0, and
	 * clicking 2 moves 3. The lock is set first, so clicks made during the 0.2 s wait only play
	 * the sound.
	 */
	private void dialClick(int dial) {
		dialsLocked = true;
		switch (dial) {
			case 0: {
				dials[1].pointerMove();
				dials[2].pointerMove();
				break;
			}
			case 1: {
				dials[0].pointerMove();
				break;
			}
			case 2: {
				dials[3].pointerMove();
				break;
			}
			case 3: {
				dials[1].pointerMove();
				dials[2].pointerMove();
				break;
			}
		}
		// The connection check waits 0.2 s, giving the pointer moves time to settle before
		// isConnected is read.
		addAction(sequence(
				delay(0.2f),
				run(new Runnable() {
					@Override
					public void run() {
						boolean stateValid = true;
						for (int i = 0; i < dials.length; i++) {
							if (!dials[i].isConnected()) {
								stateValid = false;
								break;
							}
						}
						if (stateValid) {
							monitor.powerOn();
							nextHint();
						} else {
							dialsLocked = false;
						}
					}
				})
		));
	}

	@Override
	public boolean isValid(String code) {
		// Each stage runs only when step matches, so codes must come in order. A correct later
		// code entered early has no effect.
		if (step == 0 && code.equals(PASS_0)) {
			bars[step].addAction(fadeIn(0.3f));
			GdxGame.getSound().playSound("stage_indicator");
			monitor.nextChanel();
			GdxGame.getSound().playSound("text_appear");
			nextHint();
			step++;
		} else if (step == 1) {
			// Stage 1 takes the current local time as four digits, in 12-hour or 24-hour form. At
			// 14:05 both "0205" and "1405" pass, and at 09:30 only "0930" passes because the two
			// forms match.
			String time24 = new SimpleDateFormat("HHmm").format(Calendar.getInstance().getTime());
			if (code.equals(new SimpleDateFormat("hhmm").format(Calendar.getInstance().getTime()))
					|| code.equals(time24)) {
				bars[step].addAction(fadeIn(0.3f));
				GdxGame.getSound().playSound("stage_indicator");
				monitor.nextChanel();
				GdxGame.getSound().playSound("text_appear");
				nextHint();
				// The monitor switches channel at once and again 0.7 s later, playing a sound each
				// time.
				addAction(sequence(
						delay(0.7f),
						run(new Runnable() {
							@Override
							public void run() {
								monitor.nextChanel();
								GdxGame.getSound().playSound("text_appear");
							}
						})
				));
				step++;
			}
		} else if (step == 2 && code.equals(PASS_1)) {
			GdxGame.getSound().playSound("stage_indicator");
			// The unlock only starts once the last bar has finished its 0.3 s fade-in.
			bars[step].addAction(sequence(
					fadeIn(0.3f),
					run(new Runnable() {
						@Override
						public void run() {
							unlockBlock.start();
							unlockButton.powerOn();
							GdxGame.getSound().playSound("btn_solved_open");
						}
					})
			));
			step++;
		}
		// Whatever happens above, the result returned is the one DeskStage gives for the same
		// code.
		return super.isValid(code);
	}

	/**
	 * Public so code outside this class can decide when the lock turns on.
	 */
	public void codeLockPowerOn() {
		codeLock.powerOn();
	}

	@Override
	public void backToRoom() {
		// Waits 1.6 s after the base class handles leaving, then hides this stage in favour of a
		// new Room_06.
		super.backToRoom();
		addAction(sequence(
				delay(1.6f),
				run(new Runnable() {
					@Override
					public void run() {
						hide(new Room_06(getViewport()));
					}
				})
		));
	}
}
