package com.dravorio.stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dravorio.GdxTest;
import com.dravorio.escape.GdxGame;
import com.dravorio.game.RoomStage;
import com.dravorio.game.Room_01;
import com.dravorio.game.Room_06;
import com.dravorio.utils.Prefs;

public class MenuStageTest extends GdxTest {

	/**
	 * The menu with its buttons and stat bar in place.
	 */
	private MenuStage menu() {
		GdxGame.getAssets().loadCommon();
		finishLoading();
		MenuStage menu = start(new MenuStage(GdxGame.getViewport()));
		// This waits 1.5 s for the buttons and stat bar to settle.
		step(1.5f);
		return menu;
	}

	@Test
	public void startContinuesFromTheSavedCheckpoint() {
		click(field(menu(), "startButton"));
		// A fresh save starts in room 1, where the portal opens.
		Room_01 first = waitFor(Room_01.class, 30);
		assertNotNull(field(first, "portal"));

		// The saved checkpoint and entry side decide the room and the hero's start.
		Prefs.setCheckpoint(6);
		Prefs.setDirection(RoomStage.RIGHT);
		Room_06 room = restart(Room_06.class);
		// The hero walks in from the right door.
		Actor hero = field(room, "heroIDLE");
		assertTrue(hero.isVisible());
		// Coming in from the right door, the hero stands at x = 950.
		assertEquals(950, hero.getX(), 0.01f);

		// Back in room 1 from room 2, the portal has already closed.
		Prefs.setCheckpoint(1);
		Room_01 again = restart(Room_01.class);
		assertNull(field(again, "portal"));
	}

	/**
	 * Leaves the room for the menu with Esc and starts again.
	 */
	private <T extends RoomStage> T restart(Class<T> room) {
		// Esc leaves the room for the menu.
		key(Input.Keys.ESCAPE);
		MenuStage menu = waitFor(MenuStage.class, 10);
		step(1.5f);
		click(field(menu, "startButton"));
		T next = waitFor(room, 30);
		step(1);
		return next;
	}

	@Test
	public void theStatBarOpensTheGalleryOnItsItems() {
		click(field(menu(), "bar"));
		Gallery gallery = waitFor(Gallery.class, 30);
		step(1);
		// The bar opens the items panel, not the endings.
		assertFalse((boolean) field(gallery, "startFromEndings"));
		Actor items = field(gallery, "items");
		// The items panel ends centred on y = 480.
		assertEquals(480 - items.getHeight() / 2, items.getY(), 0.01f);
	}

	@Test
	public void exitQuitsOnDesktop() throws Exception {
		MenuStage menu = menu();
		// Exit clears the headless app's private running flag, which is read by reflection.
		Field running = HeadlessApplication.class.getDeclaredField("running");
		running.setAccessible(true);
		try {
			click(field(menu, "exitButton"));
			assertFalse(running.getBoolean(Gdx.app));
		} finally {
			// The flag is restored so the app keeps running for teardown and later tests.
			running.setBoolean(Gdx.app, true);
		}
	}
}
