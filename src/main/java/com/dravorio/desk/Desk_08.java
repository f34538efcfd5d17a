/*
 * Builds a desk scene in which eight round buttons, a lever, a code lock and an unlock button form
 * a chain of steps. In phase one, pulling the lever checks the buttons against VALID_SEQUENCE; if
 * they match, it powers the code lock and disables the buttons. In phase two, the lever toggles
 * the lock, and the first time it turns the lock back on the handle breaks off and gets a
 * LeverDrag listener. Once the handle is dropped on leverPlace, which outside code checks through
 * checkLever and completes with leverSet, enableHint flashes the code's order and lets isValid
 * accept VALID_CODE. That unlocks the exit, which marks room 9 solved and opens Room_09.
 */
package com.dravorio.desk;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.CodeLock2;
import com.dravorio.actors.RoundButton;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleAnimatedActor;
import com.dravorio.actors.SimpleUnlockButton;
import com.dravorio.escape.GdxGame;
import com.dravorio.game.Room_09;
import com.dravorio.listeners.LeverDrag;
import com.dravorio.utils.Prefs;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class Desk_08 extends DeskStage {

	private SimpleAnimatedActor unlockBlock;
	private SimpleUnlockButton unlockButton;
	private CodeLock2 codeLock;

	private SimpleActor lever;
	private SimpleActor leverPlace;
	private RoundButton[] buttons;
	/**
	 * Blocks lever clicks while an animation runs. A successful phase-one pull leaves it set, so
	 * only onCodeLockPowerOn or one of the animation callbacks clears it.
	 */
	private boolean leverInProcess;

	/**
	 * False until enableHint runs, and false again after the code is accepted, so isValid rejects
	 * every code outside that window.
	 */
	private boolean hintEnabled;

	private static final String VALID_CODE = "5839";
	private static final String VALID_SEQUENCE = "11001011";

	private static final int TRY_TO_BREAK = 1;
	/**
	 * With TRY_TO_BREAK at 1, the first time the lever turns the lock back on in phase two, the
	 * handle breaks.
	 */
	private int tryCount;

	public Desk_08(Viewport viewport) {
		super(viewport, 8, 9);
	}

	@Override
	public void populate() {
		super.populate();

		TextureAtlas atlas = GdxGame.getAssets().getManager().get("na/desk_08.atlas");
		TextureAtlas atlas2 = GdxGame.getAssets().getManager().get("png/desk_08.txt");

		SimpleActor back = new SimpleActor(atlas.findRegion("back"));

		unlockButton = new SimpleUnlockButton(false) {
			@Override
			public void clicked() {
				super.clicked();
				Prefs.setRoomSolved(9);
				backToRoom();
			}
		};
		unlockButton.setPosition(61.5f, 265.5f);

		Array<TextureRegion> array = new Array<>();
		for (int i = 0; i < 5; i++) {
			array.add(new TextureRegion(atlas2.findRegion("cap", i)));
		}
		unlockBlock = new SimpleAnimatedActor(0.08f, array, Animation.PlayMode.NORMAL);
		unlockBlock.setTouchable(Touchable.disabled);
		unlockBlock.setOrigin(Align.center);
		unlockBlock.setScale(0.75f);
		unlockBlock.setPosition(
				unlockButton.getX() + unlockButton.getWidth() / 2 - unlockBlock.getWidth() / 2,
				unlockButton.getY() + unlockButton.getHeight() / 2 - unlockBlock.getHeight() / 2);

		codeLock = new CodeLock2();
		codeLock.setPosition(22, 512);

		lever = new SimpleActor(atlas2.findRegion("lever"));
		// Pivot sits 14 units in from the left edge at half height, so rotations swing the handle
		// around its base.
		lever.setOrigin(14, lever.getHeight() / 2);
		lever.setPosition(540, 504.5f);
		lever.setRotation(30f);

		// Invisible 60 by 60 target whose hitbox checkLever tests against the loose handle's
		// hitbox.
		leverPlace = new SimpleActor(60, 60, new Color());
		leverPlace.setPosition(78, 620);

		lever.addListener(new ClickListener() {

			// Kept per listener, so it is lost when clearListeners removes this listener.
			private boolean phaseTwo;

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				// если анимация не завершина, отмена действия
				if (leverInProcess) return;
				leverInProcess = true;

				// вторая фаза - вкл/выкл блока
				if (phaseTwo) {
					// A lock that is on is turned off by swinging the lever back up +65. A lock
					// that is off is turned on by pulling the lever down −65, and powerOn runs
					// only after that rotation finishes.
					if (codeLock.isEnabled()) {
						codeLock.powerOff();
						GdxGame.getSound().playSound("lever_off");
						lever.addAction(sequence(
								rotateBy(65, 0.4f, Interpolation.smooth),
								run(new Runnable() {
									@Override
									public void run() {
										// снимаем блокировку ручки
										leverInProcess = false;
									}
								})
						));
					} else {
						GdxGame.getSound().playSound("lever_on");
						lever.addAction(sequence(
								rotateBy(-65, 0.4f, Interpolation.smooth),
								run(new Runnable() {
									@Override
									public void run() {
										codeLock.powerOn();

										tryCount++;
										if (tryCount >= TRY_TO_BREAK) {
											// сломалась рукоятка
											GdxGame.getSound().playSound("lever_break");

											// Removes this click listener before the break
											// animation, so the handle can no longer toggle the
											// lock. It responds only to the drag listener added
											// once the 0.5 s move finishes.
											lever.clearListeners();
											lever.addAction(sequence(
													moveBy(65, 30, 0.5f, Interpolation.smooth),
													Actions.run(new Runnable() {
														@Override
														public void run() {
															lever.addListener(new LeverDrag(lever));
															nextHint();
														}
													})
											));
										}
									}
								})
						));
					}
				} else {
					// первая фаза - проверка позиции кнопок
					if (buttonsStateValid()) {
						// компбинация верна - активируем ввод кода
						GdxGame.getSound().playSound("lever_on");
					} else {
						// компбинация неверна - дёргаем "сломанный" рычаг
						GdxGame.getSound().playSound("lever_try");
					}
					// The lever always pulls down, even on a wrong combination. A wrong one makes
					// it spring back +65 with swingOut, while a right one leaves it down.
					lever.addAction(sequence(
							rotateBy(-65, 0.4f, Interpolation.smooth),
							delay(0.2f),
							run(new Runnable() {
								@Override
								public void run() {
									// Reads the buttons again once the 0.6 s pull and pause have
									// finished, so this result decides the outcome.
									if (buttonsStateValid()) {
										codeLock.powerOn();
										nextHint();
										// отключаем кнопки
										for (int i = 0; i < buttons.length; i++) {
											buttons[i].disable();
										}
										// переключаемся на вторую фазу
										phaseTwo = true;
									} else {
										lever.addAction(sequence(
												rotateBy(65, 0.5f, Interpolation.swingOut),
												Actions.run(new Runnable() {
													@Override
													public void run() {
														// снимаем блокировку ручки
														leverInProcess = false;
													}
												})
										));
									}
								}
							})
					));
				}
			}
		});

		// Index order matters: buttonsStateValid joins the values of buttons 0 to 7 in this order.
		// The labelled buttons 2, 5, 7 and 0 are the ones enableHint lights.
		buttons = new RoundButton[8];

		buttons[0] = new RoundButton("circle_nine");
		buttons[0].setPosition(319, 189);

		buttons[1] = new RoundButton("");
		buttons[1].setPosition(505, buttons[0].getY());

		buttons[2] = new RoundButton("circle_five");
		buttons[2].setPosition(673, buttons[0].getY());

		buttons[3] = new RoundButton("");
		buttons[3].setPosition(817, buttons[0].getY());

		buttons[4] = new RoundButton("");
		buttons[4].setPosition(1165, buttons[0].getY());

		buttons[5] = new RoundButton("circle_eight");
		buttons[5].setPosition(buttons[4].getX(), 360);

		buttons[6] = new RoundButton("");
		buttons[6].setPosition(buttons[4].getX(), 525);

		buttons[7] = new RoundButton("circle_three");
		buttons[7].setPosition(923, 665);

		background.addActor(back);
		background.addActor(codeLock);
		background.addActor(unlockButton);
		background.addActor(unlockBlock);
		for (int i = 0; i < buttons.length; i++) {
			background.addActor(buttons[i]);
		}
		background.addActor(lever);
		background.addActor(leverPlace);
	}

	@Override
	public boolean isValid(String code) {
		// Success is reported only once. The code's own true return is used, not DeskStage's.
		if (!hintEnabled) return false;

		if (code.equals(VALID_CODE)) {
			hintEnabled = false;
			unlockBlock.start();
			unlockButton.powerOn();
			GdxGame.getSound().playSound("btn_solved_open");
			return true;
		}
		return false;
	}

	/**
	 * Lights the labelled buttons 2, 5, 7, 0 (5, 8, 3, 9) in turn, 0.2 s apart, to show the order
	 * of the code digits.
	 */
	private void enableHint() {
		hintEnabled = true;
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].off();
		}
		buttons[2].activateAlt();
		addAction(sequence(
				delay(0.2f),
				run(new Runnable() {
					@Override
					public void run() {
						buttons[5].activateAlt();
					}
				}),
				delay(0.2f),
				run(new Runnable() {
					@Override
					public void run() {
						buttons[7].activateAlt();
					}
				}),
				delay(0.2f),
				run(new Runnable() {
					@Override
					public void run() {
						buttons[0].activateAlt();
					}
				})
		));
	}

	/**
	 * Public so code outside this class, such as the drag handling, can ask whether the handle has
	 * been dropped over the target.
	 */
	public boolean checkLever() {
		return Intersector.overlapConvexPolygons(lever.getHitbox(), leverPlace.getHitbox());
	}

	public void leverSet() {
		GdxGame.getSound().playSound("lever_insert");
		lever.clearListeners();
		lever.addAction(sequence(
				parallel(
						moveTo(
								leverPlace.getX() + leverPlace.getWidth() / 2 - lever.getOriginX(),
								leverPlace.getY() + leverPlace.getHeight() / 2 - lever.getOriginY()
								, 0.6f),
						rotateTo(130, 0.6f)
				),
				delay(0.2f),
				run(new Runnable() {
					@Override
					public void run() {
						GdxGame.getSound().playSound("lever_on");
						lever.addAction(sequence(
								rotateBy(-80, 0.6f, Interpolation.smooth),
								Actions.run(new Runnable() {
									@Override
									public void run() {
										enableHint();
										nextHint();
									}
								})
						));
					}
				})
		));
	}

	/**
	 * Releases the lever lock that a successful phase-one pull leaves set.
	 */
	public void onCodeLockPowerOn() {
		leverInProcess = false;
	}

	private boolean buttonsStateValid() {
		// Concatenates each button's value in index order. It passes only when the result equals
		// VALID_SEQUENCE, so buttons 0, 1, 4, 6 and 7 must give "1" and buttons 2, 3 and 5 must
		// give "0".
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < buttons.length; i++) {
			builder.append(buttons[i].getValue());
		}
		return VALID_SEQUENCE.equals(builder.toString());
	}

	@Override
	public void backToRoom() {
		// Waits 1.6 s after the base class handles leaving, then swaps this stage for a new
		// Room_09.
		super.backToRoom();
		addAction(sequence(
				delay(1.6f),
				run(new Runnable() {
					@Override
					public void run() {
						hide(new Room_09(getViewport()));
					}
				})
		));
	}
}
