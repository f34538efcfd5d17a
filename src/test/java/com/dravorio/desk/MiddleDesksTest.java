package com.dravorio.desk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.actors.ButtonHole;
import com.dravorio.actors.ChessCell;
import com.dravorio.actors.ColorButton;
import com.dravorio.actors.MovingButton;
import com.dravorio.actors.NumberButton;
import com.dravorio.escape.GdxGame;
import com.dravorio.game.Room_06;
import com.dravorio.game.Room_08;
import com.dravorio.game.Room_09;
import com.dravorio.game.Room_10;
import com.dravorio.game.Room_11;
import com.dravorio.utils.Prefs;

/**
 * Desks 6, 8, 9, 10 and 11 solved through their own actors, as a player would.
 */
public class MiddleDesksTest extends DeskTest {

	private void clicks(Actor actor, int times, float wait) {
		for (int i = 0; i < times; i++) {
			click(actor);
			step(wait);
		}
	}

	/**
	 * Turns the wheels of a four-wheel lock (every stride-th child is a wheel, the last one is
	 * enter) from the digits they show to the code, then presses enter.
	 */
	private void dial(Group lock, int stride, String code) {
		int[] shown = field(lock, "code");
		for (int wheel = 0; wheel < 4; wheel++) {
			// Turns only forward, wrapping at 10. Shown 7 with code 2 gives (2 - 7 + 10) % 10 = 5
			// clicks.
			clicks(lock.getChildren().get(stride * wheel), (code.charAt(wheel) - '0' - shown[wheel] + 10) % 10, 0.2f);
		}
		// The last child is the enter button.
		click(lock.getChildren().peek());
	}

	private void dragTo(Actor actor, Vector2 to) {
		drag(actor, to.x, to.y);
	}

	private static Vector2 centre(Actor actor) {
		return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
	}

	@Test
	public void desk06DialsThenTheThreeCodes() {
		Desk_06 desk = open(GdxGame.getAssets()::loadDesk_06, () -> new Desk_06(GdxGame.getViewport()));
		Actor[] dials = field(desk, "dials");
		int[] turns = {6, 3, 4, 3};
		for (int i = 0; i < dials.length; i++) {
			clicks(dials[i], turns[i], 0.25f);
		}
		step(2f);

		Group lock = field(desk, "codeLock");
		// On this desk every twelfth child is a wheel.
		dial(lock, 12, "4270");
		step(1f);
		// The device time (HHmm), dialled again if the minute turned while it was being dialled.
		for (int tries = 0; tries < 2 && (Integer) field(desk, "step") == 1; tries++) {
			// Uses the default time zone of the machine running the test.
			dial(lock, 12, new SimpleDateFormat("HHmm").format(new Date()));
			step(1f);
		}
		dial(lock, 12, "1216");
		step(1f);
		click(field(desk, "unlockButton"));
		assertTrue(Prefs.isRoomSolved(6));
		waitFor(Room_06.class, 3);
	}

	@Test
	public void desk08ButtonsLeverThenCode() {
		Desk_08 desk = open(GdxGame.getAssets()::loadDesk_08, () -> new Desk_08(GdxGame.getViewport()));
		Actor[] buttons = field(desk, "buttons");
		// 11001011
		for (int i : new int[] {0, 1, 4, 6, 7}) {
			click(buttons[i]);
		}
		// Two quick taps leave a button as it was, showing its 0 alone.
		click(buttons[2]);
		click(buttons[2]);
		step(0.3f);
		// Alpha 1 on "zero" and 0 on "one" mean the button is back at 0.
		assertEquals(1, ((Actor) field(buttons[2], "zero")).getColor().a, 0);
		assertEquals(0, ((Actor) field(buttons[2], "one")).getColor().a, 0);
		Actor lever = field(desk, "lever");
		// On with the right pattern, off, and on again: there it breaks.
		clicks(lever, 3, 1.2f);
		step(1f);
		dragTo(lever, centre((Actor) field(desk, "leverPlace")));
		// The hint lights the labelled buttons in the order of the code: 5, 8, 3, 9.
		List<Integer> lit = new ArrayList<>();
		// Watches for up to 4 s and records each button the first time its alternate number shows.
		for (int frame = 0; frame < 120 && lit.size() < 4; frame++) {
			step(1 / 30f);
			for (int i : new int[] {0, 2, 5, 7}) {
				if (!lit.contains(i) && ((Actor) field(buttons[i], "altNumber")).getColor().a > 0) {
					lit.add(i);
				}
			}
		}
		// Lighting order 2, 5, 7, 0, the same order as the code dialled below.
		assertEquals(Arrays.asList(2, 5, 7, 0), lit);
		step(0.5f);

		// On this desk every eleventh child is a wheel.
		dial((Group) field(desk, "codeLock"), 11, "5839");
		step(0.5f);
		click(field(desk, "unlockButton"));
		assertTrue(Prefs.isRoomSolved(9));
		waitFor(Room_09.class, 3);
	}

	@Test
	public void desk09RainbowThenTheThreeCodes() {
		Desk_09 desk = open(GdxGame.getAssets()::loadDesk_09, () -> new Desk_09(GdxGame.getViewport()));
		Actor[] cells = field(desk, "cells");
		// red, orange, yellow, green, light blue, blue, purple
		for (int i : new int[] {6, 3, 4, 1, 5, 0, 2}) {
			click(cells[i]);
		}
		step(3.5f);

		NumberButton[] buttons = field(desk, "buttons");
		NumberButton zero = null;
		// The 0 button is not in the array and is found among the background's children. The last
		// one found wins.
		for (Actor actor : desk.background.getChildren()) {
			if (actor instanceof NumberButton && ((NumberButton) actor).number == 0) {
				zero = (NumberButton) actor;
			}
		}
		for (String code : new String[] {"6358", "9831", "1280"}) {
			for (char digit : code.toCharArray()) {
				// The array holds buttons 1 to 9 at index digit - 1.
				click(digit == '0' ? zero : buttons[digit - '1']);
			}
			step(2.5f);
		}
		click(field(desk, "unlockButton"));
		assertTrue(Prefs.isRoomSolved(8));
		waitFor(Room_08.class, 3);
	}

	@Test
	public void desk10TriangleCodesWiresNumeralsThenExit() {
		Desk_10 desk = open(GdxGame.getAssets()::loadDesk_10, () -> new Desk_10(GdxGame.getViewport()));
		ButtonHole[] holes = field(desk, "holes");
		MovingButton[] buttons = new MovingButton[10];
		for (ButtonHole hole : holes) {
			// Buttons are indexed by their value, so values must be 0 to 9 and unique.
			buttons[hole.getButton().getValue()] = hole.getButton();
		}
		// Hole i starts with i + 1. Sides of 17 from the apex clockwise: 1 4 9 3 5 7 2 8 6.
		// Park the 2, then fill each hole as it frees up and drop the 2 in the last one.
		dragTo(buttons[2], new Vector2(1000, 300));
		int[] values = {4, 3, 9, 6, 7, 2};
		int[] into = {1, 3, 2, 8, 5, 6};
		for (int i = 0; i < values.length; i++) {
			dragTo(buttons[values[i]], centre(holes[into[i]]));
			step(0.5f);
		}
		step(1.5f);

		for (String code : new String[] {"2321", "2618"}) {
			for (char digit : code.toCharArray()) {
				click(buttons[digit - '0']);
			}
			step(2.5f);
		}
		Actor rightWire = field(desk, "rightWire");
		dragTo((Actor) field(desk, "screwdriver"), centre(rightWire));
		step(4f);
		dragTo(rightWire, centre((Actor) field(desk, "leftWire")));
		step(2f);
		// Pressed after the wires are joined.
		click(buttons[2]);
		click(buttons[6]);

		Group exit = field(field(desk, "deskUI"), "exitButton");
		// Child 1 is the round part of the bar button. After yes, the unlock button is still
		// clicked.
		click(exit.getChildren().get(1));
		step(1.5f);
		click(field(field(desk, "exitPopup"), "yesButton"));
		step(1.5f);
		click(field(desk, "unlockButton"));
		assertTrue(Prefs.isRoomSolved(10));
		waitFor(Room_10.class, 3);
	}

	@Test
	public void desk11TourHintSlideColoursThenPower() {
		Desk_11 desk = open(GdxGame.getAssets()::loadDesk_11, () -> new Desk_11(GdxGame.getViewport()));
		ChessCell[][] field = field(desk, "field");
		// The knight's tour from 00.
		String tour = "12 20 01 13 21 02 10 22 03 11 23";
		for (String cell : tour.split(" ")) {
			// A jump takes at most 1.95 s.
			click(field[cell.charAt(0) - '0'][cell.charAt(1) - '0']);
			// 2.1 s is more than a full jump, so the next click lands on a still board.
			step(2.1f);
		}
		step(3.5f);

		Actor hint = field(field(desk, "deskUI"), "helpButton");
		// Left to its limit, level.
		drag(hint, 0, hint.localToStageCoordinates(new Vector2(0, hint.getHeight() / 2)).y);
		step(2.5f);

		ColorButton[] colours = field(field(desk, "buttonsBlock"), "buttons");
		// From 1 to 4 1 0 3 2.
		int[] turns = {3, 0, 4, 2, 1};
		for (int i = 0; i < colours.length; i++) {
			// The first child is the part that takes clicks.
			clicks(colours[i].getChildren().first(), turns[i], 0.1f);
			// The new colour shows while the pointer is still on the button.
			Actor[][] states = field(colours[i], "states");
			assertTrue(states[colours[i].getCurrentColor()][0].isVisible());
		}
		step(0.5f);
		// Enters the colours 4 2 4 3 0.
		for (int i : new int[] {0, 4, 0, 3, 2}) {
			// One click on each of these buttons, in this order.
			clicks(colours[i].getChildren().first(), 1, 0.2f);
		}
		step(1.5f);
		click(field(desk, "unlockButton"));
		assertTrue(Prefs.isRoomSolved(11));
		waitFor(Room_11.class, 3);
	}
}
