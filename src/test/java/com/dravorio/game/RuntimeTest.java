/*
 * Tests Runtime on its own, without the game. leave() sets dirFrom and calls checkDoors once per
 * direction, which moves the door sequence forward. reset() clears the run state but keeps the key
 * code.
 */
package com.dravorio.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RuntimeTest {
	private static void leave(Runtime runtime, int... dirs) {
		for (int dir : dirs) {
			runtime.dirFrom = dir;
			runtime.checkDoors();
		}
	}

	@Test
	public void theDoorSequenceCompletesOnlyInOrder() {
		Runtime runtime = new Runtime();
		// Five exits that follow the sequence are one short, so it is not done.
		leave(runtime, 1, 1, 0, 1, 0);
		assertFalse(runtime.doorsDone);
		leave(runtime, 0);
		assertTrue(runtime.doorsDone);

		runtime.reset();
		assertFalse(runtime.doorsDone);
		// A wrong exit starts the sequence again.
		leave(runtime, 1, 1, 0, 0, 1, 0, 0);
		assertFalse(runtime.doorsDone);
		leave(runtime, 1, 1, 0, 1, 0, 0);
		assertTrue(runtime.doorsDone);
	}

	@Test
	public void resetKeepsTheKeyCode() {
		Runtime runtime = new Runtime();
		runtime.haveKeyCode = true;
		runtime.secretFound = true;
		runtime.reset();
		assertTrue(runtime.haveKeyCode);
		assertFalse(runtime.secretFound);
	}
}
