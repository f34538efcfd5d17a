/*
 * Opens each screen in turn through open(). open() calls the named GdxAssets load methods by
 * reflection, waits for loading, and builds the stage from its class name with the shared
 * viewport. After three seconds it checks the stage is still the current one, so a screen that
 * fails to load or switches away is caught.
 */
package com.dravorio.escape;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.GdxTest;
import com.dravorio.endings.EndingStage;
import com.dravorio.intro.IntroStage;
import com.dravorio.intro.Intro_01;
import com.dravorio.stages.Gallery;
import com.dravorio.stages.SimpleStage;

/**
 * Builds every screen over the real asset files, with the asset groups the game loads for it, and
 * runs it for a while: a missing region, sound, font or string fails here.
 */
public class AssetsTest extends GdxTest {

	private void open(String stageClass, String... loads) throws Exception {
		GdxAssets assets = GdxGame.getAssets();
		for (String load : loads) {
			// Each name must be a public no-argument method of GdxAssets; otherwise getMethod
			// throws and the test fails.
			GdxAssets.class.getMethod(load).invoke(assets);
		}
		finishLoading();
		SimpleStage stage = (SimpleStage) Class.forName("com.dravorio." + stageClass)
				.getConstructor(Viewport.class).newInstance(GdxGame.getViewport());
		// Intro and ending stages are given a story key before they start, since their panels page
		// through a story.
		if (stage instanceof IntroStage) {
			((IntroStage) stage).addStory("intro");
		}
		if (stage instanceof EndingStage) {
			((EndingStage) stage).addStory(false, "ending");
		}
		start(stage);
		step(3);
		// The class name is the message, so a failure names the screen.
		assertSame(stageClass, stage, stage());
	}

	@Test
	public void everyScreenOpens() throws Exception {
		// Waiting for the first intro lets the startup loading finish before any asset group is
		// loaded again.
		waitFor(Intro_01.class, 10);
		for (int i = 1; i <= 7; i++) {
			open("intro.Intro_0" + i, "loadIntro", "loadCommon");
		}
		open("stages.MenuStage", "loadCommon");
		open("stages.OptionsStage", "loadCommon");
		open("stages.Agreement", "loadCommon");
		open("stages.SecretHole", "loadCommon", "loadGame", "loadSecretHole");
		for (int room = 1; room <= 17; room++) {
			open(String.format("game.Room_%02d", room), "loadCommon", "loadGame");
		}
		// The desk numbers are listed one by one because they are not a continuous range. Each has
		// its own load method.
		for (int desk : new int[] {1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 14, 15, 16, 28}) {
			open(String.format("desk.Desk_%02d", desk), "loadCommon", "loadGame", String.format("loadDesk_%02d", desk));
		}
		for (int ending = 1; ending <= 8; ending++) {
			open("endings.Ending_0" + ending, "loadCommon", "loadEnding_0" + ending);
		}
		GdxGame.getAssets().loadGallery();
		finishLoading();
		// The gallery's constructor takes an extra flag, so it is built here and not through
		// open().
		start(new Gallery(GdxGame.getViewport(), false));
		step(3);
	}
}
