/*
 * Builds the table, lamps, chips, bases and a 6x6 button grid in populate, then answers clicks
 * through cellClicked, chipMove and chipClick, which callbacks on those actors trigger. The stages
 * unlock in sequence: the near-black fog hides the chips until every row and column chain is on,
 * and the white circle slides aside only once all five chips sit powered on their own bases. The
 * fields colors, count and locked are shared across the callbacks, and locked is cleared only at
 * the end of each animation.
 */
package com.dravorio.desk;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.Chain;
import com.dravorio.actors.Chip;
import com.dravorio.actors.ChipBase;
import com.dravorio.actors.FieldButton;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleUnlockButton;
import com.dravorio.escape.GdxGame;
import com.dravorio.escape.GdxViewport;
import com.dravorio.game.Room_15;
import com.dravorio.utils.Prefs;

import java.util.Random;

/**
 * Desk scene with three stages in order: light the 6x6 button grid to meet every row and column
 * pattern, then move the five chips onto their matching bases, then press the chips in one colour
 * order. The shared locked flag blocks input while an animation or check is running.
 */
public class Desk_15 extends DeskStage {

    /**
     * Six bases: the first five start holding one chip each on a base of a different colour, and
     * the last, white base starts empty, so exactly one base is free at any time.
     */
    private ChipBase[] bases;
    private FieldButton[][] buttons;
    private Chain[] rows, cols;
    private Actor whiteCircle, fog;
    private SimpleUnlockButton unlockButton;
    /**
     * Set while a move, fall or colour check is animating; chipClick and chipMove return at once
     * while it is true.
     */
    private boolean  locked;
    private int count = 0;
    /**
     * Comma-separated record of the chip colours clicked so far, e.g. "blue, black" after two
     * clicks, compared against OLYMPIC_COLORS once count reaches five.
     */
    private String colors = "";
    private static final String OLYMPIC_COLORS = "blue, black, red, yellow, green";

    public Desk_15(Viewport viewport) {
        super(viewport, 15, 15);
    }

    @Override
    public void populate() {
        super.populate();
        // AssetManager.get throws if this atlas was not loaded beforehand.
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_15.txt");
        Actor table = new SimpleActor(atlas.findRegion("back"));
        table.setPosition(GdxViewport.WORLD_WIDTH/2 - table.getWidth()/2 - 90, GdxViewport.WORLD_HEIGHT/2 - table.getHeight()/2 - 40);
        table.setTouchable(Touchable.disabled);

        TextureRegion lampTex = atlas.findRegion("decor");
        Actor lampRight = new SimpleActor(lampTex);
        lampRight.setPosition(GdxViewport.WORLD_WIDTH - lampRight.getWidth(),
                table.getY() + table.getHeight()/2 - lampRight.getHeight()/2);
        lampRight.setOrigin(Align.right);
        lampRight.setScale(0.9f);
        // The region is copied before flipping, so the right lamp keeps its unflipped texture.
        TextureRegion flippedLampTex = new TextureRegion(lampTex);
        flippedLampTex.flip(true, false);
        Actor lampLeft = new SimpleActor(flippedLampTex);
        lampLeft.setY(table.getY() + table.getHeight()/2 - lampLeft.getHeight()/2);
        lampLeft.setOrigin(Align.left);
        lampLeft.setScale(0.95f);

        // Clicking marks room 15 as solved in the saved preferences and leaves the desk.
        unlockButton = new SimpleUnlockButton(true) {
            @Override
            public void clicked() {
                super.clicked();
                Prefs.setRoomSolved(15);
                backToRoom();
            }
        };
        unlockButton.setPosition(table.getX() + table.getWidth()/2 - unlockButton.getWidth()/2 - 8,
                table.getY() + 52);
        // Near-opaque black rectangle over the whole table; it is added after the chips and bases
        // but before the grid buttons, so it hides the chips while the buttons stay visible above
        // it.
        fog = new SimpleActor((int) table.getWidth(), (int) table.getHeight(),
                new Color(0, 0, 0, 0.95f));
        fog.setPosition(table.getX(), table.getY());
        // Centred on the unlock button and added after it, so it draws on top of the button until
        // enableColorPuzzle slides it away.
        whiteCircle = new SimpleActor(atlas.findRegion("white_cap"));
        whiteCircle.setPosition(unlockButton.getX() + unlockButton.getWidth()/2 - whiteCircle.getWidth()/2,
                unlockButton.getY() + unlockButton.getHeight()/2 - whiteCircle.getHeight()/2);

        Group fieldElements = new Group();
        fieldElements.setTouchable(Touchable.disabled);
        fieldElements.setSize(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT);

        // Actors draw in the order they are added: lamps, unlock button, circle, chains, then the
        // table above them, then chips and bases.
        background.addActor(lampLeft);
        background.addActor(lampRight);
        background.addActor(unlockButton);
        background.addActor(whiteCircle);
        background.addActor(fieldElements);
        background.addActor(table);

        // chips
        Chip blackChip = new Chip("black");
        blackChip.setPosition(table.getX() + 130, table.getY() + 81);
        background.addActor(blackChip);
        Chip greenChip = new Chip("green");
        greenChip.setPosition(table.getX() + 119, table.getY() + 259);
        background.addActor(greenChip);
        Chip redChip = new Chip("red");
        redChip.setPosition(table.getX() + 410, table.getY() + 299);
        background.addActor(redChip);
        Chip blueChip = new Chip("blue");
        blueChip.setPosition(table.getX() + table.getWidth() - blueChip.getWidth() - 118, table.getY() + 256);
        background.addActor(blueChip);
        Chip yellowChip = new Chip("yellow");
        yellowChip.setPosition(table.getX() + table.getWidth() - yellowChip.getWidth() - 144, table.getY() + 72);
        background.addActor(yellowChip);
        // base array
        bases = new ChipBase[6];
        bases[0] = new ChipBase(blackChip, "green");
        bases[1] = new ChipBase(greenChip, "blue");
        bases[2] = new ChipBase(redChip, "yellow");
        bases[3] = new ChipBase(blueChip, "red");
        bases[4] = new ChipBase(yellowChip, "black");
        bases[5] = new ChipBase(null, "white");
        bases[5].setSize(yellowChip.getWidth(), yellowChip.getHeight());
        bases[5].setPosition(whiteCircle.getX() + whiteCircle.getWidth()/2 - bases[5].getWidth()/2,
                whiteCircle.getY() + whiteCircle.getHeight()/2 - bases[5].getHeight()/2);

        // Links are symmetric (for example 0 lists 2 and 2 lists 0), so any move can be undone by
        // moving the same chip back.
        bases[0].setLinks(new ChipBase[] {bases[2], bases[3]});
        bases[1].setLinks(new ChipBase[] {bases[4], bases[5]});
        bases[2].setLinks(new ChipBase[] {bases[0], bases[4], bases[5]});
        bases[3].setLinks(new ChipBase[] {bases[0], bases[5]});
        bases[4].setLinks(new ChipBase[] {bases[1], bases[2]});
        bases[5].setLinks(new ChipBase[] {bases[1], bases[2], bases[3]});
        for (int i = 0; i < bases.length; i++) {
            background.addActor(bases[i]);
        }

        // light buttons
        background.addActor(fog);
        rows = new Chain[6];
        cols = new Chain[6];
        buttons = new FieldButton[6][6];
        // Rows are laid out from the top of the table downwards, and within a row bX restarts at
        // the left edge, so buttons[0][0] is the top-left button.
        float bY = table.getY() + table.getHeight() - 78;
        float rowChainX = table.getX() + table.getWidth();
        float colChainY = table.getY() + table.getHeight() - 2;
        for (int i = 0; i < buttons.length; i++) {
            float bX = table.getX() + 2;
            for (int j = 0; j < buttons[i].length; j++) {
                FieldButton b = new FieldButton(i, j) {
                    @Override
                    public void clicked() {
                        super.clicked();
                        cellClicked(getRow(), getColumn());
                    }
                };
                b.setPosition(bX, bY);
                Chain c = new Chain(true, j);
                c.setPosition(b.getX() + b.getWidth()/2 - c.getWidth()/2, colChainY);
                c.setScale(0.8f);
                cols[j] = c;
                buttons[i][j] = b;

                bX += b.getWidth();
                fieldElements.addActor(c);
                background.addActor(b);
            }
            // Steps down by one button height only after the whole row is placed.
            bY -= buttons[i][5].getHeight();
            Chain c = new Chain(false, i);
            // Row chains sit just past the right edge of the table, centred vertically on their
            // row.
            c.setPosition(rowChainX, buttons[i][5].getY() + buttons[i][5].getHeight()/2 - c.getHeight()/2);
            c.setScale(0.8f);
            rows[i] = c;
            fieldElements.addActor(c);
        }

        // Each pattern is checked against the grid states in cellClicked; column strings are read
        // from the bottom row upwards.
        cols[0].setPattern("11111");
        cols[1].setPattern("1_1_11");
        cols[2].setPattern("11_1");
        cols[3].setPattern("1_11_1");
        cols[4].setPattern("1_1");
        cols[5].setPattern("1_11");

        rows[0].setPattern("1111");
        rows[1].setPattern("11_1");
        rows[2].setPattern("1_1_1");
        rows[3].setPattern("11_111");
        rows[4].setPattern("1_1");
        rows[5].setPattern("111_1");
    }

    /**
     * Records a clicked chip colour; after the fifth click the sequence is judged 0.3 s later,
     * powering the unlock button on a match or clearing it otherwise.
     */
    public void chipClick(Chip chip) {
        if (locked) return;
        GdxGame.getSound().playSound("olympics_light");
        // The separator is added only after the first colour, so five clicks yield exactly the
        // format of OLYMPIC_COLORS.
        colors += (colors.equals("")) ? "" : ", ";
        colors += chip.getChipColor();
        count++;
        if (count == 5) {
            // On success locked stays true, so the chips ignore further clicks once the unlock
            // button is powered.
            locked = true;
            addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (colors.equals(OLYMPIC_COLORS)) {
                        GdxGame.getSound().playSound("olympics_correct");
                        unlockButton.powerOn();
                    } else {
                        GdxGame.getSound().playSound("olympics_wrong");
                        resetColors();
                    }
                }
            })));
        }
    }

    /**
     * Finds the base holding a chip of this colour and moves the chip to the first empty base in
     * that base's link list, in list order. At the start, green on base 1 links to 4 and 5; base 4
     * is occupied, so green moves to the white base 5.
     */
    public void chipMove(final Chip chip) {
        if (locked) return;
        ChipBase current = null;
        for (int i = 0; i < bases.length; i++) {
            if (bases[i].getChip() == null) continue;
            if (bases[i].getChip().getChipColor().equals(chip.getChipColor())) {
                current = bases[i];
                break;
            }
        }
        // Nothing happens when no base holds this chip or when all linked bases are occupied.
        if (current == null) return;
        ChipBase next = null;
        ChipBase[] links = current.getLinks();
        for (int i = 0; i < links.length; i++) {
            if (links[i].getChip() == null) {
                next = links[i];
                break;
            }
        }
        if (next == null) return;

        locked = true;
        // The old base is cleared before the new one is set, so the single-empty-base rule holds
        // during the animation.
        current.setChip(null);
        next.setChip(chip);
        chip.setPowerOn(false);

        GdxGame.getSound().playSound("olympics_move");

        // Decided before the move so the chip lights up only after the 0.6 s slide finishes.
        final boolean on = chip.getChipColor().equals(next.getBaseColor());
        chip.addAction(Actions.sequence(Actions.moveTo(next.getX(), next.getY(), 0.6f, Interpolation.smooth),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        chip.setPowerOn(on);
                        if (on) GdxGame.getSound().playSound("gates_change");
                        if (chipsSolved()) {
                            // locked stays true here; enableColorPuzzle clears it after its own
                            // animation.
                            enableColorPuzzle();
                        } else {
                            locked = false;
                        }

                    }
                })));
    }

    /**
     * Walks only the first five bases, skipping the white one, turning every chip off and starting
     * the colour sequence over.
     */
    private void resetColors() {
        for (int i = 0; i < bases.length - 1; i++) {
            if (bases[i].getChip() == null) continue;
            bases[i].getChip().setPowerOn(false);
        }
        colors = "";
        count = 0;
        locked = false;
    }

    private void enableColorPuzzle() {
        GdxGame.getSound().playSound("olympics_open");
        // Slides the circle right by its own width over 2 s, then calls fix on each chip on bases
        // 0 to 4 before input is allowed again.
        whiteCircle.addAction(Actions.sequence(
                Actions.moveBy(whiteCircle.getWidth(), 0, 2, Interpolation.smooth),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < bases.length - 1; i++) {
                            if (bases[i].getChip() != null) bases[i].getChip().fix();
                        }
                        nextHint();
                        locked = false;
                    }
                })));
    }

    /**
     * True only when bases 0 to 4 each hold a chip that is on; the loop stops at the first empty
     * base or dark chip and sets the result only when index 4, the last checked base, passes.
     */
    private boolean chipsSolved() {
        boolean result = false;
        for (int i = 0; i < bases.length - 1; i++) {
            if (bases[i].getChip() == null) break;
            if (bases[i].getChip().isOn()) {
                if (i == bases.length - 2) {
                    result = true;
                    break;
                }
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * Rebuilds the state strings for the clicked row (left to right) and column (bottom row first,
     * so row 5 comes before row 0) and lets each chain check its own pattern.
     */
    private void cellClicked(int row, int column) {
        GdxGame.getSound().playSound("btn_metal");
        StringBuilder rowBuilder = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            rowBuilder.append(buttons[row][i].getState());
        }
        StringBuilder colBuilder = new StringBuilder();
        for (int i = 5; i >= 0; i--) {
            colBuilder.append(buttons[i][column].getState());
        }
        rows[row].check(rowBuilder.toString());
        cols[column].check(colBuilder.toString());

        // Every chain is checked after each click, so the grid falls as soon as the last pattern
        // is met.
        if (buttonsSolved()) {
            destroyButtons();
        }
    }

    private boolean buttonsSolved() {
        for (int i = 0; i < rows.length; i++) {
            if (!rows[i].isOn()) return false;
        }
        for (int i = 0; i < cols.length; i++) {
            if (!cols[i].isOn()) return false;
        }
        return true;
    }

    private void destroyButtons() {
        // Seeded from the clock, so each fall has a different tilt of 90 to 169 degrees clockwise.
        Random rand = new Random(System.currentTimeMillis());
        float delay = 0.6f;
        for (int i = 0; i < buttons.length; i++) {
            for (int j = 0; j < buttons[i].length; j++) {
                // Removing the listeners stops further cellClicked calls while the buttons fall.
                buttons[i][j].clearListeners();
                final int fi = i, fj = j;
                buttons[i][j].addAction(Actions.sequence(
                        Actions.delay(delay),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Raised to the top of the draw order so each falling button
                                // passes in front of the other actors.
                                buttons[fi][fj].setZIndex(1000);
                                GdxGame.getSound().playSound("tile_fall");
                            }
                        }),
                        Actions.parallel(
                                Actions.moveBy(0, -380, 0.6f),
                                Actions.rotateBy(-(rand.nextInt(80) + 90), 0.6f),
                                Actions.sequence(
                                        Actions.delay(0.4f),
                                        Actions.alpha(0, 0.2f),
                                        Actions.visible(false)
                                )
                        )
                ));
                // Each button gets its own start time. Inside the Runnable the final values fi and
                // fj are used, not the loop variables.
                delay += 0.2f;
            }
        }
        // After the loop delay is 0.6 + 36 × 0.2 = 7.8 s, when the last button has started
        // falling; the fog then fades over 0.4 s and reveals the chips.
        fog.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        nextHint();
                        GdxGame.getSound().playSound("laser_off");
                    }
                }),
                Actions.alpha(0, 0.4f),
                Actions.visible(false)
        ));
    }

    @Override
    public void backToRoom() {
        super.backToRoom();
        // Waits 1.6 s before switching to a new Room_15 screen on the same viewport.
        addAction(Actions.sequence(Actions.delay(1.6f), Actions.run(new Runnable() {
            @Override
            public void run() {
                hide(new Room_15(getViewport()));
            }
        })));
    }
}
