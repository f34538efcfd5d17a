/*
 * Plays desks 14, 15, 16 and 28 to their unlock button and checks that the matching room is solved
 * (desk 28 solves room 9). Every answer is fixed in the code except Desk_14's sliding board:
 * slides reads that board at run time and finds the clicks breadth-first. Waits are either fixed
 * step times or frame loops that poll a flag of the desk.
 */
package com.dravorio.desk;

import static org.junit.Assert.assertTrue;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dravorio.actors.ArrowButton;
import com.dravorio.actors.Chip;
import com.dravorio.actors.ChipBase;
import com.dravorio.actors.FieldButton;
import com.dravorio.actors.KeypadButton;
import com.dravorio.actors.TableFront;
import com.dravorio.actors.Tile;
import com.dravorio.escape.GdxGame;
import com.dravorio.game.Room_09;
import com.dravorio.game.Room_14;
import com.dravorio.game.Room_15;
import com.dravorio.game.Room_16;
import com.dravorio.utils.Prefs;

/**
 * Plays desks 14, 15, 16 and 28 to the end through their own actors, as a player would.
 */
public class LateDesksTest extends DeskTest {

	/**
	 * The tiles to click, in order, to slide the 8-puzzle board (tile indices, -1 empty) into
	 * order, found breadth-first.
	 */
	private static LinkedList<Integer> slides(int[][] board) {
		// Encodes the 3×3 board row by row as nine digits, with any negative (the empty cell)
		// written as 8. The goal "012345678" is tiles 0 to 7 in order with the empty cell last.
		StringBuilder start = new StringBuilder();
		for (int[] row : board) {
			for (int tile : row) {
				start.append(tile < 0 ? 8 : tile);
			}
		}
		String goal = "012345678";
		Map<String, String> from = new HashMap<>();
		ArrayDeque<String> queue = new ArrayDeque<>();
		// Maps each state to the state it came from. The start maps to "", which ends the walk
		// back.
		from.put(start.toString(), "");
		queue.add(start.toString());
		// The board must be able to reach the goal, since this loop has no other exit.
		while (!from.containsKey(goal)) {
			String state = queue.poll();
			int empty = state.indexOf('8');
			for (int cell = 0; cell < 9; cell++) {
				// Neighbours are cells at Manhattan distance 1 from the empty one. For example,
				// with the empty cell at 4 they are 1, 3, 5 and 7.
				if (Math.abs(cell / 3 - empty / 3) + Math.abs(cell % 3 - empty % 3) == 1) {
					char[] next = state.toCharArray();
					next[empty] = next[cell];
					next[cell] = '8';
					// putIfAbsent returns null only for an unseen state, so each state is queued
					// once and the path found is a shortest one.
					if (from.putIfAbsent(new String(next), state) == null) {
						queue.add(new String(next));
					}
				}
			}
		}
		LinkedList<Integer> clicks = new LinkedList<>();
		for (String state = goal; !from.get(state).isEmpty(); state = from.get(state)) {
			// The tile that moved stands, in the previous state, where the empty cell is now.
			// Example: "012345687" before "012345678" gives tile 7. addFirst puts the clicks in
			// playing order, and a board already in order gives none.
			clicks.addFirst(from.get(state).charAt(state.indexOf('8')) - '0');
		}
		return clicks;
	}

	@Test
	public void desk14SlidesOpensColoursAndTakesTheCodeOnTheThirdEntry() {
		Desk_14 desk = open(GdxGame.getAssets()::loadDesk_14, () -> new Desk_14(GdxGame.getViewport()));
		step(1.5f);
		TableFront front = field(desk, "tableFront");
		Tile[] tiles = field(front, "tiles");
		// The board's tile numbers index the tiles array directly.
		for (int tile : slides(field(front, "board"))) {
			click(tiles[tile]);
			step(0.4f);
		}
		// The front slides left off the hidden tile, which goes onto the drop zone.
		drag(front, 60, front.getY() + front.getHeight() / 2);
		step(0.5f);
		Actor target = field(desk, "target");
		// Drops 66 in from the target's corner.
		drag(field(desk, "hiddenTile"), target.getX() + 66, target.getY() + 66);
		step(4.5f);
		// Clicks per tile (it and its neighbours cycle) that give rows of colour 1, 2 and 0.
		int[] presses = { 0, 1, 1, 2, 2, 0, 2, 2, 2 };
		for (int tile = 0; tile < 9; tile++) {
			for (int press = 0; press < presses[tile]; press++) {
				click(tiles[tile]);
			}
		}
		step(4.6f);
		// The code is entered three times. Each digit is entered by clicking the tile whose icon
		// shows it, with 2 s between entries.
		for (int entry = 0; entry < 3; entry++) {
			for (char digit : "6295".toCharArray()) {
				for (Tile tile : tiles) {
					if (tile.getIconValue() == digit - '0') {
						click(tile);
					}
				}
			}
			step(2f);
		}
		click(field(desk, "unlockButton"));
		assertTrue(Prefs.isRoomSolved(14));
		waitFor(Room_14.class, 4);
	}

	@Test
	public void desk15LiftsTheFogSortsTheChipsAndTakesTheOlympicOrder() {
		Desk_15 desk = open(GdxGame.getAssets()::loadDesk_15, () -> new Desk_15(GdxGame.getViewport()));
		step(1.5f);
		FieldButton[][] buttons = field(desk, "buttons");
		// Each 1 marks a button to click, row by row.
		String[] rows = { "111100", "110010", "100101", "110111", "101000", "011101" };
		for (int row = 0; row < 6; row++) {
			for (int column = 0; column < 6; column++) {
				if (rows[row].charAt(column) == '1') {
					click(buttons[row][column]);
				}
			}
		}
		step(8.5f);
		// One chip per colour is expected. A repeated colour keeps the last one found.
		Map<String, Chip> chips = new HashMap<>();
		for (ChipBase base : (ChipBase[]) field(desk, "bases")) {
			if (base.getChip() != null) {
				chips.put(base.getChip().getChipColor(), base.getChip());
			}
		}
		for (String color : ("blue black red blue green yellow blue green black red green black yellow blue black yellow")
				.split(" ")) {
			click(chips.get(color));
			step(0.7f);
		}
		step(2.2f);
		// The final five clicks, one chip per colour.
		for (String color : "blue black red yellow green".split(" ")) {
			click(chips.get(color));
		}
		step(0.5f);
		click(field(desk, "unlockButton"));
		assertTrue(Prefs.isRoomSolved(15));
		waitFor(Room_15.class, 4);
	}

	private void press(Desk_16 desk, String values) {
		KeypadButton[][] buttons = field(desk, "buttons");
		for (char value : values.toCharArray()) {
			for (KeypadButton[] row : buttons) {
				for (KeypadButton button : row) {
					// Every button with the value is clicked, so a value shown on two buttons
					// clicks both.
					if (button.value == value - '0') {
						click(button);
					}
				}
			}
		}
	}

	@Test
	public void desk16TakesBothCodesTheSumsAndTheRotations() {
		Desk_16 desk = open(GdxGame.getAssets()::loadDesk_16, () -> new Desk_16(GdxGame.getViewport()));
		step(1.5f);
		press(desk, "5231");
		step(3.7f);
		press(desk, "8195");
		step(5f);
		// Swaps to 1 2 5 / 4 9 8 / 6 7 3: the sums hold and the rotations can still finish it.
		for (String pair : new String[] { "35", "39", "68", "76" }) {
			press(desk, pair);
			step(0.5f);
		}
		step(1.5f);
		Actor[] rows = field(desk, "rows");
		Actor[] columns = field(desk, "columns");
		// Seven turns in order; column 2 is turned twice in a row.
		for (Actor side : new Actor[] { columns[0], columns[2], columns[2], rows[1], columns[0], columns[0], rows[2] }) {
			click(side);
			step(0.5f);
		}
		step(0.6f);
		// This desk's unlock button belongs to its monitor.
		click(field(field(desk, "monitor"), "unlockButton"));
		assertTrue(Prefs.isRoomSolved(16));
		waitFor(Room_16.class, 4);
	}

	@Test
	public void desk28DropsEveryCellAlongTheArrowsAndSolvesRoom9() {
		Desk_28 desk = open(GdxGame.getAssets()::loadDesk_28, () -> new Desk_28(GdxGame.getViewport()));
		step(1.5f);
		ArrowButton[][] buttons = field(desk, "buttons");
		for (String cell : ("00 01 11 12 13 23 03 02 32 22 52 53 43 44 42 41 31 33 30 20 25 24 21 51 55 50 40 10 15 45 05 "
				+ "35 34 14 54 04").split(" ")) {
			// Each cell string is the row digit then the column digit, so "52" is buttons[5][2].
			click(buttons[cell.charAt(0) - '0'][cell.charAt(1) - '0']);
			// The cells along the arrow light 0.15 s apart; the desk takes clicks again after the last.
			for (int frame = 0; frame < 30 && (Boolean) field(desk, "inputPause"); frame++) {
				step(1 / 30f);
			}
		}
		step(0.4f);
		click(field(desk, "unlockButton"));
		// Desk 28 records room 9 as solved.
		assertTrue(Prefs.isRoomSolved(9));
		waitFor(Room_09.class, 4);
	}
}
