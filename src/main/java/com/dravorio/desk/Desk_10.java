/*
 * Builds a puzzle desk and runs it as a chain of stages tracked by step. Numbered buttons are
 * dropped into holes on a triangle through connectButton and disconnectButton, and checkLine
 * lights each side whose four holes add up to 17. Once all three sides are lit, enableDisplay
 * makes the placed buttons clickable and powers the lamp display. Digits go through clickNumber to
 * the display while step is below 3, and isValid advances step on each of two codes, the second
 * opening the cap to free the screwdriver. The screwdriver and wire checks move step to 3 and then
 * 4, after which digits go to romanNumbers; onUnlock sets step 5 and powers the exit button that
 * marks the room solved.
 */
package com.dravorio.desk;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ButtonHole;
import com.dravorio.actors.LampDisplay;
import com.dravorio.actors.MovingButton;
import com.dravorio.actors.RomanNumbers;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleUnlockButton;
import com.dravorio.escape.GdxGame;
import com.dravorio.escape.GdxViewport;
import com.dravorio.game.Room_10;
import com.dravorio.listeners.ScrewdriverDrag2;
import com.dravorio.listeners.WireDrag;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class Desk_10 extends DeskStage {
	private static final String PASS_1 = "2321";
	private static final String PASS_2 = "2618";
	
	private LampDisplay display;
	private SimpleActor cap;
	private SimpleActor screwdriver;
	private SimpleActor leftWire;
	private SimpleActor rightWire;
	private Actor bottomLine;
	private Actor leftLine;
	private Actor rightLine;
	private Actor seventeenOn;
	private Actor[] screws;
	private SimpleUnlockButton unlockButton;
	private RomanNumbers romanNumbers;
	
	private ButtonHole[] holes;

	/**
	 * Stage counter: 0 and 1 wait for the two codes, 2 means the cap is open, 3 means the right
	 * wire's screws are out, 4 means the wire is reconnected and digits feed romanNumbers, 5 means
	 * unlocked.
	 */
	private int step;

	public Desk_10(Viewport viewPort) {
		super(viewPort, 10, 10);
	}

	@Override
	public void populate() {
		super.populate();
		
		TextureAtlas deskAtlas = GdxGame.getAssets().getManager().get("png/desk_10_0.txt");
		
		// The triangle is centred on (640, 480) shifted by (21, 2); the lines, the seventeen lamp
		// and all nine holes are placed from its corner, so moving it moves the whole puzzle.
		Actor triangle = new SimpleActor(deskAtlas.findRegion("triangle"));
		triangle.setPosition(640 - triangle.getWidth() / 2 + 21,
				480 - triangle.getHeight() / 2 + 2);
		
		TextureAtlas.AtlasRegion lineRegion = deskAtlas.findRegion("line");
		bottomLine = new SimpleActor(lineRegion);
		bottomLine.setPosition(triangle.getX() + 93, triangle.getY() + 74);
		leftLine = new SimpleActor(lineRegion);
		leftLine.setPosition(bottomLine.getX() + 5, bottomLine.getY());
		// Both sides start from the bottom line's base point with small x offsets; the right one
		// pivots about its bottom-right corner, so its -60 turn mirrors the left one's 60.
		leftLine.setRotation(60);
		rightLine = new SimpleActor(lineRegion);
		rightLine.setPosition(bottomLine.getX() - 7, bottomLine.getY());
		rightLine.setOrigin(Align.bottomRight);
		rightLine.setRotation(-60);
		
		// All three sides start invisible; checkLine's alpha-zero test relies on this to play its
		// sound the first time a side lights.
		bottomLine.addAction(Actions.alpha(0));
		leftLine.addAction(Actions.alpha(0));
		rightLine.addAction(Actions.alpha(0));
		
		Actor seventeenOff = new SimpleActor(deskAtlas.findRegion("seventeen_off"));
		seventeenOff.setPosition(triangle.getX() + triangle.getWidth() / 2 - seventeenOff.getWidth() / 2,
									triangle.getY() + triangle.getHeight() / 2 - seventeenOff.getHeight() / 2 - 70);
		seventeenOn = new SimpleActor(deskAtlas.findRegion("seventeen_on"));
		seventeenOn.setPosition(seventeenOff.getX(), seventeenOff.getY());
		// The lit overlay sits exactly on the unlit label and is faded in by enableDisplay.
		seventeenOn.addAction(Actions.alpha(0));
		
		rightWire = new SimpleActor(deskAtlas.findRegion("wire"));
		rightWire.setOrigin(Align.center);
		
		// The left wire draws a flipped copy of the region, so flipping it leaves the right wire's
		// atlas region unmirrored.
		TextureRegion wireRegion = new TextureRegion(deskAtlas.findRegion("wire"));
		wireRegion.flip(true, false);
		leftWire = new SimpleActor(wireRegion);
		
		rightWire.setPosition(878, 475);
		leftWire.setPosition(415, 553);
		
		Actor exitBlock = new SimpleActor(deskAtlas.findRegion("exit_block"));
		exitBlock.setPosition(-3, 465);
		
		romanNumbers = new RomanNumbers();
		romanNumbers.setPosition(exitBlock.getX() + 120, exitBlock.getY() + 236);
		
		// Clicking records room 10 as solved and leaves through this class's backToRoom override,
		// which swaps in Room_10 after a delay.
		unlockButton = new SimpleUnlockButton(true) {
			@Override
			public void clicked() {
				super.clicked();
				Prefs.setRoomSolved(10);
				Desk_10.this.backToRoom();
			}
		};
		unlockButton.setPosition(exitBlock.getX() + 151.5f, exitBlock.getY() + 75);
		
		display = new LampDisplay();
		display.setPosition(932, 512);
		
		Actor screwdriverBox = new SimpleActor(deskAtlas.findRegion("screwdriver_box"));
		screwdriverBox.setPosition(18, 360);
		
		screwdriver = new SimpleActor(deskAtlas.findRegion("screwdriver"));
		screwdriver.setOrigin(Align.center);
		screwdriver.setPosition(screwdriverBox.getX() + screwdriverBox.getWidth() / 2 - screwdriver.getWidth() / 2,
								screwdriverBox.getY() + screwdriverBox.getHeight() / 2 - screwdriver.getHeight() / 2 + 2);
		
		cap = new SimpleActor(deskAtlas.findRegion("cap"));
		cap.setPosition(screwdriverBox.getX() - 4,
						screwdriverBox.getY() - 28);
		// The clipping rectangle is fixed at the cap's starting bounds; openCap later slides the
		// cap down by its full height, out of that rectangle.
		cap.enableClipping(new Rectangle(cap.getX(), cap.getY(), cap.getWidth(), cap.getHeight()));
		
		Actor capDecor = new SimpleActor(deskAtlas.findRegion("cap_decor"));
		capDecor.setPosition(cap.getX() + cap.getWidth() / 2 - capDecor.getWidth() / 2,
									cap.getY() - 10);
		
		Actor decor1 = new SimpleActor(deskAtlas.findRegion("decor", 0));
		decor1.setPosition(GdxViewport.WORLD_WIDTH - decor1.getWidth() - 48, 268);
		
		Actor decor2 = new SimpleActor(deskAtlas.findRegion("decor", 1));
		decor2.setPosition(775, 650);
		
		Actor decor3 = new SimpleActor(deskAtlas.findRegion("decor", 2));
		decor3.setPosition(cap.getX() + cap.getWidth() / 2 - decor3.getWidth() / 2, cap.getY() - 120);
		
		Actor decorPlate = decorPlate();
		decorPlate.setPosition(428, 698);
		
		Actor decorContacts = decorBottomContacts(6);
		decorContacts.setX(decor1.getX() + decor1.getWidth() / 2 - decorContacts.getWidth() / 2);
		
		// Add order is draw order: decor first, then the triangle parts, with the screwdriver
		// before the cap so the cap covers it until opened; screws and buttons come after the
		// wires and draw on top.
		background.addActor(decor1);
		background.addActor(decor2);
		background.addActor(decor3);
		background.addActor(decorPlate);
		background.addActor(decorContacts);
		
		background.addActor(triangle);
		background.addActor(bottomLine);
		background.addActor(leftLine);
		background.addActor(rightLine);
		background.addActor(seventeenOff);
		background.addActor(seventeenOn);
		
		background.addActor(exitBlock);
		background.addActor(unlockButton);
		background.addActor(romanNumbers);
		
		background.addActor(screwdriverBox);
		background.addActor(display);
		background.addActor(screwdriver);
		background.addActor(cap);
		background.addActor(capDecor);
		background.addActor(leftWire);
		background.addActor(rightWire);
		
		// Screws 0 and 1 hold the left wire and start hidden with it; screws 2 and 3 hold the
		// right wire and are removed in screwdriverCheckValid.
		screws = new Actor[4];
		for (int i = 0; i < screws.length; i++) {
			screws[i] = new SimpleActor(deskAtlas.findRegion("bolt"));
			screws[i].setOrigin(Align.center);
			background.addActor(screws[i]);
		}
		
		screws[0].setPosition(leftWire.getX() - 30, leftWire.getY() + 79);
		screws[1].setPosition(leftWire.getX() + 38, leftWire.getY() - 2);
		
		screws[2].setPosition(rightWire.getX() - 1, rightWire.getY() - 3);
		screws[3].setPosition(rightWire.getX() + 63, rightWire.getY() + 78);
		
		leftWire.addAction(Actions.alpha(0));
		screws[0].addAction(Actions.alpha(0));
		screws[1].addAction(Actions.alpha(0));
		
		// Each hole is built with its own button, valued 1 to 9, and each button is added after
		// its hole so it draws above it.
		holes = new ButtonHole[9];
		TextureAtlas.AtlasRegion buttonHoleRegion = deskAtlas.findRegion("button_hole");
		for (int i = 0; i < holes.length; i++) {
			MovingButton button = new MovingButton(deskAtlas.findRegion("button", i + 1), i + 1);
			ButtonHole buttonHole = new ButtonHole(buttonHoleRegion, button);
			holes[i] = buttonHole;
			background.addActor(buttonHole);
			background.addActor(button);
		}
		
		// Hole 0 is the apex, 1 and 2 run down the right side to corner 3, 4 to 6 run left along
		// the bottom, and 7 and 8 climb the left side at the heights of holes 2 and 1; checkLine's
		// index ranges depend on this numbering.
		holes[0].setPosition(triangle.getX() + triangle.getWidth() / 2 - holes[0].getWidth() / 2 + 2, triangle.getY() + 434);
		holes[1].setPosition(triangle.getX() + 355, triangle.getY() + 297);
		holes[2].setPosition(triangle.getX() + 434, triangle.getY() + 159);
		
		holes[3].setPosition(triangle.getX() + triangle.getWidth() - holes[3].getWidth() - 38, triangle.getY() + 24);
		
		holes[4].setPosition(triangle.getX() + 353, holes[3].getY());
		holes[5].setPosition(triangle.getX() + 196, holes[3].getY());
		holes[6].setPosition(triangle.getX() + 38, holes[3].getY());
		
		holes[7].setPosition(triangle.getX() + 117, holes[2].getY());
		
		holes[8].setPosition(triangle.getX() + 196, holes[1].getY());
	}

	/**
	 * Snaps the button into the first empty hole whose hitbox overlaps it and tweens it to that
	 * hole's centre over 0.2 s; only the first match is taken, and if no hole matches, nothing is
	 * moved or checked here.
	 */
	public void connectButton(MovingButton button) {
		boolean connect = false;
		for (int i = 0; i < holes.length; i++) {
			ButtonHole buttonHole = holes[i];
			if (buttonHole.getButton() == null && Intersector.overlapConvexPolygons(button.getHitbox(), buttonHole.getHitbox())) {
				connect = true;
				buttonHole.setButton(button);
				button.addAction(Actions.moveTo(buttonHole.getX() + buttonHole.getWidth() / 2 - button.getWidth() / 2,
												buttonHole.getY() + buttonHole.getHeight() / 2 - button.getHeight() / 2,
												0.2f, Interpolation.smooth));
				
				GdxGame.getSound().playSound("slider_end");
				break;
			}
		}
		
		if (connect) {
			// Sides share corner holes 0, 3 and 6, so three sums of 17 total 51 = 45 + corners,
			// forcing the corners to add up to 6; for example, holes 0 to 8 holding 1, 9, 5, 2, 8,
			// 4, 3, 7, 6 light all three sides. All three calls run before the test so every
			// side's lamp updates.
			boolean lineLeft = checkLine(leftLine, 6, 10);
			boolean lineRight = checkLine(rightLine, 0, 4);
			boolean lineBottom = checkLine(bottomLine, 3, 7);
			
			// Together the three ranges cover all nine holes, so this branch runs only with every
			// hole filled.
			if (lineLeft && lineRight && lineBottom) {
				enableDisplay();
				nextHint();
			}
		}
	}

	@Override
	public void exitPressed(String message) {
		// Before step 5 the caller's text is replaced by the unlock prompt when romanNumbers needs
		// confirming and by the exit prompt otherwise; from step 5 on, the message passes through.
		if (step == 5) {
			super.exitPressed(message);
		} else {
			super.exitPressed(Loc.getString(romanNumbers.needConfirm() ? "unlock_confirm" : "exit_confirm"));
		}
	}

	@Override
	public void confirmClose(int action) {
		if (step == 5) {
			super.confirmClose(action);
		} else {
			// Pairs with exitPressed: under the same condition an exit answer becomes ACT_UNLOCK,
			// and any other action passes through unchanged.
			super.confirmClose(romanNumbers.needConfirm() && action == ACT_EXIT ? ACT_UNLOCK : action);
		}
	}

	@Override
	public void onUnlock() {
		// Step 5 makes exitPressed and confirmClose pass their input through, and clickNumber only
		// plays a sound.
		step = 5;
		
		romanNumbers.enableX();
		
		// The unlock button powers on 0.4 s after romanNumbers.enableX.
		addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable() {
			@Override
			public void run() {
				unlockButton.powerOn();
			}
		})));
	}
	
	@Override
	public boolean isValid(String code) {
		// Each code is accepted only at its own step, so the second code at step 0, or the first
		// code again at step 1, returns false.
		if (step == 0 && code.equals(PASS_1)) {
			step = 1;
			display.enableHint();
			
			nextHint();
			return true;
		} else if (step == 1 && code.equals(PASS_2)) {
			step = 2;
			openCap();

			nextHint();
			return true;
		}
		
		return false;
	}
	
	private void openCap() {
		GdxGame.getSound().playSound("open_cap");
		// The cap slides down its own height over 1.4 s; only when that ends is the screwdriver
		// raised and given its drag listener, so it can't be dragged while covered.
		cap.addAction(Actions.sequence(Actions.moveBy(0, -cap.getHeight(), 1.4f, Interpolation.smooth),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// A z-index past the child count moves the actor to the end of its group,
						// drawing it above everything on the desk.
						screwdriver.setZIndex(1000);
						
						ScrewdriverDrag2 screwdriverDrag = new ScrewdriverDrag2(screwdriver);
						screwdriverDrag.fixZIndex();
						screwdriver.addListener(screwdriverDrag);
					}
				})));
	}

	public boolean wireCheck() {
		// Overlap test only; it changes no state, and wireCheckValid does the follow-up.
		return Intersector.overlapConvexPolygons(rightWire.getHitbox(), leftWire.getHitbox());
	}
	
	public void wireCheckValid() {
		// The right wire loses its drag listener and fades out, while the flipped left wire fades
		// in 0.2 s later in its place.
		rightWire.clearListeners();
		rightWire.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.visible(false)));
		
		leftWire.addAction(Actions.sequence(Actions.delay(0.2f), Actions.alpha(1, 0.2f), Actions.run(new Runnable() {
			@Override
			public void run() {
				GdxGame.getSound().playSound("screw");
				// Screw 0 appears and turns a full circle, and screw 1 follows one second later;
				// step reaches 4 only then, about 1.4 s after the call, so digits clicked before
				// that only play a sound.
				screws[0].addAction(Actions.sequence(Actions.alpha(1, 0.2f), Actions.rotateBy(-360, 0.8f)));
			}}),
				Actions.delay(1),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						screws[1].addAction(Actions.sequence(Actions.alpha(1, 0.2f), Actions.rotateBy(-360, 0.8f)));
						step = 4;
						nextHint();
					}
				})));
	}
	
	public boolean screwdriverCheck() {
		return Intersector.overlapConvexPolygons(screwdriver.getHitbox(), rightWire.getHitbox());
	}
	
	public void screwdriverCheckValid() {
		// Step becomes 3 at once, so clickNumber stops feeding the display even while the
		// animations below are still running.
		step = 3;
		nextHint();
		screwdriver.clearListeners();
		screwdriver.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.visible(false)));
		
		GdxGame.getSound().playSound("screw");
		// Screw 2 unscrews and vanishes, screw 3 follows after 1 s, and after another 1 s the
		// display powers off and the right wire is reset.
		screws[2].addAction(Actions.sequence(Actions.rotateBy(360, 0.8f), Actions.alpha(0, 0.2f), Actions.visible(false)));
		
		addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
			@Override
			public void run() {
				screws[3].addAction(Actions.sequence(Actions.rotateBy(360, 0.8f), Actions.alpha(0, 0.2f), Actions.visible(false)));
			}
			}), Actions.delay(1), Actions.run(new Runnable() {
				@Override
				public void run() {
					display.powerOff();
					// The wire is hidden, nudged up 20 and shrunk to a tenth, then pops back to
					// full size with swingOut before it gets its WireDrag listener and is raised
					// to the top.
					rightWire.addAction(Actions.sequence(Actions.alpha(0, 0.4f), Actions.moveBy(0, 20), Actions.scaleTo(0.1f, 0.1f), Actions.delay(0.2f),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									GdxGame.getSound().playSound("btn_menu_appear");
								}}),
							Actions.parallel(Actions.alpha(1, 0.2f), Actions.scaleTo(1, 1, 0.6f, Interpolation.swingOut)),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									WireDrag wireDrag = new WireDrag(rightWire);
									rightWire.setZIndex(1000);
									wireDrag.fixZIndex();
									
									rightWire.addListener(wireDrag);
								}
							})));
				}
			})));
	}

	private void enableDisplay() {
		// Placed buttons lose their listeners and become clickable; the null test skips empty
		// holes, though all nine are filled when connectButton calls this.
		for (int i = 0; i < holes.length; i++) {
			MovingButton button = holes[i].getButton();
			if (button != null) {
				button.clearListeners();
				button.enableClick();
			}
		}
		GdxGame.getSound().playSound("screen_on");
		
		// The lit overlay fades in after a 0.2 s delay over 0.4 s, and only then does the display
		// power on.
		seventeenOn.addAction(Actions.sequence(Actions.delay(0.2f), Actions.alpha(1, 0.4f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						display.powerOn();
					}
				})));
	}

	public void clickNumber(int num) {
		// Steps 0 to 2 send digits to the display and step 4 to romanNumbers; steps 3 and 5 only
		// play the click sound.
		if (step < 3) {
			display.input(num);
		} else if (step == 4) {
			GdxGame.getSound().playSound("btn_digit_silent");
			romanNumbers.input(num);
		} else {
			GdxGame.getSound().playSound("btn_digit_silent");
		}
	}

	public void disconnectButton(MovingButton button) {
		boolean disconnect = false;
		for (int i = 0; i < holes.length; i++) {
			// Buttons are found by value, which is unique for each of the nine, so only the hole
			// holding this button is cleared; a button that sits in no hole changes nothing.
			if (holes[i].getButton() != null && holes[i].getButton().getValue() == button.getValue()) {
				holes[i].setButton(null);
				disconnect = true;
				break;
			}
		}
		
		if (disconnect) {
			// The results are ignored; these calls only fade out any side the removal broke.
			checkLine(leftLine, 6, 10);
			checkLine(rightLine, 0, 4);
			checkLine(bottomLine, 3, 7);
		}
	}
	
	// A triangle side lights up when all its holes are filled and the values add up to 17;
	// index holes.length wraps around to the top hole.
	private boolean checkLine(Actor line, int from, int to) {
		// An empty hole stops the loop at once and leaves the side dark, whatever the partial sum.
		int sum = 0;
		boolean hasNull = false;
		for (int i = from; i < to; i++) {
			ButtonHole buttonH = holes[i == holes.length ? 0 : i];
			if (buttonH.getButton() == null) {
				hasNull = true;
				break;
			} else {
				sum += buttonH.getButton().getValue();
			}
		}
		
		if (!hasNull && sum == 17) {
			// The sound plays only when the side was fully hidden, so a side that is already lit
			// or fading in stays silent.
			if (line.getColor().a == 0) {
				GdxGame.getSound().playSound("gates_change");
			}
			line.addAction(Actions.alpha(1, 0.2f));
			return true;
		} else {
			line.addAction(Actions.alpha(0, 0.2f));
			return false;
		}
	}
	
	@Override
	public void backToRoom() {
		super.backToRoom();
		
		// Room_10 replaces the desk 1.6 s after the base class's return begins; the unlock
		// button's click also ends up here.
		addAction(Actions.sequence(Actions.delay(1.6f), Actions.run(new Runnable() {
			@Override
			public void run() {
				hide(new Room_10(getViewport()));
			}
		})));
	}
}
