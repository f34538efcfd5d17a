/*
 * Declares platform services (achievements, ads, purchases and the Steam API lifecycle) that each
 * backend implements.
 */
package com.dravorio.escape;

public interface Platform
{
	void resize();
	void displayAchievements();
	void unlockAchievement(String key);
	void checkVideoIsLoaded();
	void showAd(boolean show);
	void restorePurchases();
	void purchase(String key);
	void initSteamAPI();
	void updateSteamAPI();
	void shutdownSteamAPI();
}
