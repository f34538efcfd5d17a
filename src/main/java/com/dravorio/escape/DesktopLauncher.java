package com.dravorio.escape;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.dravorio.utils.Prefs;

/**
 * Desktop start: a fixed 4:3 window, since the layout needs an aspect of 4:3 or wider.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		// Set before the game starts, since the game and its stages read PLATFORM to leave out ads
		// and the store.
		Prefs.PLATFORM = Prefs.DESKTOP;
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Escape");
		config.setWindowedMode(1024, 768);
		config.setResizable(false);
		config.useVsync(true);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new GdxGame(new DesktopPlatform()), config);
	}
}
