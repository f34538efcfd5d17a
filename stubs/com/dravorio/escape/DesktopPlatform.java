package com.dravorio.escape;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.dravorio.utils.Ach;

/**
 * Stand-in for the platform services that no desktop machine here has: Steam achievements, the ad
 * network and the in-app store. Achievements are only recorded and logged, no video is ever
 * available, and every purchase or restore answers "not bought" unless a test has called
 * setBought.
 */
public class DesktopPlatform implements Platform {
	private static final String TAG = "MECH-CUBE";

	private final Array<String> unlocked = new Array<>();
	private boolean bought;

	/**
	 * For tests only: makes the store answer "bought" from now on.
	 */
	public void setBought(boolean bought) {
		this.bought = bought;
	}

	public Array<String> getUnlocked() {
		return unlocked;
	}

	@Override
	public void resize() {
	}

	@Override
	public void displayAchievements() {
		Gdx.app.log(TAG, "Achievements unlocked: " + unlocked);
	}

	@Override
	public void unlockAchievement(String key) {
		if (!unlocked.contains(key, false)) {
			unlocked.add(key);
		}
		Gdx.app.log(TAG, "Achievement " + key + " (" + Ach.getSteamID(key) + ")");
	}

	@Override
	public void checkVideoIsLoaded() {
		GdxGame.self().onVideoLoaded(false);
	}

	@Override
	public void showAd(boolean show) {
	}

	@Override
	public void restorePurchases() {
		GdxGame.self().onPurchased(GdxGame.SKU_NO_ADS, bought);
	}

	@Override
	public void purchase(String key) {
		GdxGame.self().onPurchased(key, bought);
	}

	@Override
	public void initSteamAPI() {
	}

	@Override
	public void updateSteamAPI() {
	}

	@Override
	public void shutdownSteamAPI() {
	}
}
