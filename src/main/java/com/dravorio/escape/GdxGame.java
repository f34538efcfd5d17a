package com.dravorio.escape;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.desk.DeskStage;
import com.dravorio.game.Runtime;
import com.dravorio.stages.Loader;
import com.dravorio.stages.SimpleStage;
import com.dravorio.utils.Prefs;

/**
 * The application: owns the shared assets, sound, runtime state and viewport, runs the current
 * stage, and passes achievements, ads and purchases on to the platform. The platform answers
 * through the on* methods, which may be called from any thread.
 */
public class GdxGame extends ApplicationAdapter {
	public static final String SKU_SKIP_LEVEL = "skip_level";
	public static final String SKU_NO_ADS = "no_ads";

	private static GdxGame self;

	private final Platform platform;
	private GdxAssets assets;
	private GdxSound sound;
	private Runtime runtime;
	private Viewport viewport;
	private Stage stage;
	private boolean adsIsComing;

	public GdxGame(Platform platform) {
		this.platform = platform;
	}

	public static GdxGame self() {
		return self;
	}

	public static GdxAssets getAssets() {
		return self.assets;
	}

	public static GdxSound getSound() {
		return self.sound;
	}

	public static Runtime getRuntime() {
		return self.runtime;
	}

	public static Viewport getViewport() {
		return self.viewport;
	}

	@Override
	public void create() {
		// Set first: the static getters read it, and the objects built next may call them.
		self = this;
		// GdxAssets registers the font loaders, so it is built before anything is queued.
		assets = new GdxAssets(new AssetManager());
		sound = new GdxSound();
		runtime = new Runtime();
		// FillViewport keeps the world's aspect and fills the screen, cropping the side that does
		// not fit.
		viewport = new FillViewport(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT);
		GdxViewport.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// true centres the camera on the world.
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		platform.initSteamAPI();
		stage = new Loader(viewport);
	}

	@Override
	public void render() {
		// Steam is updated once per frame, before the stage acts.
		platform.updateSteamAPI();
		ScreenUtils.clear(0, 0, 0, 1);
		stage.act();
		// A stage may switch to the next one from inside its own act, so the field is read again.
		stage.draw();
	}

	/**
	 * Shows the next stage and disposes the current one. A null stage is ignored.
	 */
	public void switchStage(SimpleStage next) {
		if (next == null) {
			return;
		}
		Stage old = stage;
		stage = next;
		// The next stage is shown before the old one is disposed; the old one may be the caller.
		next.show();
		old.dispose();
	}

	public Stage getStage() {
		return stage;
	}

	@Override
	public void resize(int width, int height) {
		GdxViewport.resize(width, height);
		viewport.update(width, height, true);
		platform.resize();
	}

	@Override
	public void pause() {
		sound.pauseAllMusic();
	}

	@Override
	public void resume() {
		sound.resumeAllMusic();
	}

	@Override
	public void dispose() {
		// Only the current stage is disposed here; switchStage disposed each earlier one.
		stage.dispose();
		assets.getManager().dispose();
		platform.shutdownSteamAPI();
	}

	/**
	 * An interstitial is due: it is shown when the next stage is ready.
	 */
	public void setAdsIsComing() {
		adsIsComing = true;
	}

	public void showAdsOnReady() {
		if (!adsIsComing) {
			return;
		}
		// The flag is cleared even when no ad follows, on desktop or once ads are disabled, so a
		// due ad is never carried over.
		adsIsComing = false;
		if (Prefs.PLATFORM != Prefs.DESKTOP && !Prefs.adsDisabled()) {
			platform.showAd(false);
		}
	}

	/**
	 * Requests an ad; true asks for the rewarded video that unlocks a hint.
	 */
	public void showAd(boolean show) {
		platform.showAd(show);
	}

	public void checkVideoIsLoaded() {
		platform.checkVideoIsLoaded();
	}

	public void purchaseSkipLevel() {
		platform.purchase(SKU_SKIP_LEVEL);
	}

	public void purchaseNoAds() {
		platform.purchase(SKU_NO_ADS);
	}

	public void restorePurchases() {
		platform.restorePurchases();
	}

	public void displayAchievements() {
		platform.displayAchievements();
	}

	public void unlockAchievement(String id) {
		platform.unlockAchievement(id);
	}

	/**
	 * The platform's answer to checkVideoIsLoaded.
	 */
	public void onVideoLoaded(final boolean loaded) {
		// The platform may answer from another thread, so the work runs on the render thread; if
		// the stage is no longer a desk by then, the answer is dropped.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (stage instanceof DeskStage) {
					((DeskStage) stage).onVideoLoaded(loaded);
				}
			}
		});
	}

	/**
	 * The rewarded video was watched to the end.
	 */
	public void onVideoRewarded() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (stage instanceof DeskStage) {
					((DeskStage) stage).onVideoRewarded();
				}
			}
		});
	}

	/**
	 * The platform's answer to a purchase or a restore: whether the product is owned.
	 */
	public void onPurchased(final String sku, final boolean bought) {
		// A failed purchase or a product not owned changes nothing.
		if (!bought) {
			return;
		}
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				// The skip applies to whichever desk is current when the runnable runs.
				if (SKU_NO_ADS.equals(sku)) {
					Prefs.disableAds();
				} else if (SKU_SKIP_LEVEL.equals(sku) && stage instanceof DeskStage) {
					((DeskStage) stage).skip();
				}
			}
		});
	}
}
