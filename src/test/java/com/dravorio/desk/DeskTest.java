package com.dravorio.desk;

import java.util.function.Supplier;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.GdxTest;
import com.dravorio.escape.GdxGame;

/**
 * Opens desks the way their rooms do, for the desk tests.
 */
public abstract class DeskTest extends GdxTest {

	/**
	 * Loads common, game and the desk's assets as its room does, shows the desk and waits until
	 * its bar has opened.
	 */
	protected <T extends DeskStage> T open(Runnable loadDesk, Supplier<T> desk) {
		GdxGame.getAssets().loadCommon();
		GdxGame.getAssets().loadGame();
		loadDesk.run();
		finishLoading();
		T stage = start(desk.get());
		// The bar takes 1.5 s to open after the switch.
		step(1.5f);
		return stage;
	}

	/**
	 * Types a code on Desk_04's keypad: after the back and three labels, each digit is its backing
	 * then its number.
	 */
	protected void type(Desk_04 desk, String code) {
		Group panel = field(desk, "codePanel");
		for (char digit : code.toCharArray()) {
			// Digit '1' is child 4, '3' is child 8 and '9' is child 20. Codes use only the digits
			// 1 to 9.
			click(panel.getChildren().get(4 + 2 * (digit - '1')));
		}
		step(1.2f);
	}
}
