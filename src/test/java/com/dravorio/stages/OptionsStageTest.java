/*
 * Drives the options screen through its UI the way a player would: each test waits for the intro,
 * starts the menu in its place, opens the options with the menu's button, then clicks, presses
 * keys and advances time before checking Prefs, button captions and the current stage. Private
 * fields such as buttons, panels and the popup are read by name through field(), so renaming them
 * in OptionsStage breaks these tests. The tests rely on fresh preferences, with music and sound on
 * and English selected.
 */
package com.dravorio.stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dravorio.GdxTest;
import com.dravorio.actors.SimpleAnimatedActor;
import com.dravorio.endings.Ending_06;
import com.dravorio.escape.GdxGame;
import com.dravorio.escape.GdxSound;
import com.dravorio.game.Room_11;
import com.dravorio.intro.Intro_01;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class OptionsStageTest extends GdxTest {

	@Before
	public void toTheMenu() {
		// Lets the game reach its intro first, so every test starts the menu from the same point.
		waitFor(Intro_01.class, 10);
		start(new MenuStage(GdxGame.getViewport()));
	}

	/**
	 * Opens the options with the menu's button and waits until the panel has spawned.
	 */
	private OptionsStage options() {
		MenuStage menu = waitFor(MenuStage.class, 3);
		// Gives the menu time to settle before its button is clicked; the second step does the
		// same for the panel.
		step(1.2f);
		click(field(menu, "optionsButton"));
		OptionsStage options = waitFor(OptionsStage.class, 3);
		step(1.2f);
		return options;
	}

	private String caption(OptionsStage options, String button) {
		// Each caption is read from the private buttonText label of the button field with that
		// name.
		Label text = field(field(options, button), "buttonText");
		return text.getText().toString();
	}

	/**
	 * Presses the keys on the left, numbered from 1 at the top.
	 */
	private void enter(OptionsStage options, String code) {
		for (char digit : code.toCharArray()) {
			// Maps '1' to child 0 of options.ui, so "213" presses children 1, 0 and 2; only digits
			// from 1 up to the number of keys are valid.
			click(options.ui.getChildren().get(digit - '1'));
		}
		// One step after the whole code gives the stage time to react, for example by showing the
		// item popup.
		step(1f);
	}

	@Test
	public void togglesPersistAndBackClosesTheSubScreenThenTheOptions() {
		OptionsStage options = options();
		// Music starts enabled only because the preferences are fresh.
		assertEquals(Loc.getString("music_enb"), caption(options, "musicButton"));
		click(field(options, "musicButton"));
		click(field(options, "soundButton"));
		// The toggles are written to Prefs at once, without leaving the screen.
		assertFalse(Prefs.musicEnabled());
		assertFalse(Prefs.soundEnabled());
		assertEquals(Loc.getString("music_dis"), caption(options, "musicButton"));
		assertEquals(Loc.getString("sound_dis"), caption(options, "soundButton"));

		// The credits replace the panel; back first closes them and brings the panel back.
		click(field(options, "creditsButton"));
		step(1.5f);
		// The reference is kept so its visibility can be compared before and after the credits
		// close.
		Actor music = field(options, "musicButton");
		assertFalse(music.isVisible());
		key(Input.Keys.ESCAPE);
		step(1.5f);
		// Escape closes only the credits; the options stay the current stage.
		assertSame(options, stage());
		assertTrue(music.isVisible());

		click(field(options, "backButton"));
		waitFor(MenuStage.class, 3);
		// A new OptionsStage is built here, so the disabled captions can only come from the stored
		// preferences.
		options = options();
		assertEquals(Loc.getString("music_dis"), caption(options, "musicButton"));
		assertEquals(Loc.getString("sound_dis"), caption(options, "soundButton"));
		click(field(options, "soundButton"));
		assertTrue(Prefs.soundEnabled());
		assertEquals(Loc.getString("sound_enb"), caption(options, "soundButton"));
	}

	@Test
	public void musicTurnedOffAndOnQuicklyEndsAsLastSet() throws InterruptedException {
		OptionsStage options = options();
		Actor button = field(options, "musicButton");
		Music music = GdxGame.getAssets().getManager().get(GdxSound.getPath("mus_intro"), Music.class);
		// Off, on, and off again while it still fades in: it fades out and stops.
		for (int press = 0; press < 3; press++) {
			click(button);
		}
		// Leaves 1.5 for the last fade to finish before the state is read.
		realTime(1.5f);
		assertFalse(music.isPlaying());

		// On, off, and on again while it still fades out: it plays on at its volume.
		for (int press = 0; press < 3; press++) {
			click(button);
		}
		realTime(1.5f);
		assertTrue(music.isPlaying());
		// After the off, on, off, on presses, the music plays at about 0.85, within 0.02.
		assertEquals(0.85f, music.getVolume(), 0.02f);
	}

	@Test
	public void theLanguageButtonRecaptionsEverything() {
		OptionsStage options = options();
		String before = caption(options, "statisticsButton");
		click(field(options, "languageButton"));
		// One press moves from English to German, the next language in the cycle.
		assertEquals("de", Prefs.getLanguage());
		assertNotEquals(before, caption(options, "statisticsButton"));

		// Pairs of button field and string key; the enabled keys apply because both toggles are
		// still on.
		String[][] captions = { { "musicButton", "music_enb" }, { "soundButton", "sound_enb" }, { "statisticsButton", "statistics" },
				{ "creditsButton", "credits" }, { "backButton", "back" } };
		for (String[] button : captions) {
			assertEquals(Loc.getString(button[1]), caption(options, button[0]));
		}
		assertEquals(Prefs.getLanguageDisplay(), caption(options, "languageButton"));
		// The hidden credits and statistics panels are recaptioned too: their first labels show
		// line_0 and the found-items text.
		Label[] credits = field(field(options, "credits"), "labels");
		assertEquals(Loc.getString("line_0"), credits[0].getText().toString());
		Label[] statistics = field(field(options, "statistics"), "labels");
		assertEquals(Prefs.getFoundItemsText(), statistics[0].getText().toString());
	}

	@Test
	public void theKeyCodeGivesItem5OnceAndEnding6BehindTheSecretDoor() {
		OptionsStage options = options();
		// A stray press first: only the last seven count.
		enter(options, "21332322");
		assertTrue(Prefs.isItemFound(5));
		assertTrue(GdxGame.getRuntime().haveKeyCode);
		// A non-null HOPopup means the popup for the found item is showing.
		assertNotNull(field(options, "HOPopup"));
		key(Input.Keys.ESCAPE);
		step(1f);
		assertNull(field(options, "HOPopup"));
		assertSame(options, stage());

		// Ending 6 uses the key up; the code gives it again, but no second item popup.
		GdxGame.getRuntime().haveKeyCode = false;
		enter(options, "1332322");
		assertTrue(GdxGame.getRuntime().haveKeyCode);
		// Item 5 is already found, so entering the code again shows no popup.
		assertNull(field(options, "HOPopup"));

		// Room_11 needs the game assets, so they are loaded before it starts.
		GdxGame.getAssets().loadGame();
		finishLoading();
		Room_11 room = start(new Room_11(GdxGame.getViewport()));
		step(2f);
		Actor door = null;
		for (Actor actor : room.background.getChildren()) {
			// The door is found by its type and its position (3, 355); if several match, the last
			// one is kept.
			if (actor instanceof SimpleAnimatedActor && actor.getX() == 3 && actor.getY() == 355) {
				door = actor;
			}
		}
		// The test clicks the door twice, a second apart, and then expects Ending_06 within 5.
		click(door);
		step(1f);
		click(door);
		waitFor(Ending_06.class, 5);
	}
}
