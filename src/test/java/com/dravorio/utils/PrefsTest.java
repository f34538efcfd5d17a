/*
 * Checks on fresh preferences how Prefs stores checkpoints, solved rooms, found items and endings,
 * when the final opens, and how the language cycles.
 */
package com.dravorio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.dravorio.GdxTest;

public class PrefsTest extends GdxTest {

	@Test
	public void checkpointsRoomsItemsAndEndingsKeepTheirNumbering() {
		assertEquals(1, Prefs.getCheckpoint());
		Prefs.setCheckpoint(17);
		assertEquals(17, Prefs.getCheckpoint());

		Prefs.setRoomSolved(17, true);
		assertTrue(Prefs.isRoomSolved(17));
		assertFalse(Prefs.isRoomSolved(16));

		Prefs.setItemFound(0);
		assertTrue(Prefs.isItemFound(0));
		assertFalse(Prefs.isItemFound(1));

		// Endings are written 1-based and read 0-based.
		Prefs.setEndingFound(8);
		assertTrue(Prefs.isEndingFound(7));
		assertEquals(1, Prefs.getEndingsStat()[0]);
	}

	@Test
	public void theFinalOpensWithAllFifteenItems() {
		// Items 0 to 13 are fourteen, one short; item 14 makes fifteen.
		for (int item = 0; item < 14; item++) {
			Prefs.setItemFound(item);
		}
		assertFalse(Prefs.isFinalOpen());
		Prefs.setItemFound(14);
		assertTrue(Prefs.isFinalOpen());
	}

	@Test
	public void theLanguageCyclesThroughEverySupportedOneAndWraps() {
		assertEquals("en", Prefs.getLanguage());
		// The loop starts at 2 because English is at index 1, so the first switch lands on index
		// 2; after the last language the next switch wraps to "ru".
		for (int i = 2; i < Prefs.SUPPORTED_LANGUAGES.length; i++) {
			Prefs.switchLanguage();
			assertEquals(Prefs.SUPPORTED_LANGUAGES[i], Prefs.getLanguage());
		}
		Prefs.switchLanguage();
		assertEquals("ru", Prefs.getLanguage());
		assertTrue(Prefs.isLanguageSelected());
		// An unsupported code falls back to English.
		Prefs.setLanguage("xx");
		assertEquals("en", Prefs.getLanguage());
	}
}
