package com.dravorio.stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.GdxTest;
import com.dravorio.endings.Ending_02;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Ach;
import com.dravorio.utils.Prefs;

public class GalleryTest extends GdxTest {

	/**
	 * Opens the gallery as the menu does, and waits until its panel has landed.
	 */
	private Gallery gallery(boolean startFromEndings) {
		GdxGame.getAssets().loadCommon();
		GdxGame.getAssets().loadGallery();
		finishLoading();
		Gallery gallery = start(new Gallery(GdxGame.getViewport(), startFromEndings));
		// This gives the panel 2.5 s to land.
		step(2.5f);
		return gallery;
	}

	/**
	 * The panel's menu (5) or go (6) button.
	 */
	private static Actor button(Gallery gallery, String panel, int index) {
		Group group = field(gallery, panel);
		// These are looked up by child position, so the panel's child order must keep 5 for menu
		// and 6 for go.
		return group.getChildren().get(index);
	}

	private static Actor card(Gallery gallery, String panel, int index) {
		// Cards are indexed from 0 in the order of the items or endings.
		Actor[] cards = field(field(gallery, panel), "cards");
		return cards[index];
	}

	@Test
	public void itemsPanelShowsTheFoundItemsAndReopensTheirPopup() {
		Prefs.setItemFound(7);
		Gallery gallery = gallery(false);
		Actor found = card(gallery, "items", 7);
		Actor notFound = card(gallery, "items", 6);
		// A found item's card shows at alpha 1, and an unfound one at alpha 0.
		assertEquals(1, ((Actor) field(found, "openItem")).getColor().a, 0);
		assertEquals(0, ((Actor) field(notFound, "openItem")).getColor().a, 0);

		// To the endings and back: the found card still reports its item once a tap.
		click(button(gallery, "items", 6));
		step(2);
		click(button(gallery, "endings", 6));
		step(2);
		// Switching panels must not add a second listener, or one tap would report the item twice.
		assertEquals(1, found.getListeners().size);

		click(notFound);
		step(1);
		// An unfound card opens no popup.
		assertNull(field(gallery, "HOPopup"));
		click(found);
		step(1);
		assertNotNull(field(gallery, "HOPopup"));
		// Reopening item 7 here unlocks its achievement too.
		assertTrue(platform.getUnlocked().contains(Ach.BUTTERFLY, false));
		click(field(field(gallery, "HOPopup"), "button"));
		step(1);
		assertNull(field(gallery, "HOPopup"));
	}

	@Test
	public void goSwitchesToEndingsWhereAFoundEndingReplaysOnceAndReturnsToTheGallery() {
		// With ending 2 found, card 1 shows its preview and card 0 shows noise.
		Prefs.setEndingFound(2);
		Gallery gallery = gallery(false);
		click(button(gallery, "items", 6));
		step(2);
		assertFalse(((Actor) field(card(gallery, "endings", 0), "preview")).isVisible());
		assertTrue(((Actor) field(card(gallery, "endings", 0), "noise")).isVisible());
		assertTrue(((Actor) field(card(gallery, "endings", 1), "preview")).isVisible());

		// Back and forth once more, as a player may, before picking the ending.
		click(button(gallery, "endings", 6));
		step(2);
		click(button(gallery, "items", 6));
		step(2);
		click(card(gallery, "endings", 1));
		Ending_02 ending = waitFor(Ending_02.class, 5);
		step(1.5f);
		// Its one page ends the story at once, with the way back to the gallery.
		click(field(field(ending, "textEnding"), "restartButton"));
		gallery = waitFor(Gallery.class, 5);
		step(2.5f);
		// The gallery comes back with the ending's preview still shown.
		assertTrue(((Actor) field(card(gallery, "endings", 1), "preview")).isVisible());
		// Loaded once, so released once back.
		assertFalse(GdxGame.getAssets().getManager().isLoaded("png/ending_02.txt"));
	}

	@Test
	public void menuButtonsOfBothPanelsReturnToTheMenu() {
		click(button(gallery(false), "items", 5));
		waitFor(MenuStage.class, 3);
		// With true, the gallery opens on its endings panel.
		click(button(gallery(true), "endings", 5));
		waitFor(MenuStage.class, 3);
	}
}
