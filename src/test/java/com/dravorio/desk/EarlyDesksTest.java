package com.dravorio.desk;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.actors.BlaineScreen;
import com.dravorio.actors.LightButton;
import com.dravorio.actors.LinkButton;
import com.dravorio.actors.RotatingContact;
import com.dravorio.actors.VirtualButton;
import com.dravorio.escape.GdxGame;
import com.dravorio.game.Room_01;
import com.dravorio.game.Room_02;
import com.dravorio.game.Room_03;
import com.dravorio.game.Room_04;
import com.dravorio.game.Room_05;
import com.dravorio.utils.Prefs;

/**
 * Desks 1 to 5 solved through their own actors, as a player does, back to their rooms.
 */
public class EarlyDesksTest extends DeskTest {

	/**
	 * The desk's control that has no field: the one actor of its background with a listener of its
	 * own (Desk_04's toggle once the screwdriver is used, Desk_05's power button).
	 */
	private Actor control(DeskStage desk) {
		// If several background actors have listeners, the last one wins. It is null if none do.
		Actor control = null;
		for (Actor actor : desk.background.getChildren()) {
			if (actor.getListeners().size > 0) {
				control = actor;
			}
		}
		return control;
	}

	/**
	 * Degrees between a rotation and a target, either way round.
	 */
	private static float gap(float rotation, float target) {
		// Works for negative differences too. gap(10, 350): -340 % 360 = -340, then +360 gives 20,
		// and min(20, 340) = 20.
		float gap = ((rotation - target) % 360 + 360) % 360;
		return Math.min(gap, 360 - gap);
	}

	private void dragOnto(Actor actor, Actor target) {
		drag(actor, target.getX() + target.getWidth() / 2, target.getY() + target.getHeight() / 2);
	}

	@Test
	public void desk01OpensWithTheBatteryTheSwitchesAndTheKey() {
		Desk_01 desk = open(GdxGame.getAssets()::loadDesk_01, () -> new Desk_01(GdxGame.getViewport()));
		click(field(desk, "door"));
		step(1f);
		Actor lights = field(desk, "lightsBlock");
		// Drags the lights block 300 to the right of its centre.
		drag(lights, lights.getX() + lights.getWidth() / 2 + 300, lights.getY() + lights.getHeight() / 2);
		step(0.5f);
		dragOnto(field(desk, "battery"), field(desk, "batteryTarget"));
		step(1.5f);
		LightButton[] switches = field(lights, "buttons");
		// Turns on switches 3 and 4 and leaves switch 1 off for the key step below.
		for (int on : new int[] {3, 4}) {
			click(field(switches[on], "offState"));
		}
		// The lid closes again over the box and uncovers the key.
		click(field(desk, "doorBackGroup"));
		step(1f);
		Actor exitBlock = field(desk, "exitBlock");
		// With a switch still off the key is refused and every switch flashes; the missing one,
		// pressed during the flash, turns on.
		dragOnto(field(desk, "key"), exitBlock);
		// Waits up to 1 s until the flash shows switch 1 as on, so that its on state is the one
		// that takes the click.
		for (int frame = 0; frame < 30 && !switches[1].isOn(); frame++) {
			step(1 / 30f);
		}
		click(field(switches[1], "onState"));
		step(1.5f);
		assertTrue(switches[1].isOn());
		dragOnto(field(desk, "key"), exitBlock);
		step(1.5f);
		click(field(exitBlock, "exitClose"));
		assertTrue(Prefs.isRoomSolved(1));
		waitFor(Room_01.class, 3);
	}

	@Test
	public void desk02LeadsTheLampAlongTheColouredLinksToTheEnd() {
		// The first button has grown in by the time the bar is open; the others follow while the
		// lamp travels.
		Desk_02 desk = open(GdxGame.getAssets()::loadDesk_02, () -> new Desk_02(GdxGame.getViewport()));
		LinkButton[] buttons = field(desk, "buttons");
		// Indices into the button array. Some, such as 10, are visited twice along the route.
		int[] path = {0, 7, 13, 14, 8, 1, 2, 9, 15, 16, 10, 3, 4, 11, 10, 16, 15, 9, 2, 1, 8, 14, 19, 20, 17, 18, 12, 5, 6};
		for (int i = 0; i < path.length; i++) {
			click(buttons[path[i]]);
			// Clicks count again once the lamp has reached the button.
			for (int frame = 0; frame < 60 && (Boolean) field(desk, "actionLock"); frame++) {
				step(1 / 30f);
			}
			// At this point the lamp stands on button 10, which is path[10].
			if (i == 10) {
				// A tap beside the lamp on the piece it stands on moves nothing, and the lamp
				// comes back to that piece later.
				click(buttons[10], 15, 15);
			}
		}
		click(field(desk, "unlockButton"));
		assertTrue(Prefs.isRoomSolved(2));
		waitFor(Room_02.class, 3);
	}

	@Test
	public void desk03TakesTheThreeAnswersOnTheKeypad() {
		Desk_03 desk = open(GdxGame.getAssets()::loadDesk_03, () -> new Desk_03(GdxGame.getViewport()));
		BlaineScreen screen = field(desk, "blaineScreen");
		click(field(screen, "continueButton"));
		step(1.6f);
		VirtualButton[] keys = field(screen, "numbers");
		// Each answer is followed by 3.2 s while the screen checks it and moves on.
		for (String answer : new String[] {"20", "32", "1210"}) {
			for (char digit : answer.toCharArray()) {
				// The keys are indexed by the digit they show, from 0 to 9.
				click(keys[digit - '0']);
			}
			step(3.2f);
		}
		click(field(screen, "exitButton"));
		assertTrue(Prefs.isRoomSolved(3));
		waitFor(Room_03.class, 3);
	}

	@Test
	public void desk04TakesTheThreeCodesTheScrewdriverAndTheToggle() {
		Desk_04 desk = open(GdxGame.getAssets()::loadDesk_04, () -> new Desk_04(GdxGame.getViewport()));
		type(desk, "1321");
		step(0.8f);
		dragOnto(field(desk, "screwdriver"), field(desk, "toggleCap"));
		// The bolts come out one by one and the cap swings off the toggle, which slides the panel.
		step(5.5f);
		click(control(desk));
		step(4f);
		type(desk, "9223");
		step(2.8f);
		// The box slides up from the paper that shows the last code.
		click(field(desk, "screwdriverBox"));
		step(1f);
		type(desk, "5112");
		step(0.8f);
		click(field(desk, "unlockButton"));
		assertTrue(Prefs.isRoomSolved(4));
		waitFor(Room_04.class, 3);
	}

	@Test
	public void desk05StopsEachContactOnItsWire() {
		Desk_05 desk = open(GdxGame.getAssets()::loadDesk_05, () -> new Desk_05(GdxGame.getViewport()));
		step(1f);
		Actor power = control(desk);
		RotatingContact[] contacts = field(desk, "contacts");
		// Where each contact meets its wire as the desk measures it: clockwise contacts count the
		// angle clockwise, so an end of 90 lies at rotation 270.
		float[] wires = {0, 0, 180, 270, 0, 0, 0, 90, 270};
		for (int i = 0; i < contacts.length; i++) {
			click(power);
			// Waits up to 2 s for the contact to come within 8 degrees of its wire, then stops it
			// with a second press.
			for (int frame = 0; frame < 60 && gap(contacts[i].getRotation(), wires[i]) > 8; frame++) {
				step(1 / 30f);
			}
			click(power);
		}
		step(1.5f);
		click(field(field(desk, "exitBlock"), "exitClose"));
		assertTrue(Prefs.isRoomSolved(5));
		waitFor(Room_05.class, 3);
	}
}
