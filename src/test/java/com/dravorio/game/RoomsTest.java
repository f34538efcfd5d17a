/*
 * Runs rooms over the real assets: doors and checkpoints, room 1's portal and teleport, hidden
 * items and their popup, the vent and hole between rooms 3 and 5, and room 12's exit sequence.
 * Before each test the audio backend is replaced by a mock that passes calls to the real one. Only
 * the door_locked sound becomes a mock, so a locked door can be verified; the real backend is put
 * back after each test. Helpers find actors in a room's background by wall, atlas region or exact
 * position.
 */
package com.dravorio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.dravorio.GdxTest;
import com.dravorio.actors.Door;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleAnimatedActor;
import com.dravorio.actors.SimpleButton;
import com.dravorio.endings.Ending_04;
import com.dravorio.escape.GdxGame;
import com.dravorio.popups.PopupButton;
import com.dravorio.stages.MenuStage;
import com.dravorio.stages.SecretHole;
import com.dravorio.utils.Ach;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class RoomsTest extends GdxTest {
	private Audio audio;
	private Sound locked;

	/**
	 * Loads the room assets as the menu's Start does, with the "door_locked" sound made observable.
	 */
	@Before
	public void loadTheGame() {
		audio = Gdx.audio;
		// delegatesTo sends every call that is not stubbed to the real backend, so all other
		// sounds still load normally.
		Gdx.audio = mock(Audio.class, delegatesTo(audio));
		locked = mock(Sound.class);
		// Only a file named door_locked.ogg returns the mock. The null check keeps the matcher
		// from throwing on a null argument.
		doReturn(locked).when(Gdx.audio).newSound(argThat(file -> file != null && file.name().equals("door_locked.ogg")));
		GdxGame.getAssets().loadCommon();
		GdxGame.getAssets().loadGame();
		finishLoading();
	}

	@After
	public void restoreAudio() {
		Gdx.audio = audio;
	}

	/**
	 * Enters a room with the hero coming in from the given side, as the door or menu before it sets.
	 */
	private <T extends RoomStage> T enter(int dirFrom, T room) {
		// The side is set before start, so the room has it when it begins.
		GdxGame.getRuntime().dirFrom = dirFrom;
		return start(room);
	}

	/**
	 * The door on one wall of the room: RoomStage.LEFT, RIGHT, TOP or BOTTOM.
	 */
	private static Door door(RoomStage room, int wall) {
		for (Actor actor : room.background.getChildren()) {
			// Walls are told apart by position: x < 100 is left, x > 1000 is right, y > 600 is
			// top, and any other value of wall is read as bottom (y < 200). The first door that
			// matches is returned.
			if (actor instanceof Door && (wall == RoomStage.LEFT ? actor.getX() < 100
					: wall == RoomStage.RIGHT ? actor.getX() > 1000 : wall == RoomStage.TOP ? actor.getY() > 600 : actor.getY() < 200)) {
				return (Door) actor;
			}
		}
		throw new AssertionError("no door on wall " + wall);
	}

	/**
	 * The actor of the room drawn from this region of the game atlas, or null.
	 */
	private static Actor drawn(Group group, String region, int index) {
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");
		for (Actor actor : group.getChildren()) {
			// Regions are compared by identity. An index of -1 matches a region packed without an
			// index, as libGDX numbers it.
			if (actor instanceof SimpleActor && field(actor, "region") == atlas.findRegion(region, index)) {
				return actor;
			}
		}
		return null;
	}

	/**
	 * The actor of this type placed at (x, y) in the room, or null.
	 */
	private static Actor at(RoomStage room, Class<?> type, float x, float y) {
		for (Actor actor : room.background.getChildren()) {
			// Unlike find() in EndingsTest, this uses isInstance, so subclasses also match. Both
			// coordinates must be equal exactly.
			if (type.isInstance(actor) && actor.getX() == x && actor.getY() == y) {
				return actor;
			}
		}
		return null;
	}

	@Test
	public void aDoorOpensWhenEitherRoomIsSolvedAndEachRoomEnteredIsTheCheckpoint() {
		// Only room 3 is solved, so the 2–3 door opens and the 2–4 door stays locked.
		Prefs.setRoomSolved(3);
		Room_02 two = enter(RoomStage.RIGHT, new Room_02(GdxGame.getViewport()));
		assertEquals(2, Prefs.getCheckpoint());

		// Neither room 2 nor room 4 is solved.
		click(door(two, RoomStage.BOTTOM));
		step(1);
		// A locked door plays its sound and keeps the hero in the same room.
		verify(locked).play();
		assertSame(two, stage());

		// The room beyond is solved.
		click(door(two, RoomStage.TOP));
		Room_03 three = waitFor(Room_03.class, 10);
		assertEquals(3, Prefs.getCheckpoint());

		// This room is solved.
		click(door(three, RoomStage.BOTTOM));
		waitFor(Room_02.class, 10);
		assertEquals(2, Prefs.getCheckpoint());
		// Coming back down from room 3 puts the hero at room 2's top door, and that side is saved.
		assertEquals(RoomStage.TOP, Prefs.getDirection());
	}

	@Test
	public void theExitButtonReturnsToTheMenu() {
		RoomStage room = enter(RoomStage.LEFT, new Room_01(GdxGame.getViewport()));
		step(1);
		Array<SimpleButton> buttons = field(room, "buttons");
		click(buttons.first());
		waitFor(MenuStage.class, 10);
		// The run is over: room 1 would open its portal again.
		assertFalse(GdxGame.getRuntime().portalOff);
	}

	@Test
	public void roomOneOpensItsPortalOnFirstEntryAndItsTeleportOnceRoomEightIsSolved() {
		Prefs.setRoomSolved(1);
		Room_01 one = enter(RoomStage.LEFT, new Room_01(GdxGame.getViewport()));
		Actor portal = field(one, "portal");
		assertTrue(portal.isVisible());
		// After 1.5 s the portal has closed, and there is no teleport Group yet.
		step(1.5f);
		assertFalse(portal.isVisible());
		assertNull(at(one, Group.class, 63, 448));

		// The teleport appears once the hero has come back from room 2.
		click(door(one, RoomStage.RIGHT));
		click(door(waitFor(Room_02.class, 10), RoomStage.LEFT));
		one = waitFor(Room_01.class, 10);
		// Coming back from room 2 in the same run, room 1 builds no portal at all.
		assertNull(field(one, "portal"));
		Actor teleport = at(one, Group.class, 63, 448);
		click(teleport);
		step(1);
		// Until room 8 is solved the teleport acts like a locked door.
		verify(locked).play();
		assertSame(one, stage());

		Prefs.setRoomSolved(8);
		one = enter(RoomStage.LEFT, new Room_01(GdxGame.getViewport()));
		click(at(one, Group.class, 63, 448));
		waitFor(Ending_04.class, 30);
		// Ending indexes start at 0, so Ending_04 is saved as 3.
		assertTrue(Prefs.isEndingFound(3));
	}

	@Test
	public void aHiddenItemIsSavedShownInAPopupWithItsAchievementAndNotDrawnAgain() {
		Room_02 room = enter(RoomStage.RIGHT, new Room_02(GdxGame.getViewport()));
		click(drawn(room.background, "hob", 2));
		assertTrue(Prefs.isItemFound(2));
		assertTrue(platform.getUnlocked().contains(Ach.SKELETON, false));

		Group popup = field(room, "HOPopup");
		StringBuilder text = new StringBuilder();
		for (Actor actor : popup.getChildren()) {
			if (actor instanceof Label) {
				text.append(((Label) actor).getText()).append('\n');
			}
		}
		// The popup's labels, each followed by a newline: the found count filled in as 1 of 15,
		// then item 2's name.
		assertEquals(String.format(Loc.getString("found_items"), 1, 15) + "\n" + Loc.getString("item_2") + "\n", text.toString());
		assertNotNull(drawn(popup, "hob_2_icon", -1));

		step(1);
		for (Actor actor : popup.getChildren()) {
			if (actor instanceof PopupButton) {
				click(actor);
			}
		}
		step(1);
		// Closing the popup clears the stage's HOPopup field.
		assertNull(field(room, "HOPopup"));

		room = enter(RoomStage.RIGHT, new Room_02(GdxGame.getViewport()));
		// A found item is no longer placed when the room is built again.
		assertNull(drawn(room.background, "hob", 2));

		// Room 17's ball drops in after 90 s, but not once item 14 is found.
		Prefs.setItemFound(14);
		Room_17 seventeen = enter(RoomStage.RIGHT, new Room_17(GdxGame.getViewport()));
		// Waits past the 90 s after which the ball would drop in.
		step(92);
		assertFalse(((Actor) field(seventeen, "ball")).isVisible());
	}

	@Test
	public void theVentOfSolvedRoomThreeLeadsToRoomFiveAndTheHoleThereBack() {
		Room_03 three = enter(RoomStage.BOTTOM, new Room_03(GdxGame.getViewport()));
		// The vent at (278, 512) does nothing to the secret flag while room 3 is unsolved.
		click(at(three, SimpleAnimatedActor.class, 278, 512));
		assertFalse(GdxGame.getRuntime().secretFound);

		Prefs.setRoomSolved(3);
		three = enter(RoomStage.BOTTOM, new Room_03(GdxGame.getViewport()));
		click(at(three, SimpleAnimatedActor.class, 278, 512));
		step(0.5f);
		assertTrue(GdxGame.getRuntime().secretFound);
		click(drawn(three.background, "hole", -1));
		waitFor(SecretHole.class, 30);
		Room_05 five = waitFor(Room_05.class, 10);
		// The hero comes out at the bottom without a walk.
		Actor hero = field(five, "heroIDLE");
		assertTrue(hero.isVisible());
		// Coming out of the hole, the hero stands at y 320 at once.
		assertEquals(320, hero.getY(), 0.01f);

		click(drawn(five.background, "hole", -1));
		waitFor(SecretHole.class, 30);
		three = waitFor(Room_03.class, 10);
		hero = field(three, "heroIDLE");
		// Back in room 3 the hero appears at x 270, beside the hole.
		assertEquals(270, hero.getX(), 0.01f);
		// The vent stays open.
		assertFalse(at(three, SimpleAnimatedActor.class, 278, 512).isTouchable());
	}

	@Test
	public void leavingRoomTwelveLeftLeftRightLeftRightRightBringsOutItemTwelve() {
		Prefs.setRoomSolved(11);
		Room_12 twelve = enter(RoomStage.LEFT, new Room_12(GdxGame.getViewport()));
		// Each letter is one leave and return: L goes to room 11 and back, R to room 13 and back.
		// Item 12 must stay hidden until all six are done.
		for (char exit : "LLRLRR".toCharArray()) {
			assertNull(drawn(twelve.background, "hob", 12));
			if (exit == 'L') {
				click(door(twelve, RoomStage.LEFT));
				click(door(waitFor(Room_11.class, 10), RoomStage.RIGHT));
			} else {
				click(door(twelve, RoomStage.RIGHT));
				click(door(waitFor(Room_13.class, 10), RoomStage.LEFT));
			}
			twelve = waitFor(Room_12.class, 10);
		}
		click(drawn(twelve.background, "hob", 12));
		assertTrue(Prefs.isItemFound(12));
	}
}
