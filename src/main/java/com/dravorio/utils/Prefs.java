/*
 * Stores and reads the game's persistent state in one libGDX Preferences store: agreement and
 * sign-in flags, sound, music, ads, language, checkpoint, hint count and progress on rooms, items
 * and endings. Each method looks the store up by name through Gdx.app, so it only works once the
 * libGDX application is running. Every setter flushes at once, so each change is saved when the
 * call returns. Progress keys are built from opaque ids in fixed arrays chosen by index, so the
 * order of those arrays must not change.
 */
package com.dravorio.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.dravorio.escape.GdxGame;

import java.util.Arrays;

/**
 * Static-only holder; the public mutable statics are shared flags and styling that other code
 * reads or sets.
 */
public class Prefs {
	public static int DESKTOP = 0;
	public static int ANDROID = 1;
	public static int IOS = 2;
	public static int PLATFORM = DESKTOP;
	/**
	 * Same color as GREEN_HEX: 0x9F/255 ≈ 0.6235, 0xED/255 ≈ 0.9294, 0xA1/255 ≈ 0.6314.
	 */
	public static Color GREEN_COLOR = new Color(0.62352943f, 0.92941177f, 0.6313726f, 1.0f);
	/**
	 * Color-markup tag form of GREEN_COLOR, for use inside marked-up text.
	 */
	public static String GREEN_HEX = "[#9FEDA1]";

	/**
	 * Order sets the cycle used by switchLanguage, which moves from each code to the next and
	 * wraps from "tr" back to "ru".
	 */
	public static final String[] SUPPORTED_LANGUAGES = new String[] { "ru", "en", "de", "fr", "es", "it", "pt", "pl", "tr" };

	public static boolean IS_DEMO = false;
	public static boolean IS_DEBUG = false;

	private static final String PREFS_NAME = "mech-cube.sav";

	private static final String MUTE_SIGN_IN = "MUTE_SIGN_IN";
	private static final String AGREEMENT_ACCEPTED = "AGREEMENT_ACCEPTED";

	private static final String VOTED = "VOTED";
	private static final String PORTAL_SPAWNED = "PORTAL_SPAWNED";
	private static final String DIRECTION = "DIRECTION";
	private static final String HINT_USED = "HINT_USED";
	private static final String ROOM_SOLVED = "ROOM_%s_SOLVED";
	private static final String ITEM_FOUND = "ITEM_%s_FOUND";
	private static final String ENDING_FOUND = "ENDING_%s_FOUND";
	private static final String SOUND_ENABLED = "SOUND_ENABLED";
	private static final String MUSIC_ENABLED = "MUSIC_ENABLED";
	private static final String ADS_DISABLED = "ADS_DISABLED";
	private static final String LANGUAGE = "LANGUAGE";
	private static final String LANGUAGE_SELECTED = "LANGUAGE_SELECTED";
	private static final String DEFAULT_LANG = "en";
	private static final String CHECKPOINT = "CHECKPOINT";

	/**
	 * Opaque ids, one per room; room n (1-based) uses entry n-1 inside the ROOM_SOLVED key, so the
	 * 17 entries allow rooms 1 to 17.
	 */
	private static final String[] ROOMS = { "1a23909b", "1073d8ea", "2e786557", "2dcaab92", "d58c9291", "1ee85648", "79b4d272", "f5ed0f1b", "4aec752f",
			"d2187728", "fc85a70b", "82a57a1f", "a91fa84c", "ebdc28c0", "43f1400f", "a06cd3a8", "a3acdf35" };
	/**
	 * Checkpoint ids; the stored value is an id, not a number, and getCheckpoint turns it back
	 * into its 1-based position.
	 */
	private static final String[] POINTS = { "443f7132", "3b240d6a", "b1be436d", "2e4b5503", "74e309d2", "12d84c25", "7d53672a", "00eff5e3", "530ddc51",
			"304c0be9", "a6f534de", "39b9cd56", "d4f8d76a", "fa96d078", "253a5867", "af3b17b4", "16bb9dce" };
	/**
	 * One id per item (15 in all); isFinalOpen needs every one of them found.
	 */
	private static final String[] ITEMS = { "5ffb40a4", "7e72249c", "b22b7fda", "3bca04cf", "8b46c072", "a025e039", "6157a7de", "18f2d1ab", "105d4bd1",
			"0fc642e9", "ea43e1f3", "9122715c", "6667ee33", "9c2db94b", "3668d241" };
	private static final String[] ENDINGS = { "f440b367", "0b770a11", "5a10d87e", "be00937c", "92a7e665", "0097aceb", "c1c0c966", "9181cc41" };

	public static boolean isAgreementAccepted() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		return prefs.getBoolean(AGREEMENT_ACCEPTED, false);
    	}

	public static void acceptAgreement() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		prefs.putBoolean(AGREEMENT_ACCEPTED, true);
		prefs.flush();
    	}

	public static void setMuteSignIn(boolean val) {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		prefs.putBoolean(MUTE_SIGN_IN, val);
		prefs.flush();
    	}

	public static boolean signInIsMuted() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		return prefs.getBoolean(MUTE_SIGN_IN, false);
    	}

	public static void setVoted() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		prefs.putBoolean(VOTED, true);
		prefs.flush();
    	}

	public static boolean isVoted() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		return prefs.getBoolean(VOTED, false);
    	}

	public static void setPortalSpawned() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		prefs.putBoolean(PORTAL_SPAWNED, true);
		prefs.flush();
    	}

	public static boolean isPortalSpawned() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		return prefs.getBoolean(PORTAL_SPAWNED, false);
    	}

	public static void setCheckpoint(int point) {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		// Takes a 1-based point, so point 1 stores POINTS[0]; 0 or above 17 throws
		// ArrayIndexOutOfBoundsException.
		prefs.putString(CHECKPOINT, POINTS[point-1]);
		prefs.flush();
    	}

	public static void resetAll() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		// Clears every key, including agreement, sound, music, ads and language, not only
		// progress.
		prefs.clear();
		prefs.flush();
    	}

	public static int getCheckpoint() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		String id = prefs.getString(CHECKPOINT, POINTS[0]);
		// Default POINTS[0] gives 1; a stored POINTS[4] gives 5; an id not in POINTS makes indexOf
		// return -1, which gives 0.
		return Arrays.asList(POINTS).indexOf(id) + 1;
    }

	public static void setDirection(int direction) {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		prefs.putInteger(DIRECTION, direction);
		prefs.flush();
	}

	public static void incHintUsed() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		// Read, add one, then write back, so two calls give a stored count of 2 starting from an
		// empty store.
		int usages = prefs.getInteger(HINT_USED, 0) + 1;
		prefs.putInteger(HINT_USED, usages);
		prefs.flush();
    }

	public static int getHintUsed() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		return prefs.getInteger(HINT_USED, 0);
    }

	public static int getDirection() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		return prefs.getInteger(DIRECTION, 0);
    }

	public static boolean soundEnabled() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		// Sound and music default to on when never set, unlike the other flags, which default to
		// false.
		return prefs.getBoolean(SOUND_ENABLED, true);
    }

	public static boolean musicEnabled() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		return prefs.getBoolean(MUSIC_ENABLED, true);
    }

	public static boolean adsDisabled() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		return prefs.getBoolean(ADS_DISABLED, false);
    }

	public static void disableAds() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		prefs.putBoolean(ADS_DISABLED, true);
		prefs.flush();
    }

	public static boolean isRoomSolved(int room) {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		// Room is 1-based here, as in setRoomSolved.
		String id = ROOMS[room-1];
		String key = String.format(ROOM_SOLVED, id);
		return prefs.getBoolean(key, false);
    }

	public static boolean isEndingFound(int index) {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		// Index is 0-based here (0 to 7), which matches the counting loops below.
		String id = ENDINGS[index];
		String key = String.format(ENDING_FOUND, id);
		return prefs.getBoolean(key, false);
    }

	public static boolean isFinalOpen() {
		// Each isItemFound call fetches the store again; returns false at the first missing item.
		for (int i=0; i<ITEMS.length; i++) {
			if (!isItemFound(i))
				return false;
		}
		return true;
	}

	public static void setEndingFound(int index) {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		// Index is 1-based here: setEndingFound(1) marks ENDINGS[0], which isEndingFound(0) reads.
		String id = ENDINGS[index - 1];
		String key = String.format(ENDING_FOUND, id);
		prefs.putBoolean(key, true);
		prefs.flush();
	}

	public static String getFoundEndingsText() {
		int found = 0;
		for (int i=0; i<ENDINGS.length; i++) {
			if (isEndingFound(i))
				found++;
		}

		// Fills the localized "found_endings" pattern with found and total, for example 3 and 8.
		return String.format(Loc.getString("found_endings"), found, ENDINGS.length);
    }

	public static boolean isItemFound(int index) {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		// Index is 0-based, the same as in setItemFound.
		String id = ITEMS[index];
		String key = String.format(ITEM_FOUND, id);
		return prefs.getBoolean(key, false);
    }

	public static String getFoundItemsText() {
		int found = 0;
		for (int i=0; i<ITEMS.length; i++) {
			if (isItemFound(i))
				found++;
		}

		return String.format(Loc.getString("found_items"), found, ITEMS.length);
    }

	/**
	 * Returns {found, total}; with 4 items found that is {4, 15}.
	 */
	public static int[] getItemsStat() {
		int[] stat = new int[2];

		int found = 0;
		for (int i=0; i<ITEMS.length; i++) {
			if (isItemFound(i)) found++;
		}

		stat[0] = found;
		stat[1] = ITEMS.length;

		return stat;
    }

	/**
	 * Returns {found, total} for endings, for example {2, 8}.
	 */
	public static int[] getEndingsStat() {
		int[] stat = new int[2];

		int found = 0;
		for (int i=0; i<ENDINGS.length; i++) {
			if (isEndingFound(i)) found++;
		}

		stat[0] = found;
		stat[1] = ENDINGS.length;

		return stat;
    }

	/**
	 * Same as the two-argument form with skip false, so ads are always signaled.
	 */
	public static void setRoomSolved(int room) {
		setRoomSolved(room, false);
	}

	public static void setRoomSolved(int room, boolean skip) {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		String id = ROOMS[room-1];
		String key = String.format(ROOM_SOLVED, id);
		prefs.putBoolean(key, true);
		prefs.flush();

		// Runs only after the flag is flushed; passing skip true saves the room without signaling
		// ads.
		if (!skip) GdxGame.self().setAdsIsComing();
}

	public static void setItemFound(int item) {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		// Item index is 0-based, from 0 to 14.
		String id = ITEMS[item];
		String key = String.format(ITEM_FOUND, id);
		prefs.putBoolean(key, true);
		prefs.flush();
	}

	public static void setSound(boolean enabled) {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		prefs.putBoolean(SOUND_ENABLED, enabled);
		prefs.flush();
    }

	public static void setMusic(boolean enabled) {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		prefs.putBoolean(MUSIC_ENABLED, enabled);
		prefs.flush();
    }

	public static String getLanguage() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		return prefs.getString(LANGUAGE, DEFAULT_LANG);
	}

	public static String getLanguageDisplay() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		// Codes not matched below, including "en" and unknown values, fall through to the English
		// label.
		String lang = prefs.getString(LANGUAGE, DEFAULT_LANG);

		if (lang.equals("ru")) return String.format(Loc.getString("lang"), "\u0420\u0423\u0421\u0421\u041A\u0418\u0419");
		if (lang.equals("de")) return String.format(Loc.getString("lang"), "DEUTSCH");
		if (lang.equals("fr")) return String.format(Loc.getString("lang"), "FRAN\u00C7AIS");
		if (lang.equals("es")) return String.format(Loc.getString("lang"), "ESPA\u00D1OL");
		if (lang.equals("it")) return String.format(Loc.getString("lang"), "ITALIANO");
		if (lang.equals("pt")) return String.format(Loc.getString("lang"), "PORTUGAL");
		if (lang.equals("pl")) return String.format(Loc.getString("lang"), "POLSKI");
		if (lang.equals("tr")) return String.format(Loc.getString("lang"), "T\u00DCRK");

		return String.format(Loc.getString("lang"), "ENGLISH");
	}

	public static boolean isLanguageSelected() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		return prefs.getBoolean(LANGUAGE_SELECTED, false);
	}

	public static void switchLanguage() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		String lang = prefs.getString(LANGUAGE, DEFAULT_LANG);
		// An unknown stored code gives indexOf -1, so idx is 0 and the switch goes to "ru"; "en"
		// at position 1 gives idx 2, which is "de".
		int idx = Arrays.asList(SUPPORTED_LANGUAGES).indexOf(lang) + 1;

		// Wraps: "tr" gives idx 9, equal to the length, so the cycle restarts at
		// SUPPORTED_LANGUAGES[0].
		if (idx >= SUPPORTED_LANGUAGES.length)
			prefs.putString(LANGUAGE, SUPPORTED_LANGUAGES[0]);
		else
			prefs.putString(LANGUAGE, SUPPORTED_LANGUAGES[idx]);
		// Marks that the player picked a language, then saves before Loc reloads its strings, so
		// they are loaded for the new code.
		prefs.putBoolean(LANGUAGE_SELECTED, true);
		prefs.flush();
		Loc.loadStrings();
	}

	/**
	 * Unlike switchLanguage, this neither sets LANGUAGE_SELECTED nor reloads Loc.
	 */
	public static void setLanguage(String lang) {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);

		// Unsupported codes, for example "ja", are stored as "en" instead.
		if (Arrays.asList(SUPPORTED_LANGUAGES).contains(lang)) prefs.putString(LANGUAGE, lang);
		else prefs.putString(LANGUAGE, DEFAULT_LANG);

		prefs.flush();
	}
}
