/*
 * Goes through the intro slides with the real assets: paging each slide's text panel to the menu,
 * Skip, folding the panel with Hide and Show, and the med kit hidden on slide 4. panel() waits for
 * a slide and then 1.5 s more, so its panel is open before any button is clicked.
 */
package com.dravorio.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.GdxTest;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.TextIntro;
import com.dravorio.escape.GdxGame;
import com.dravorio.stages.MenuStage;
import com.dravorio.utils.Ach;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class IntroTest extends GdxTest {

	/**
	 * Waits for the slide and for its text panel to open, and returns the panel.
	 */
	private TextIntro panel(Class<? extends IntroStage> slide) {
		TextIntro panel = field(waitFor(slide, 30), "textIntro");
		step(1.5f);
		return panel;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void nextPagesThroughTheSevenSlidesToTheMenu() {
		Class<? extends IntroStage>[] slides = new Class[] { Intro_01.class, Intro_02.class, Intro_03.class, Intro_04.class,
				Intro_05.class, Intro_06.class, Intro_07.class };
		// pages[i] is the number of Next clicks that slide i+1 takes to move on; slide 1 takes
		// three.
		int[] pages = { 3, 1, 4, 2, 2, 2, 2 };
		for (int slide = 0; slide < slides.length; slide++) {
			TextIntro panel = panel(slides[slide]);
			for (int page = 0; page < pages[slide]; page++) {
				click(field(panel, "nextButton"));
			}
		}
		waitFor(MenuStage.class, 10);
	}

	@Test
	public void skipGoesToTheMenuFromASlide() {
		TextIntro panel = panel(Intro_01.class);
		click(field(panel, "skipButton"));
		waitFor(MenuStage.class, 10);
	}

	@Test
	public void hideFoldsTheTextPanelAndShowUnfoldsIt() {
		TextIntro panel = panel(Intro_01.class);
		Group zone = field(panel, "textZone");
		Actor next = field(panel, "nextButton");

		click(field(panel, "hideButton"));
		step(1);
		// Hidden, the panel is scaled to zero width and Next is not shown.
		assertEquals(0, zone.getScaleX(), 0);
		assertFalse(next.isVisible());

		click(field(panel, "showButton"));
		step(1.5f);
		assertEquals(1, zone.getScaleX(), 0);
		assertTrue(next.isVisible());
		// The panel takes clicks again once unfolded.
		click(next);
		// One click after unfolding moves step to 1, which shows the panel takes input again.
		assertEquals(1, (int) field(panel, "step"));
	}

	@Test
	public void theMedKitInTheFourthSlideIsFoundAsItemOne() {
		// The assets are loaded here because the slide is built by hand, not reached through the
		// earlier slides.
		GdxGame.getAssets().loadIntro();
		GdxGame.getAssets().loadCommon();
		finishLoading();
		// Built as Intro_03's Next builds it.
		Intro_04 slide = new Intro_04(GdxGame.getViewport());
		slide.addStory(Loc.getString("intro_4_1"), Loc.getString("intro_4_2"));
		start(slide);
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/intro_01.txt");
		Actor kit = null;
		// The kit sits inside a Group in the background, so the search goes one level down. If
		// more than one matches, the last one is kept.
		for (Actor actor : slide.background.getChildren()) {
			if (actor instanceof Group) {
				for (Actor child : ((Group) actor).getChildren()) {
					if (child instanceof SimpleActor && field(child, "region") == atlas.findRegion("med_kit")) {
						kit = child;
					}
				}
			}
		}

		click(kit);
		assertTrue(Prefs.isItemFound(1));
		// Once found, the kit is hidden in the slide.
		assertFalse(kit.isVisible());
		assertTrue(platform.getUnlocked().contains(Ach.MEDIC, false));
		// The popup shows the kit's own icon.
		Group popup = field(slide, "HOPopup");
		boolean icon = false;
		for (Actor actor : popup.getChildren()) {
			// The icon counts as present if any child of the popup is drawn from hob_1_icon.
			icon |= actor instanceof SimpleActor && field(actor, "region") == atlas.findRegion("hob_1_icon");
		}
		assertTrue(icon);
	}
}
