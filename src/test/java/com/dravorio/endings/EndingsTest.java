/*
 * Checks that every ending door opens its own Ending_0N stage, that the story pages through to the
 * restart button, and that the ending is saved. door() loads the common and game assets and sets
 * the saved progress that opens the way. It then starts the room and picks the door from the
 * room's background by class and position. enter() clicks that door and waits for the ending
 * stage. button() reads a button from the stage's text panel by reflection.
 */
package com.dravorio.endings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.GdxTest;
import com.dravorio.actors.Door;
import com.dravorio.actors.SimpleAnimatedActor;
import com.dravorio.escape.GdxGame;
import com.dravorio.game.RoomStage;
import com.dravorio.game.Room_01;
import com.dravorio.game.Room_03;
import com.dravorio.game.Room_05;
import com.dravorio.game.Room_08;
import com.dravorio.game.Room_10;
import com.dravorio.game.Room_11;
import com.dravorio.game.Room_13;
import com.dravorio.stages.MenuStage;
import com.dravorio.utils.Ach;
import com.dravorio.utils.Prefs;

public class EndingsTest extends GdxTest {
	/**
	 * Marks a coordinate that find() skips. NaN never equals itself, so it is tested with
	 * Float.isNaN and not with ==.
	 */
	private static final float ANY = Float.NaN;

	/**
	 * Starts the room whose door leads to this ending, as the game would find it, and returns that
	 * door.
	 */
	private Actor door(int ending) {
		GdxGame.getAssets().loadCommon();
		GdxGame.getAssets().loadGame();
		finishLoading();
		// Each case saves the progress its door needs, then takes the door at an exact position,
		// because a room can hold more than one Door.
		switch (ending) {
		case 1:
			Prefs.setRoomSolved(3);
			return find(start(new Room_03(GdxGame.getViewport())), Door.class, 46, ANY);
		case 2:
			Prefs.setRoomSolved(5);
			return find(start(new Room_05(GdxGame.getViewport())), Door.class, 1070, ANY);
		case 3:
			Prefs.setRoomSolved(8);
			return find(start(new Room_08(GdxGame.getViewport())), Door.class, 46, ANY);
		case 4:
			Prefs.setPortalSpawned();
			Prefs.setRoomSolved(8);
			// Ending 4 is reached through a Group at (63, 448) in room 1, which needs both the
			// portal flag and room 8 solved.
			return find(start(new Room_01(GdxGame.getViewport())), Group.class, 63, 448);
		case 5:
		case 6:
			// Endings 5 and 6 use the same secret actor in room 11. Only the runtime's key-code
			// flag decides which of the two it leads to.
			GdxGame.getRuntime().haveKeyCode = ending == 6;
			Actor secret = find(start(new Room_11(GdxGame.getViewport())), SimpleAnimatedActor.class, 3, 355);
			// The first click only opens it.
			click(secret);
			step(1);
			return secret;
		case 7:
			Prefs.setRoomSolved(10);
			return find(start(new Room_10(GdxGame.getViewport())), Door.class, ANY, 608);
		default:
			// The default case, ending 8, needs items 0 to 14 all marked found before room 13
			// starts.
			for (int item = 0; item < 15; item++) {
				Prefs.setItemFound(item);
			}
			return find(start(new Room_13(GdxGame.getViewport())), Door.class, 1070, ANY);
		}
	}

	private static Actor find(RoomStage room, Class<?> type, float x, float y) {
		for (Actor actor : room.background.getChildren()) {
			// The class must match exactly, not through instanceof, so subclasses of the type are
			// passed over; the first match is returned.
			if (actor.getClass() == type && (Float.isNaN(x) || actor.getX() == x) && (Float.isNaN(y) || actor.getY() == y)) {
				return actor;
			}
		}
		// A moved or missing door fails the test here, with its class and coordinates in the
		// message.
		throw new AssertionError("no " + type.getSimpleName() + " at " + x + ", " + y);
	}

	/**
	 * Goes through the door into its ending and waits until the story's first buttons are shown.
	 */
	private EndingStage enter(int ending) {
		click(door(ending));
		EndingStage stage = waitFor(EndingStage.class, 5);
		// The simple name must match, so ending 3 has to open Ending_03 and no other stage.
		assertEquals("Ending_0" + ending, stage.getClass().getSimpleName());
		step(1.5f);
		return stage;
	}

	private Actor button(EndingStage ending, String name) {
		return field(field(ending, "textEnding"), name);
	}

	@Test
	public void eachEndDoorLeadsToItsEndingWhichIsRecordedAndPagesToTheEnd() {
		// pages[i] is how many pages ending i+1 shows before Next hides. items[i] names a stage
		// field holding a hidden item on that ending, or null where none is checked.
		int[] pages = {2, 1, 4, 4, 4, 7, 3, 7};
		String[] items = {null, null, "butterfly", null, null, "coffee", null, null};
		for (int ending = 1; ending <= 8; ending++) {
			EndingStage stage = enter(ending);
			Actor next = button(stage, "nextButton");
			// The page count starts at 1 and goes up with each Next click. When Next hides, the
			// count must match: ending 4 stops on page 4, after three clicks.
			for (int page = 1; ; page++) {
				// The item field is read again on every page, so it is handled on whichever page
				// it shows.
				Actor item = items[ending - 1] == null ? null : field(stage, items[ending - 1]);
				if (item != null && item.isVisible()) {
					// Found where it shows, then the popup is closed with OK.
					click(item);
					step(1);
					click(field(field(stage, "HOPopup"), "button"));
					step(1);
				}
				if (!next.isVisible()) {
					assertEquals(pages[ending - 1], page);
					break;
				}
				click(next);
				step(1);
			}
			assertTrue(button(stage, "restartButton").isVisible());
			assertTrue("ending " + ending, Prefs.isEndingFound(ending - 1));
			// The first stat counts endings found. Each pass finds one new ending, so after pass n
			// it must be n.
			assertEquals(ending, Prefs.getEndingsStat()[0]);
		}
		// Items 7 and 10 and their achievements come from the butterfly and coffee found on
		// endings 3 and 6.
		assertTrue(Prefs.isItemFound(7) && platform.getUnlocked().contains(Ach.BUTTERFLY, false));
		assertTrue(Prefs.isItemFound(10) && platform.getUnlocked().contains(Ach.COFFEE, false));
	}

	@Test
	public void restartGoesBackToTheRoomTheEndingWasEnteredFrom() {
		EndingStage ending = enter(2);
		// Ending 2 was entered from room 5, so restart has to lead back there.
		click(button(ending, "restartButton"));
		waitFor(Room_05.class, 3);
	}

	@Test
	public void toMenuSavesTheDirectionAndResetsTheRun() {
		// The direction is set before entering, so leaving for the menu has a value to save. The
		// runtime's copy must then be cleared to 0.
		GdxGame.getRuntime().dirFrom = RoomStage.RIGHT;
		EndingStage ending = enter(3);
		click(button(ending, "toMenuButton"));
		waitFor(MenuStage.class, 3);
		assertEquals(RoomStage.RIGHT, Prefs.getDirection());
		assertEquals(0, GdxGame.getRuntime().dirFrom);
	}
}
