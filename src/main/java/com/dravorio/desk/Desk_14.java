/*
 * Builds and runs a desk puzzle stage. populate lays out a table, two sliding hint panels, three
 * coloured contact pairs with wires, an exit plate with an unlock button, a looping energy
 * animation, a symbol display and an invisible drop target, all on the background group. The
 * public methods advance the puzzle step by step: digit entry, contact states, a draggable tile
 * that is checked against the target, and code checks. isValid always rejects the first two
 * attempts; the second one slides the table hint out and stops the energy animation. From the
 * third attempt on, the right code powers the unlock button, whose click marks the room solved and
 * returns to the room.
 */
package com.dravorio.desk;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.Contact;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleAnimatedActor;
import com.dravorio.actors.SimpleUnlockButton;
import com.dravorio.actors.SymbolDisplay;
import com.dravorio.actors.TableFront;
import com.dravorio.escape.GdxGame;
import com.dravorio.game.Room_14;
import com.dravorio.listeners.BaseDrag;
import com.dravorio.listeners.TileDrag;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class Desk_14 extends DeskStage {
	
	/**
	 * Plain 132x132 actor kept invisible; its hitbox is the drop zone that tileCheck tests the
	 * hidden tile against.
	 */
	private SimpleActor target;
	/**
	 * Starts centred on the table, under tableFront in draw order, and only becomes draggable
	 * after enableTileDrag.
	 */
	private SimpleActor hiddenTile;
	private SimpleUnlockButton unlockButton;
	
	/**
	 * Each colour holds two contacts, one on each side of the table, and updateConnects switches
	 * them together.
	 */
	private Contact redLine[];
	private Contact greenLine[];
	private Contact blueLine[];
	
	private SymbolDisplay display;
	
	private Group passHint;
	private Group tableHint;
	
	private SimpleAnimatedActor energy;
	private TableFront tableFront;
	
	/**
	 * tryCount counts every isValid call; subHintCount counts nextSubHint calls only while the
	 * first hint is current.
	 */
	private int tryCount;
	private int subHintCount;
	
	public Desk_14(Viewport viewport) {
		super(viewport, 14, 14);
	}
	
	@Override
	public void populate() {
		super.populate();
		// AssetManager.get throws if the atlas has not already been loaded, so loading must finish
		// before populate runs.
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_14.txt");
		
		Actor tableBack = new SimpleActor(atlas.findRegion("table_back"));
		// Centres the table back on (640, 480), then nudges it 20 px left and 5 px down.
		tableBack.setPosition(640 - tableBack.getWidth()/2, 480 - tableBack.getHeight()/2);
		tableBack.moveBy(-20, -5);
		
		tableFront = new TableFront();
		tableFront.setPosition(
			tableBack.getX() + tableBack.getWidth()/2 - tableFront.getWidth()/2 - 1,
			tableBack.getY() + tableBack.getHeight()/2 - tableFront.getHeight()/2);
		
		hiddenTile = new SimpleActor(atlas.findRegion("button_off"));
		hiddenTile.setOrigin(Align.center);
		hiddenTile.setPosition(
			tableBack.getX() + tableBack.getWidth()/2 - hiddenTile.getWidth()/2,
			tableBack.getY() + tableBack.getHeight()/2 - hiddenTile.getHeight()/2);
		
		Actor passHintImage = new SimpleActor(atlas.findRegion("pass_hint"));
		passHint = new Group();
		passHint.setSize(passHintImage.getWidth(), passHintImage.getHeight());
		passHint.addActor(passHintImage);
		// Starts flush with the table's top edge and behind it in draw order; enablePassHint later
		// raises it by its height minus 15.
		passHint.setPosition(
			tableBack.getX() + tableBack.getWidth()/2 - passHint.getWidth()/2,
			tableBack.getY() + tableBack.getHeight() - passHint.getHeight());
		
		Actor tableHintImage = new SimpleActor(atlas.findRegion("table_hint"));
		tableHint = new Group();
		tableHint.setSize(tableHintImage.getWidth(), tableHintImage.getHeight());
		tableHint.addActor(tableHintImage);
		// Left edge starts at the table's left edge; the second isValid call slides it left by its
		// width minus 15, so 15 px stay behind the table.
		tableHint.setPosition(tableBack.getX(),
			tableBack.getY() + tableBack.getHeight()/2 - tableHint.getHeight()/2);
		
		LabelStyle style = new LabelStyle();
		style.font = GdxGame.getAssets().getFont();
		
		Label tableHintLabel = new Label(Loc.getString("table_hint"), style);
		tableHintLabel.setWrap(true);
		tableHintLabel.setAlignment(Align.topLeft);
		tableHintLabel.setSize(320, 80);
		tableHintLabel.setPosition(40, 40);
		tableHintLabel.setFontScale(0.95f);
		tableHint.addActor(tableHintLabel);
		
		tableHint.moveBy(0, 3);
		
		Label passHintLabel = new Label(Loc.getString("pass_hint"), style);
		passHintLabel.setWrap(true);
		passHintLabel.setAlignment(Align.center);
		// Width minus 60 at x 30 leaves a 30 px margin on each side, and height minus 20 at y 4
		// leaves 4 px below and 16 px above.
		passHintLabel.setSize(passHint.getWidth() - 60, passHint.getHeight() - 20);
		passHintLabel.setPosition(30, 4);
		passHintLabel.setFontScale(1.2f);
		passHint.addActor(passHintLabel);
		
		// connections ---------------------------------------------------------------------------

		// green
		greenLine = new Contact[2];
		// The flag is shared by all three loops and flips after each contact, so with two contacts
		// per colour every colour gets false then true.
		boolean currentOrientation = false;
		for (int i = 0; i < greenLine.length; i++) {
			greenLine[i] = new Contact("green", currentOrientation);
			background.addActor(greenLine[i]);
			currentOrientation = !currentOrientation;
		}
		// The left contact overlaps the table's left edge by 1 px, and the right one starts 1 px
		// inside the right edge.
		greenLine[0].setPosition(
			tableBack.getX() - greenLine[0].getWidth() + 1, 
			tableBack.getY() + tableBack.getHeight()/2 - greenLine[0].getHeight()/2);
		
		greenLine[1].setPosition(
			tableBack.getX() + tableBack.getWidth() - 1, 
			greenLine[0].getY());
		
		// red
		redLine = new Contact[2];
		for (int i = 0; i < redLine.length; i++) {
			redLine[i] = new Contact("red", currentOrientation);
			background.addActor(redLine[i]);
			currentOrientation = !currentOrientation;
		}
		// Red sits 20 px above green and blue 20 px below it, and each right contact copies its
		// left partner's Y.
		redLine[0].setPosition(greenLine[0].getX(), greenLine[0].getY() + greenLine[0].getHeight() + 20);
		redLine[1].setPosition(greenLine[1].getX(), redLine[0].getY());
		
		// blue
		blueLine = new Contact[2];
		for (int i = 0; i < blueLine.length; i++) {
			blueLine[i] = new Contact("blue", currentOrientation);
			background.addActor(blueLine[i]);
			currentOrientation = !currentOrientation;
		}
		blueLine[0].setPosition(greenLine[0].getX(), greenLine[0].getY() - blueLine[0].getHeight() - 20);
		blueLine[1].setPosition(greenLine[1].getX(), blueLine[0].getY());
		
		// left wires
		Actor wireRed1 = new SimpleActor(atlas.findRegion("wire", 5));
		// Wire frames come from the indexed "wire" regions, and the pixel offsets line each wire
		// up against its contact.
		wireRed1.setPosition(redLine[0].getX() - wireRed1.getWidth() + 2, redLine[0].getY() - 29);
		background.addActor(wireRed1);
		
		Actor wireGreen1 = new SimpleActor(atlas.findRegion("wire", 3));
		wireGreen1.setPosition(greenLine[0].getX() - wireGreen1.getWidth() + 2, 
			greenLine[0].getY() + greenLine[0].getHeight()/2 - wireGreen1.getHeight()/2 - 3);
		background.addActor(wireGreen1);
		
		Actor wireBlue1 = new SimpleActor(atlas.findRegion("wire", 0));
		wireBlue1.setPosition(blueLine[0].getX() - wireBlue1.getWidth() + 2, 
			blueLine[0].getY() + blueLine[0].getHeight()/2 - 14);
		background.addActor(wireBlue1);
		
		// right wires
		Actor wireRed2 = new SimpleActor(atlas.findRegion("wire", 6));
		wireRed2.setPosition(redLine[1].getX() + redLine[1].getWidth() - 2, redLine[1].getY() - 20);
		background.addActor(wireRed2);
				
		Actor wireGreen2 = new SimpleActor(atlas.findRegion("wire", 4));
		wireGreen2.setPosition(greenLine[1].getX() + greenLine[1].getWidth() - 4, 
			greenLine[1].getY() + greenLine[1].getHeight()/2 - wireGreen2.getHeight()/2);
		background.addActor(wireGreen2);
		
		Actor wireBlue2 = new SimpleActor(atlas.findRegion("wire", 1));
		// Not added yet: it is added after exitBack so that it draws on top of the exit plate.
		wireBlue2.setPosition(blueLine[1].getX() + blueLine[1].getWidth() - 2, blueLine[1].getY() + 25);
		
		// exit
		Actor exitBack = new SimpleActor(atlas.findRegion("exit_back"));
		exitBack.setPosition(
			wireBlue2.getX() + wireBlue2.getWidth() - 46,
			wireBlue2.getY() - 106);
		Actor wireExit = new SimpleActor(atlas.findRegion("wire", 2));
		wireExit.setPosition(
			exitBack.getX() + exitBack.getWidth() - 75,
			exitBack.getY() + exitBack.getHeight()/2 + 5);
		
		// Group children draw in insertion order, so both exit wires are added after the plate to
		// appear over it.
		background.addActor(exitBack);
		background.addActor(wireBlue2);
		background.addActor(wireExit);

		Array<TextureRegion> energyFrames = new Array<TextureRegion>();
		// Six frames at 0.1 s each give a 0.6 s loop.
		for (int i = 0; i < 6; i++) {
			energyFrames.add(new TextureRegion(atlas.findRegion("energy", i)));
		}
		energy = new SimpleAnimatedActor(0.1f, energyFrames, Animation.PlayMode.LOOP);
		energy.setPosition(
			tableBack.getX() - 168 - energy.getWidth(), 
			tableBack.getY() + tableBack.getHeight()/2 - energy.getHeight()/2);
		energy.start();
		
		display = new SymbolDisplay();
		display.setPosition(
			tableBack.getX() + tableBack.getWidth() + 90,
			tableBack.getY() + tableBack.getHeight()/2 - display.getHeight()/2 + 2);
		
		Actor bottomContacts = decorBottomContacts(8);
		bottomContacts.setX(48);
		
		Actor contactLine = decorContactLine();
		contactLine.setPosition(70, 698);
		
		Actor scar = decorScar(false, false, false);
		scar.setPosition(910, 645);
		
		Actor plate = decorPlate();
		plate.setPosition(1128, 568);
		
		unlockButton = new SimpleUnlockButton(true) {
			@Override
			public void clicked() {
				super.clicked();
				// Saves room 14 as solved before backToRoom schedules the stage change.
				Prefs.setRoomSolved(14);
				Desk_14.this.backToRoom();
			}
		};
		
		unlockButton.setPosition(
			exitBack.getX() + exitBack.getWidth()/2 - unlockButton.getWidth()/2,
			exitBack.getY() + exitBack.getHeight()/2 - unlockButton.getHeight()/2 + 17);
		
		// Opaque white, but hidden, so only its hitbox matters.
		target = new SimpleActor(132, 132, new Color(1, 1, 1, 1));
		target.setPosition(300, 270);
		target.setVisible(false);
		
        // Insertion order sets drawing order: both hints go in before tableBack so they start
        // hidden behind it, hiddenTile draws over the back, and tableFront covers the tile.
        background.addActor(bottomContacts);
        background.addActor(contactLine);
        background.addActor(scar);
        background.addActor(plate);
        background.addActor(unlockButton);        
		background.addActor(display);
		background.addActor(energy);
        background.addActor(passHint);
        background.addActor(tableHint);
        background.addActor(tableBack);
        background.addActor(hiddenTile);
        background.addActor(tableFront);
        background.addActor(target);
	}
	
	@Override
	public void nextSubHint() {
		super.nextSubHint();
		// Only sub-hints of hint 0 count; the third one shows the table help, and later calls add
		// nothing because the test is == 3.
		if (currentHint != 0) return;
		subHintCount++;
		if (subHintCount == 3) {
			tableFront.showHelp();
		}
	}
	
	@Override
	public boolean isValid(String code) {
		tryCount++;
		// The first call fails whatever the code is; a correct code typed on attempt 1 or 2 is
		// still rejected.
		if (tryCount < 2) return false;
		if (tryCount == 2) {
			// tryCount is exactly 2 only once, so this runs once. After 1 s it plays a sound,
			// slides the panel over 2 s, and then stops the energy animation.
			tableHint.addAction(sequence(delay(1), run(new Runnable() {
				@Override
				public void run() {
					GdxGame.getSound().playSound("screen_move");
				}
			}), moveBy(-tableHint.getWidth() + 15, 0, 2, Interpolation.smooth), run(new Runnable() {
				@Override
				public void run() {
					energy.stop();
				}
			})));
			// Moves to the next hint and rejects the code.
			nextHint();
			return false;
		}
		if (code.equals("6295")) {
			unlockButton.powerOn();
			return true;
		}
		return false;
	}
	
	public void enableDisplay() {
		GdxGame.getSound().playSound("screen_on");
		display.powerOn();
		// Each call moves to the next hint, so calling it twice advances two hints.
		nextHint();
	}

	public void enablePassHint() {
		GdxGame.getSound().playSound("puzzle_solved_activate");
		passHint.addAction(moveBy(0, passHint.getHeight() - 15, 1.8f, Interpolation.smooth));
	}
	
	public void enterNum(int num) {
		display.input(num);
	}
	
	/**
	 * statuses needs at least three entries: index 0 drives red, 1 drives green and 2 drives blue.
	 */
	public void updateConnects(boolean[] statuses) {
		for (int i = 0; i < redLine.length; i++) {
			if (statuses[0]) redLine[i].on();
			else redLine[i].off();
		}
		for (int i = 0; i < greenLine.length; i++) {
			if (statuses[1]) greenLine[i].on();
			else greenLine[i].off();
		}
		for (int i = 0; i < blueLine.length; i++) {
			if (statuses[2]) blueLine[i].on();
			else blueLine[i].off();
		}
	}
	
	public void enableTileDrag() {
		// libGDX clamps a z-index past the last child, so this puts the tile above its siblings
		// while it is dragged.
		hiddenTile.setZIndex(1000);
		BaseDrag dragTile = new TileDrag(hiddenTile);
		dragTile.fixZIndex();
		hiddenTile.addListener(dragTile);
	}
	
	public boolean tileCheck() {
		// Separating-axis overlap test on the two convex hitboxes; it is true as soon as they
		// touch, with no full containment needed.
		return Intersector.overlapConvexPolygons(hiddenTile.getHitbox(), target.getHitbox());
	}
	
	public void tileCheckValid() {
		GdxGame.getSound().playSound("battery_insert");
		// Removing the drag listener locks the tile in place while it fades out.
		hiddenTile.clearListeners();
		// The tile fades over 0.2 s, is hidden, and then the table front closes.
		hiddenTile.addAction(sequence(alpha(0, 0.2f), visible(false), run(new Runnable() {
			@Override
			public void run() {
				tableFront.close();
			}
		})));
		// This runs at once, without waiting for the fade above.
		nextHint();
	}

	@Override
	public void backToRoom() {
		super.backToRoom();
		// After the base class has run, waits 1.6 s and then swaps this stage for a new Room_14 on
		// the same viewport.
		addAction(sequence(delay(1.6f), run(new Runnable() {
			@Override
			public void run() {
				hide(new Room_14(getViewport()));
			}
		})));
	}
}
