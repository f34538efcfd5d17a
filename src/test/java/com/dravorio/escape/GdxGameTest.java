/*
 * Covers what the game does as a whole: startup through the loader to the first intro slide, pause
 * and resume reaching the ambience sound, when an ad is asked for, and switchStage given null.
 * Each test first waits for Intro_01, so startup loading is done before assets are loaded again.
 */
package com.dravorio.escape;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import org.junit.Test;

import com.badlogic.gdx.audio.Music;
import com.dravorio.GdxTest;
import com.dravorio.intro.Intro_01;
import com.dravorio.stages.MenuStage;
import com.dravorio.utils.Prefs;

public class GdxGameTest extends GdxTest {

	@Test
	public void startShowsTheLoaderThenTheFirstIntroSlide() {
		Intro_01 intro = waitFor(Intro_01.class, 10);
		// The loader is disposed on the switch, and its logo with it.
		assertFalse(GdxGame.getAssets().getManager().isLoaded("png/logo.txt"));
		assertNotNull(field(intro, "textIntro"));
	}

	@Test
	public void pauseAndResumeReachTheAmbienceWithTheMusicOff() {
		Prefs.setMusic(false);
		waitFor(Intro_01.class, 10);
		Music winter = GdxGame.getAssets().getManager().get(GdxSound.getPath("amb_winter"), Music.class);
		assertTrue(winter.isPlaying());
		game.pause();
		// The ambience must follow pause and resume even with the music preference turned off.
		assertFalse(winter.isPlaying());
		game.resume();
		assertTrue(winter.isPlaying());
	}

	@Test
	public void anAdIsDueAfterASolvedRoomAndShownOnceWhenTheNextStageIsReady() {
		waitFor(Intro_01.class, 10);
		// A new game is created over a mocked Platform so its showAd calls can be counted.
		Platform mobile = mock(Platform.class);
		game = new GdxGame(mobile);
		game.create();
		GdxGame.getAssets().loadCommon();
		finishLoading();

		// Desktop never shows one.
		Prefs.setRoomSolved(2);
		start(new MenuStage(GdxGame.getViewport()));
		// With the default platform, a solved room followed by a stage switch asks for no ad.
		verify(mobile, never()).showAd(false);

		Prefs.PLATFORM = Prefs.ANDROID;
		Prefs.setRoomSolved(2);
		start(new MenuStage(GdxGame.getViewport()));
		start(new MenuStage(GdxGame.getViewport()));
		// Two switches after one solved room still give exactly one ad: the ad is due once and
		// then used up.
		verify(mobile, times(1)).showAd(false);

		// A skipped room brings no ad, and neither does anything once ads are bought off.
		Prefs.setRoomSolved(3, true);
		start(new MenuStage(GdxGame.getViewport()));
		Prefs.disableAds();
		Prefs.setRoomSolved(4);
		start(new MenuStage(GdxGame.getViewport()));
		// The count stays at one from before, so neither the skipped room nor the room after
		// disableAds asked for an ad.
		verify(mobile, times(1)).showAd(false);
	}

	@Test
	public void switchStageShowsTheNextStageAndToleratesNull() {
		waitFor(Intro_01.class, 10);
		MenuStage menu = start(new MenuStage(GdxGame.getViewport()));
		assertSame(menu, stage());
		game.switchStage(null);
		// switchStage(null) must leave the current stage in place.
		assertSame(menu, stage());
	}
}
