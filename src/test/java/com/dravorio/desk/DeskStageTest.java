/*
 * Drives Desk_04's bar and popups the way a player would, using DeskTest's open and type and
 * GdxTest's clicks, keys and frame steps. The tests cover leaving through the exit question (by
 * button and by Escape), the hint timer and how hints follow the puzzle, a wrong code, and the
 * store path off the desktop. Private state is read with field, so every test depends on names
 * such as "deskUI", "exitPopup", "hintPopup" and "codePanel".
 */
package com.dravorio.desk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dravorio.escape.GdxGame;
import com.dravorio.game.Room_04;
import com.dravorio.popups.HintPopup;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class DeskStageTest extends DeskTest {

	private Desk_04 desk() {
		// Returns only after the bar has opened, so the button positions read afterwards are their
		// open places.
		return open(GdxGame.getAssets()::loadDesk_04, () -> new Desk_04(GdxGame.getViewport()));
	}

	/**
	 * The round, clickable part of a desk bar button.
	 */
	private Actor button(Desk_04 desk, String name) {
		Group button = field(field(desk, "deskUI"), name);
		// Child 1 is the round part. click asserts the hit lands on it or inside it, so a change
		// in child order fails with "covered by".
		return button.getChildren().get(1);
	}

	private String hintText(Desk_04 desk) {
		HintPopup popup = field(desk, "hintPopup");
		Label text = field(popup, "text");
		// Needs an open popup, so call it right after the click that shows one.
		return text.getText().toString();
	}

	@Test
	public void exitAsksFirstAndYesGoesBackToTheRoom() {
		Desk_04 desk = desk();
		Actor help = field(field(desk, "deskUI"), "helpButton");
		Actor exit = field(field(desk, "deskUI"), "exitButton");
		float helpY = help.getY();
		float exitY = exit.getY();
		click(button(desk, "exitButton"));
		step(1.5f);
		// "No" drops the popup and leaves the desk on screen.
		click(field(field(desk, "exitPopup"), "noButton"));
		step(1f);
		assertNull(field(desk, "exitPopup"));
		assertSame(desk, stage());

		// key first asserts that the desk is the input processor, then shows the same question.
		key(Input.Keys.ESCAPE);
		step(1.5f);
		click(field(field(desk, "exitPopup"), "yesButton"));
		step(1f);
		// Leaving: input is off while the bar closes, then the desk switches to its room.
		assertNull(Gdx.input.getInputProcessor());
		assertSame(desk, stage());
		waitFor(Room_04.class, 3);
		// Leaving through exit does not mark the room solved.
		assertFalse(Prefs.isRoomSolved(4));
		// The bar's buttons closed back up where they were built, 20 above their open place.
		assertEquals(helpY + 20, help.getY(), 0.01f);
		assertEquals(exitY + 20, exit.getY(), 0.01f);
	}

	@Test
	public void hintIsGivenOnlyWhenTheTimerHasFilledAndFollowsThePuzzle() {
		Desk_04 desk = desk();
		Actor hint = button(desk, "helpButton");
		click(hint);
		step(1f);
		// Before the timer fills, the click opens nothing.
		assertNull(field(desk, "hintPopup"));

		// After 15 s of frames the timer has filled, and the click shows hint 0.
		step(15f);
		click(hint);
		assertEquals(Loc.getString("desk_4_0"), hintText(desk));
		step(1f);
		click(field(field(desk, "hintPopup"), "closeButton"));
		step(1f);
		assertNull(field(desk, "hintPopup"));
		// Closing the popup moves the sub-hint from 0 to 1.
		assertEquals(1, desk.currentSubHint);

		// The timer starts again after a hint.
		click(hint);
		step(1f);
		assertNull(field(desk, "hintPopup"));

		// "1321" is the first code. It moves the hint to 1 and resets the sub-hint to 0.
		type(desk, "1321");
		assertEquals(1, desk.currentHint);
		assertEquals(0, desk.currentSubHint);
		step(15f);
		click(hint);
		assertEquals(Loc.getString("desk_4_1"), hintText(desk));
		step(1f);
		// Escape closes the popup as the close button does, and the sub-hint still advances.
		key(Input.Keys.ESCAPE);
		step(1f);
		assertNull(field(desk, "hintPopup"));
		assertEquals(1, desk.currentSubHint);
	}

	@Test
	public void aWrongCodeIsAnsweredAsWrong() {
		Desk_04 desk = desk();
		// type clicks child 4 + 2 × (digit − 1), so "1111" clicks child 4 four times.
		type(desk, "1111");
		Label error = field(field(desk, "codePanel"), "errorLabel");
		Label ok = field(field(desk, "codePanel"), "okLabel");
		assertTrue(error.getColor().a > 0.5f);
		assertEquals(0f, ok.getColor().a, 0f);
		assertEquals(0, desk.currentHint);
	}

	@Test
	public void offTheDesktopTheStoreAnswersHintsAndSkips() {
		// Set before the desk is built. GdxTest sets the desktop again before the next test.
		Prefs.PLATFORM = Prefs.ANDROID;
		Desk_04 desk = desk();
		// No video on this platform: the hint button offers the purchase instead.
		click(button(desk, "helpButton"));
		step(1f);
		HintPopup popup = field(desk, "hintPopup");
		assertNotNull(popup);
		step(0.5f);
		Actor buy = field(popup, "buyButton");
		assertTrue(buy.isVisible());
		click(field(popup, "closeButton"));
		step(1f);
		assertEquals(0, desk.currentSubHint);

		// The DesktopPlatform made for this test now reports the purchase, so skip goes straight
		// through.
		platform.setBought(true);
		click(button(desk, "skipButton"));
		step(0.1f);
		assertTrue(Prefs.isRoomSolved(4));
		// A skipped room is recorded without bringing an ad.
		assertFalse((Boolean) field(game, "adsIsComing"));
		waitFor(Room_04.class, 3);
	}
}
