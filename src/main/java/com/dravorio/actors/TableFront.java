/*
 * Runs a 3x3 table that hosts three puzzles one after another: a sliding-tile puzzle, a colour
 * puzzle and a code entry. Tiles are placed in a grid and one is hidden to leave an empty cell.
 * Each tile click is routed by the current step to the matching handler. The board and solution
 * arrays are the shared state that all three puzzles read. Solving the sliding puzzle makes the
 * table draggable and advances the hint. close() then restores the ninth tile and starts the
 * colour puzzle, and completing the colour rows starts the code entry.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravorio.desk.DeskStage;
import com.dravorio.desk.Desk_14;
import com.dravorio.escape.GdxGame;
import com.dravorio.listeners.TableDrag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class TableFront extends Group {
    /**
     * Phases run in this order; step holds the current one and decides which handler a tile click
     * reaches.
     */
    private static final int STEP_FIFTEEN = 1;
    private static final int STEP_COLORS = 2;
    private static final int STEP_PASS = 3;
    /**
     * The shuffle is made only of legal moves from the solved layout, so the shuffled board can
     * always be solved.
     */
    private static final int FIFTEEN_INIT_STEPS = 50;

    private Tile[] tiles;
    /**
     * board[y][x] holds the index of the tile shown at row y (0 is the top row) and column x, or
     * -1 for the empty cell.
     */
    private int[][] board;
    /**
     * The solved layout: tile i sits at row i / 3, column i % 3, and the empty cell is at the
     * bottom right.
     */
    private int[][] solution;
    private int step;
    private float baseX;
    /**
     * locked blocks tile clicks while animations run, and after the sliding puzzle is solved until
     * the colour puzzle starts. easy becomes true once help is shown and then suppresses the
     * achievement.
     */
    private boolean locked, easy;

    public TableFront() {
        tiles = new Tile[9];
        board = new int[3][3];
        solution = new int[3][3];
        step = STEP_FIFTEEN;

        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_14.txt");

        Actor tableF = new SimpleActor(atlas.findRegion("table_front"));
        tableF.setOrigin(Align.center);
        tableF.setScale(0.95f);
        setSize(tableF.getWidth(), tableF.getHeight());
        addActor(tableF);

        Tile tile = null;
        int i = 0;
        // The top row sits at y 293 and later rows go downward by one tile height; the columns
        // start at x 10 and go rightward by one tile width.
        float posY = 293;
        // The random values 1..9 are drawn without repetition, so each tile gets a distinct icon
        // value.
        Random rand = new Random(System.currentTimeMillis());
        List<Integer> iconValues = new ArrayList<Integer>(Arrays.asList(
                new Integer[] {1, 2, 3, 4, 5, 6, 7, 8, 9}));
        for (int y = 0; y < 3; y++) {
            float posX = 10;
            for (int x = 0; x < 3; x++) {
                int next = rand.nextInt(iconValues.size());
                final int val = iconValues.remove(next);
                // The tile index i is its base value, which board stores and click handlers look
                // up by getBaseValue(); val is its icon value.
                tile = new Tile(i, val) {
                    @Override
                    public void clicked() {
                        super.clicked();
                        if (locked) return;

                        switch (step) {
                            case STEP_FIFTEEN: clickFifteen(this); break;
                            case STEP_COLORS: clickColors(this); break;
                            case STEP_PASS: clickPass(this); break;
                        }
                    }
                };
                tile.setPosition(posX, posY);
                addActor(tile);

                tiles[i] = tile;
                board[y][x] = i;
                solution[y][x] = i;

                posX += tile.getWidth();
                i++;
            }
            posY -= tile.getHeight();
        }

        // The ninth tile starts hidden and its cell empty, so the first phase is an eight-tile
        // sliding puzzle.
        tiles[8].setVisible(false);
        board[2][2] = -1;
        solution[2][2] = -1;

        fifteenInit();
    }

    /**
     * Shows the number on tiles 0 to 7, staggered 0.1 s apart, so the last one appears at 0.7 s.
     */
    public void showHelp() {
        float delay = 0;
        for (int i = 0; i < tiles.length - 1; i++) {
            final int index = i;
            tiles[i].addAction(Actions.sequence(
                    Actions.delay(delay),
                    Actions.run(new Runnable() { @Override public void run() {
                        tiles[index].spawnNum();                                            } })
            ));
            delay += 0.1f;
        }
        easy = true;
    }

    // Shuffles the board with random legal moves of the empty cell, never undoing the previous move.
    private void fifteenInit() {
        // The empty cell starts at the bottom right (x 2, y 2), matching the solved layout.
        Random rand = new Random(System.currentTimeMillis());

        int x = 2, y = 2, i;
        int prevI = -1;
        float tw = tiles[0].getWidth(), th = tiles[0].getHeight();
        Array<Vector2> moves = new Array<Vector2>();
        for (i = 0; i < FIFTEEN_INIT_STEPS; i++) {
            moves.clear();
            if (x > 0 && board[y][x - 1] != prevI) {
                moves.add(new Vector2(-1, 0));
            }
            if (x < 2 && board[y][x + 1] != prevI) {
                moves.add(new Vector2(1, 0));
            }
            if (y > 0 && board[y - 1][x] != prevI) {
                moves.add(new Vector2(0, -1));
            }
            if (y < 2 && board[y + 1][x] != prevI) {
                moves.add(new Vector2(0, 1));
            }
            // At least one move always remains: even a corner cell has two neighbours, and at most
            // one of them is excluded.
            Vector2 m = moves.get(rand.nextInt(moves.size));
            // The neighbour at offset m slides into the empty cell, so on screen it shifts by -m.x
            // columns. Rows grow downward while screen y grows upward, so its y shift is +m.y
            // rows. For example, m = (0, 1) lifts the tile below the empty cell by one tile
            // height.
            prevI = board[y + (int)m.y][x + (int)m.x];
            tiles[prevI].moveBy(-m.x * tw, m.y * th);
            board[y][x] = prevI;
            x += (int)m.x; y += (int)m.y;
            board[y][x] = -1;
        }

        // Tiles that the shuffle left in their solved cell are lit from the start.
        for (y = 0; y < 3; y++)
            for (x = 0; x < 3; x++) {
                if (board[y][x] == solution[y][x] && board[y][x] != -1) {
                    tiles[board[y][x]].on();
                }
            }
    }

    /**
     * getMove updates the board before the animation runs. A zero vector means the tile has no
     * empty neighbour, so nothing happens.
     */
    private void clickFifteen(final Tile tile) {
        GdxGame.getSound().playSound("btn_digit_silent");
        Vector2 m = getMove(tile.getBaseValue());

        if (m.x == 0.0f && m.y == 0.0f) {
            return;
        }

        // Clicks stay blocked until the slide ends, so the board and the screen cannot drift
        // apart.
        locked = true;
        tile.off();
        GdxGame.getSound().playSound("stone");
        tile.addAction(Actions.sequence(
                Actions.moveBy(tile.getWidth() * m.x, tile.getHeight() * m.y,
                        0.3f, Interpolation.smooth),
                Actions.run(new Runnable() { @Override public void run() {
                    if (rightPos(tile.getBaseValue())) {
                        tile.on();
                        GdxGame.getSound().playSound("gates_change");
                    }
                    // Once solved, locked stays true. The current x is kept as baseX, so close()
                    // can later slide the table back to it.
                    if (fifteenSolved()) {
                        baseX = getX();
                        addListener(new TableDrag(TableFront.this, 0, baseX));
                        ((DeskStage)getStage()).nextHint();
                        if (!easy)
                            GdxGame.self().unlockAchievement("ACHIEVEMENT_ID_PLACEHOLDER");
                    } else {
                        locked = false;
                    }
                } })
        ));
    }

    /**
     * Expects a solved board, with the empty cell at the bottom right. The ninth tile fades in and
     * lights, the table slides back to baseX, and then the colour puzzle starts.
     */
    public void close() {
        tiles[8].addAction(Actions.sequence(
                Actions.alpha(0.0f),
                Actions.visible(true),
                Actions.alpha(1.0f, 0.3f),
                Actions.run(new Runnable() {
                    @Override public void run() {
                        tiles[8].on();
                    } }),
                Actions.delay(0.3f),
                Actions.run(new Runnable() { @Override public void run() {
                    addAction(Actions.moveTo(baseX, getY(), 0.8f, Interpolation.smooth));
                } }),
                Actions.delay(1.2f),
                Actions.run(new Runnable() { @Override public void run() {
                    startColorsGame();
                } })
        ));
        // This is set at once rather than after the animation, so that no cell holds -1 when the
        // colour checks index tiles by board value.
        board[2][2] = 8;
    }

    public void startColorsGame() {
        // Starting colour for each tile index. Tiles are set 0.2 s apart, so the ninth gets its
        // colour at 1.6 s and clicks unlock at 1.8 s.
        int[] colors = new int[] { 1, 0, 2, 2, 1, 0, 0, 1, 2 };
        float delay = 0;
        for (int i = 0; i < tiles.length; i++) {
            final int index = i;
            tiles[i].addAction(Actions.sequence(
                    Actions.delay(delay),
                    Actions.run(new Runnable() { @Override public void run() {
                        tiles[index].setInitColor(colors[index]);
                        GdxGame.getSound().playSound("gates_change");
                    } })
            ));
            delay += 0.2f;
        }
        addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.run(new Runnable() { @Override public void run() {
                    step = STEP_COLORS;
                    locked = false;
                } })
        ));
    }

    /**
     * The clicked tile and its orthogonal neighbours each advance one colour.
     */
    private void clickColors(final Tile tile) {
        tile.nextColor();
        conColorsSwitch(tile.getBaseValue());
        GdxGame.getSound().playSound("btn_small");
        GdxGame.getSound().playSound("digit_change");

        // Row y is complete when every tile in it shows colors[y]: 1 for the top row, 2 for the
        // middle and 0 for the bottom. The inner loop stops at the first mismatch.
        int[] colors = new int[] { 1, 2, 0 };
        boolean[] complete = new boolean[] { true, true, true  };
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                if (tiles[board[y][x]].getCurrentColor() != colors[y]) {
                    complete[y] = false;
                    break;
                }
            }
        }
        ((Desk_14)getStage()).updateConnects(complete);

        // When all three rows match, clicks lock until the code phase is ready.
        if (complete[0] && complete[1] && complete[2]) {
            locked = true;
            startPassGame();
        }
    }

    private void startPassGame() {
        ((Desk_14)getStage()).enableDisplay();
        // Icons appear 0.4 s apart starting at 0.8 s, so the ninth appears at 4.0 s and the code
        // phase unlocks at 4.4 s.
        float delay = 0.8f;
        for (int i = 0; i < tiles.length; i++) {
            final int index = i;
            tiles[i].addAction(Actions.sequence(
                    Actions.delay(delay),
                    Actions.run(new Runnable() { @Override public void run() {
                        tiles[index].spawnIcon();
                    } })
            ));
            delay += 0.4f;
        }
        addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.run(new Runnable() { @Override public void run() {
                    step = STEP_PASS;
                    locked = false;
                    ((Desk_14)getStage()).enablePassHint();
                } })
        ));
    }

    // Switches the colors of the neighbours of the tile with the given value.
    private void conColorsSwitch(int i) {
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                if (board[y][x] == i) {
                    if (x > 0)
                        tiles[board[y][x - 1]].nextColor();
                    if (x < 2)
                        tiles[board[y][x + 1]].nextColor();
                    if (y > 0)
                        tiles[board[y - 1][x]].nextColor();
                    if (y < 2)
                        tiles[board[y + 1][x]].nextColor();
                    return;
                }
            }
        }
    }

    /**
     * Passes the tile's icon value, not its index, to the stage's code entry.
     */
    private void clickPass(Tile tile) {
        ((Desk_14)getStage()).enterNum(tile.getIconValue());
    }

    /**
     * Returns false if v is not on the board, for example -1 once the board is full.
     */
    private boolean rightPos(int v) {
        for (int y = 0; y < 3; y++)
            for (int x = 0; x < 3; x++)
                if (board[y][x] == v)
                    return solution[y][x] == v;
        return false;
    }

    private boolean fifteenSolved() {
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                if (board[y][x] != solution[y][x])
                    return false;
            }
        }
        return true;
    }

    // Moves the tile into an adjacent empty cell on the board and returns the on-screen direction.
    private Vector2 getMove(int v) {
        Vector2 m = new Vector2(0, 0);
        for (int y = 0; y < 3; y++)
            for (int x = 0; x < 3; x++)
                if (board[y][x] == v) {
                    if (x > 0 && board[y][x - 1] == -1) {
                        board[y][x - 1] = v;
                        board[y][x] = -1;
                        m.x = -1;
                        return m;
                    }
                    if (x < 2 && board[y][x + 1] == -1) {
                        board[y][x + 1] = v;
                        board[y][x] = -1;
                        m.x = 1;
                        return m;
                    }
                    if (y > 0 && board[y - 1][x] == -1) {
                        board[y - 1][x] = v;
                        board[y][x] = -1;
                        m.y = 1;
                        return m;
                    }
                    if (y < 2 && board[y + 1][x] == -1) {
                        board[y + 1][x] = v;
                        board[y][x] = -1;
                        m.y = -1;
                        return m;
                    }
                }
        return m;
    }
}
