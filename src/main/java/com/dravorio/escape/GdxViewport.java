/*
 * Works out the vertical band of a 1280-wide world that the current screen shows, and stores its
 * bounds in static fields.
 */
package com.dravorio.escape;

import com.badlogic.gdx.Gdx;

public class GdxViewport
{
	public final static float WORLD_WIDTH = 1280;
	public final static float WORLD_HEIGHT = 960;
	
	public static float BOTTOM;
	public static float TOP;
	public static float HEIGHT;
	
	public static void resize(int width, int height)
	{
		// Example: a 1920×1080 screen gives a ratio of 0.5625 and a size of 720, so BOTTOM is 120,
		// TOP is 840 and HEIGHT is 720.
		float heightToWidth = (float) height / width;
		float size = WORLD_WIDTH * heightToWidth;
		BOTTOM = (WORLD_HEIGHT - size) / 2;
		TOP = BOTTOM + size;
		HEIGHT = TOP - BOTTOM;
		Gdx.app.log("MECH-CUBE", "Bottom = " + BOTTOM + " Top = " + TOP);
	}
}
