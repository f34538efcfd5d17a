/*
 * Builds and runs a multi-stage desk puzzle on a libGDX scene2d stage. populate lays out the desk
 * art, a code display fed by ten number buttons, seven color cells, hint plates hidden below a
 * clip area, and invisible outline groups. isValid accepts three codes strictly in order, and each
 * one triggers the next stage: the plates rise and four buttons get drag listeners, then the
 * display slides, then the gates open and the unlock button powers on. checkChain follows a
 * separate color sequence, and completing it lights the cells and powers the display. The fields
 * step, chainIndex and subHintCount keep this progress between calls, and every animation runs
 * through scene2d Actions.
 */
package com.dravorio.desk;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.CodeDisplay;
import com.dravorio.actors.ColorCell;
import com.dravorio.actors.NumberButton;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleAnimatedActor;
import com.dravorio.actors.SimpleUnlockButton;
import com.dravorio.escape.GdxGame;
import com.dravorio.game.Room_08;
import com.dravorio.listeners.ButtonDrag;
import com.dravorio.utils.Prefs;

public class Desk_09 extends DeskStage {

    /**
     * Color sequence that checkChain expects, matched by name against the strings passed in; its
     * length, 7, also marks when the chain is complete.
     */
    public static final String[] CHAIN = new String[]{
            "red",
            "orange",
            "yellow",
            "green",
            "light_blue",
            "blue",
            "purple"
    };

    /**
     * The three codes are checked only in this order, one per value of step, so each is accepted
     * only after the previous one.
     */
    private static final String CODE_0 = "6358";
    private static final String CODE_1 = "9831";
    private static final String CODE_2 = "1280";

    // Order in which the cells light up once the chain is solved (cell indices)
    private static final int[] BACK_CHAIN = new int[]{2,0,5,1,4,3,6};

    /**
     * Holds digits 1 to 9, indexed by digit minus one, in a 3x3 grid whose top row is 1, 2, 3; the
     * zero button is kept separately.
     */
    private NumberButton[] buttons;
    /**
     * Number of codes accepted so far, from 0 to 3; isValid only moves it forward, one step per
     * accepted code.
     */
    private int step;
    private CodeDisplay codeDisplay;
    private SimpleUnlockButton unlockButton;
    private Actor topGate;
    private Actor bottomGate;
    private Actor[] hintPlates;
    private ColorCell[] cells;
    /**
     * Index into CHAIN of the next color expected; it stays below CHAIN.length because completion
     * triggers activateDisplay instead of another increment.
     */
    private int chainIndex;
    private Actor[] bigLetters;
    private Actor[] smallLetters;
    /**
     * Counts the sub-hints requested while currentHint is 1, so that the first request can be
     * skipped.
     */
    private int subHintCount;

    public Desk_09(Viewport viewport) {
        super(viewport, 9, 8);
    }

    @Override
    public void populate() {
        super.populate();
        TextureAtlas na = GdxGame.getAssets().getManager().get("na/desk_09.atlas");
        TextureAtlas txt = GdxGame.getAssets().getManager().get("png/desk_09.txt");

        SimpleActor desk = new SimpleActor(na.findRegion("back"));

        // Clicking marks room 8 as solved before backToRoom starts the delayed return, so the
        // solved flag is already stored when Room_08 is shown.
        unlockButton = new SimpleUnlockButton(false) {
            @Override
            public void clicked() {
                super.clicked();
                Prefs.setRoomSolved(8);
                backToRoom();
            }
        };
        unlockButton.setPosition(106, 345);

        // Gates
        topGate = new SimpleActor(txt.findRegion("gate_top"));
        // Centering the origin makes the later scaleTo in openGates grow each gate around its
        // middle rather than around its corner.
        topGate.setOrigin(Align.center);
        topGate.setPosition(76, 386);
        bottomGate = new SimpleActor(txt.findRegion("gate_bottom"));
        bottomGate.setOrigin(Align.center);
        bottomGate.setPosition(topGate.getX(), 333);

        // Hole
        Actor holeFront = new SimpleActor(txt.findRegion("hole_front"));
        holeFront.setPosition(374, 374);

        Actor holeBack = new SimpleActor(txt.findRegion("hole_back"));
        // Centers holeBack on holeFront using half-width and half-height offsets; the flash and
        // light below are then centered on holeBack the same way.
        holeBack.setPosition(holeFront.getX() + holeFront.getWidth() / 2 - holeBack.getWidth() / 2, holeFront.getY() + holeFront.getHeight() / 2 - holeBack.getHeight() / 2);

        // Flash
        Array<TextureRegion> frames = new Array<TextureRegion>();
        for (int i = 0; i < 4; i++) {
            frames.add(new TextureRegion(txt.findRegion("flash", i)));
        }
        SimpleAnimatedActor flash = new SimpleAnimatedActor(0.10f, frames, Animation.PlayMode.LOOP);
        // Center on the hole
        flash.setPosition(holeBack.getX() + holeBack.getWidth() / 2 - flash.getWidth() / 2, holeBack.getY() + holeBack.getHeight() / 2 - flash.getHeight() / 2);
        // Moves the flash off the exact center of the hole, 20 to the left and 20 up in libGDX's
        // y-up coordinates.
        flash.moveBy(-20f, 20f);
        flash.start();

        // Light
        Array<TextureRegion> light_frames = new Array<TextureRegion>();
        for (int i = 0; i < 4; i++) {
            light_frames.add(new TextureRegion(txt.findRegion("light", i)));
        }
        SimpleAnimatedActor light = new SimpleAnimatedActor(0.16f, light_frames, Animation.PlayMode.LOOP_PINGPONG);
        // Center on the hole
        light.setPosition(holeBack.getX() + holeBack.getWidth() / 2 - light.getWidth() / 2, holeBack.getY() + holeBack.getHeight() / 2 - light.getHeight() / 2);
        // The light is pushed 33 right and 14 down from the hole center, the opposite corner from
        // the flash.
        light.moveBy(33f, -14f);
        light.start();

        // Hint Screen. Front
        Actor hintFront = new SimpleActor(txt.findRegion("hint_front"));
        hintFront.setPosition(360, 256);
        // Hint Back
        Actor hintBack = new SimpleActor(txt.findRegion("hint_back"));
        hintBack.setPosition(hintFront.getX() + hintFront.getWidth() / 2 - hintBack.getWidth() / 2, hintFront.getY() + hintFront.getHeight() / 2 - hintBack.getHeight() / 2);

        // Zero button
        NumberButton zeroButton = new NumberButton(0) {
            @Override
            public void clicked() {
                super.clicked();
                // The anonymous button reads the codeDisplay field only when clicked, so the field
                // being assigned a few lines later is not a problem.
                codeDisplay.input(number);
            }
        };
        zeroButton.setPosition(126, 576);

        codeDisplay = new CodeDisplay();
        // Puts the display 20 units left of the zero button and centers it vertically on that
        // button.
        codeDisplay.setPosition(zeroButton.getX() - 20, zeroButton.getY() + zeroButton.getHeight() / 2 - codeDisplay.getHeight() / 2);

        // Actors draw in the order they are added. hintBack must come before the plates, the unlock
        // button before the gates that cover it, and the hole parts before hintFront.
        background.addActor(desk);
        background.addActor(hintBack);

        // Small screen
        Rectangle clip = new Rectangle(hintBack.getX(), hintBack.getY(), hintBack.getWidth(), hintBack.getHeight());
        // Each plate starts with its top edge on the bottom of hintBack and is clipped to
        // hintBack's rectangle, so it stays hidden until showHintPlates raises it by its own
        // height.
        hintPlates = new Actor[4];
        float x = hintBack.getX() + 3;
        for (int i = 0; i < hintPlates.length; i++) {
            SimpleActor plate = new SimpleActor(txt.findRegion("hint", i));
            // Plates run left to right from 3 units inside hintBack, with 3 units between
            // neighbours.
            plate.setPosition(x, hintBack.getY() - plate.getHeight());
            plate.enableClipping(clip);
            hintPlates[i] = plate;
            background.addActor(plate);
            x += plate.getWidth() + 3;
        }

        background.addActor(unlockButton);
        background.addActor(bottomGate);
        background.addActor(topGate);

        background.addActor(holeBack);
        background.addActor(flash);
        background.addActor(light);
        background.addActor(holeFront);
        background.addActor(hintFront);
        background.addActor(zeroButton);

        // Hidden outlines for the visual hint
        addVisualHintBig();
        addVisualHintSmall();

        background.addActor(codeDisplay);

        // Add color cells
        String[] order = new String[]{
                "blue",
                "green",
                "purple",
                "orange",
                "yellow",
                "light_blue"
        };
        // Filled row by row in the order of the order array, giving indices 0 blue, 1 green, 2
        // purple, 3 orange, 4 yellow, 5 light_blue and the extra cell 6 red.
        cells = new ColorCell[7];
        int ii = 0;
        float y = 454;
        for (int i = 0; i < 2; i++) {
            // Each row starts again at x = 1000 and moves right by one cell width per column.
            x = 1000;
            for (int j = 0; j < 3; j++) {
                cells[ii] = new ColorCell(order[ii]);
                cells[ii].setPosition(x, y);
                background.addActor(cells[ii]);
                x += cells[ii].getWidth();
                ii++;
            }
            // Moves y down by the height of the row's last cell before the next row, so the second
            // row sits at 454 minus one cell height.
            y -= cells[ii - 1].getHeight();
        }
        cells[6] = new ColorCell("red");
        // Red goes into the middle column, one cell width right of 1000, two units below the
        // bottom of the second row.
        cells[6].setPosition(cells[5].getWidth() + 1000, cells[5].getY() - cells[5].getHeight() - 2);
        background.addActor(cells[6]);

        // Number buttons
        buttons = new NumberButton[9];
        // btn is declared outside the loops because the row step below reads the height of the
        // last button created.
        NumberButton btn = null;
        int k = 1;
        y = 557;
        for (int i = 0; i < 3; i++) {
            x = 635;
            for (int j = 0; j < 3; j++) {
                btn = new NumberButton(k) {
                    @Override
                    public void clicked() {
                        super.clicked();
                        codeDisplay.input(number);
                    }
                };
                btn.setPosition(x, y);
                // Digit k lands at index k - 1, which is what unpinButtons relies on: index 0 is
                // digit 1, index 2 is digit 3, and indices 7 and 8 are digits 8 and 9.
                buttons[k - 1] = btn;
                background.addActor(btn);
                k++;
                x += btn.getWidth() + 18;
            }
            // Rows step downward by a button height plus an 18-unit gap, the same gap used between
            // columns.
            y -= 18 + btn.getHeight();
        }
    }

    /**
     * Builds four small outline groups from 5-unit-thick bars, positioned relative to the first
     * group, which sits at (820, 425).
     */
    private void addVisualHintSmall() {
        // Letters for flashing
        final float W = 5f;
        smallLetters = new Actor[4];
        Color color = Color.LIME;

        Group group = new Group();
        group.setPosition(820, 425);
        smallLetters[0] = group;
        {
            Actor left = new SimpleActor((int) W, 124, color);
            SimpleActor up = new SimpleActor(87, (int) W, color);
            Actor down = new SimpleActor(87, (int) W, color);
            // Places the second horizontal bar flush with the far end of the vertical bar: 124 - 5
            // = 119.
            down.setY(left.getHeight() - left.getWidth());

            group.addActor(left);
            group.addActor(up);
            group.addActor(down);
        }

        group = new Group();
        // The second group sits 120 above the first, the third 95 to its left, and the fourth 116
        // below the third.
        group.setPosition(smallLetters[0].getX(), smallLetters[0].getY() + 120);
        smallLetters[1] = group;
        {
            Actor left = new SimpleActor((int) W, 118, color);
            SimpleActor up = new SimpleActor(87, (int) W, color);

            group.addActor(left);
            group.addActor(up);
        }

        group = new Group();
        group.setPosition(smallLetters[0].getX() - 95, smallLetters[0].getY());
        smallLetters[2] = group;
        {
            Actor left = new SimpleActor((int) W, 124, color);
            Actor up = new SimpleActor(96, (int) W, color);
            Actor down = new SimpleActor(96, (int) W, color);
            down.setY(left.getHeight() - left.getWidth());
            Actor right = new SimpleActor((int) W, 124, color);
            // Aligns the second vertical bar with the end of the 96-wide horizontal bar: 96 - 5 =
            // 91.
            right.setX(up.getWidth() - left.getWidth());

            group.addActor(left);
            group.addActor(up);
            group.addActor(down);
            group.addActor(right);
        }

        group = new Group();
        group.setPosition(smallLetters[2].getX(), smallLetters[2].getY() - 116);
        smallLetters[3] = group;
        {
            Actor left = new SimpleActor((int) W, 118, color);
            Actor down = new SimpleActor(96, (int) W, color);
            down.setY(114);
            Actor right = new SimpleActor((int) W, 118, color);
            right.setX(down.getWidth() - left.getWidth());

            group.addActor(left);
            group.addActor(down);
            group.addActor(right);
        }

        for (int i = 0; i < smallLetters.length; i++) {
            smallLetters[i].setTouchable(Touchable.disabled);
            // alpha(0f) is an instant action, so each group becomes fully transparent on the first
            // act; touch is disabled so the invisible groups cannot take clicks meant for the
            // buttons underneath.
            smallLetters[i].addAction(Actions.alpha(0f));
            background.addActor(smallLetters[i]);
        }

    }

    /**
     * Same shapes as addVisualHintSmall, but larger with 8-unit bars and laid out in a row sharing
     * the first group's y of 218, at x 17, 326, 620 and 955.
     */
    private void addVisualHintBig() {
        final float W = 8f;
        bigLetters = new Actor[4];
        Color color = Color.LIME;

        Group group = new Group();
        group.setPosition(17, 218);
        bigLetters[0] = group;
        {
            Actor left = new SimpleActor((int) W, 524, color);
            SimpleActor up = new SimpleActor(282, (int) W, color);
            Actor down = new SimpleActor(282, (int) W, color);
            down.setY(left.getHeight() - left.getWidth());

            group.addActor(left);
            group.addActor(up);
            group.addActor(down);
        }

        group = new Group();
        group.setPosition(326, bigLetters[0].getY());
        bigLetters[1] = group;
        {
            Actor left = new SimpleActor((int) W, 524, color);
            SimpleActor up = new SimpleActor(282, (int) W, color);

            group.addActor(left);
            group.addActor(up);
        }

        group = new Group();
        group.setPosition(620, bigLetters[0].getY());
        bigLetters[2] = group;
        {
            Actor left = new SimpleActor((int) W, 524, color);
            Actor up = new SimpleActor(301, (int) W, color);
            Actor down = new SimpleActor(301, (int) W, color);
            down.setY(left.getHeight() - left.getWidth());
            Actor right = new SimpleActor((int) W, 524, color);
            right.setX(up.getWidth() - left.getWidth());

            group.addActor(left);
            group.addActor(up);
            group.addActor(down);
            group.addActor(right);
        }

        group = new Group();
        group.setPosition(955, bigLetters[0].getY());
        bigLetters[3] = group;
        {
            Actor left = new SimpleActor((int) W, 524, color);
            Actor down = new SimpleActor(301, (int) W, color);
            down.setY(left.getHeight() - left.getWidth());
            Actor right = new SimpleActor((int) W, 524, color);
            right.setX(down.getWidth() - left.getWidth());

            group.addActor(left);
            group.addActor(down);
            group.addActor(right);
        }

        for (int i = 0; i < bigLetters.length; i++) {
            bigLetters[i].setTouchable(Touchable.disabled);
            bigLetters[i].addAction(Actions.alpha(0f));
            background.addActor(bigLetters[i]);
        }
    }

    /**
     * Only hint 1 has a visual sub-hint; for any other currentHint the superclass behaviour is all
     * that runs.
     */
    @Override
    public void nextSubHint() {
        super.nextSubHint();

        switch (currentHint) {
            case 1: {
                subHintCount++;
                // The first request in hint 1 plays no animation; the second and every later one
                // replay the whole outline sequence.
                if (subHintCount <= 1) return;
                showVisualHint();
            }
            break;

            default: {

            }
            break;
        }
    }

    /**
     * Big outline i starts at 0.6 + 2.2 * i seconds (0.6, 2.8, 5.0, 7.2) and takes 0.9 s to fade
     * in, hold and fade out; the run action then plays the same 0.9 s cycle on the small outline
     * with the same index, which ends 1.8 s after the big one started, before the next big one
     * begins.
     */
    private void showVisualHint() {
        float d = 0.6f;
        for (int i = 0; i < bigLetters.length; i++) {
            final int index = i;
            bigLetters[i].addAction(Actions.sequence(
                    Actions.delay(d),
                    Actions.alpha(1.00f, 0.30f),
                    Actions.delay(0.30f),
                    Actions.alpha(0f, 0.30f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            smallLetters[index].addAction(Actions.sequence(
                                    Actions.alpha(1.00f, 0.30f),
                                    Actions.delay(0.30f),
                                    Actions.alpha(0f, 0.30f)
                            ));
                        }
                    })
            ));
            // The 2.2 s spacing is longer than the 1.8 s big-plus-small cycle, so no two outlines
            // are ever visible at the same time.
            d += 2.2f;
        }
    }

    /**
     * Called once, from showHintPlates after the first code, to add drag listeners to digits 1, 3,
     * 8 and 9.
     */
    private void unpinButtons() {
        // Digits 1 and 3 in the top row receive a range from 0.9 of their height above their
        // current y down to that y, with the flag set to true.
        buttons[0].addListener(new ButtonDrag(buttons[0].getY() + buttons[0].getHeight() * 0.9f, buttons[0].getY(), buttons[0], true));
        buttons[2].addListener(new ButtonDrag(buttons[2].getY() + buttons[2].getHeight() * 0.9f, buttons[2].getY(), buttons[2], true));
        // Digits 8 and 9 in the bottom row receive a range from their current y down to 0.9 of
        // their height below it, with the flag set to false.
        buttons[7].addListener(new ButtonDrag(buttons[7].getY(), buttons[7].getY() - buttons[7].getHeight() * 0.9f, buttons[7], false));
        buttons[8].addListener(new ButtonDrag(buttons[8].getY(), buttons[8].getY() - buttons[8].getHeight() * 0.9f, buttons[8], false));
    }

    private void moveDisplay() {
        nextHint();

        GdxGame.getSound().playSound("screen_move");
        // A relative move of 103 units to the right over 1.8 s, after the hint stage has been
        // advanced.
        codeDisplay.addAction(Actions.moveBy(103, 0, 1.8f, Interpolation.smooth));
    }

    private void openGates() {
        GdxGame.getSound().playSound("rainbow_solved");
        // Each gate first moves 5 units and scales to 1.1 over 0.2 s, then travels 65 more with a
        // bounce, so the two gates end 70 units above and below their start.
        topGate.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, 5, 0.2f), Actions.scaleTo(1.1f, 1.1f, 0.2f)), Actions.moveBy(0, 65, 1.6f, Interpolation.bounceOut)));
        bottomGate.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, -5, 0.2f), Actions.scaleTo(1.1f, 1.1f, 0.2f)), Actions.moveBy(0, -65, 1.6f, Interpolation.bounceOut)));
        unlockButton.powerOn();
    }

    /**
     * Codes are tested only against the current step, so for example "9831" entered while step is
     * 0 matches nothing here and is handled by the superclass.
     */
    @Override
    public boolean isValid(String text) {
        if (step == 0 && text.equals(CODE_0)) {
            // Accepted!
            step++;
            showHintPlates();
            return true;
        }
        if (step == 1 && text.equals(CODE_1)) {
            step++;
            // Display slides to the right
            moveDisplay();
            return true;
        }
        if (step == 2 && text.equals(CODE_2)) {
            step++;
            openGates();
            return true;
        }
        // Input that is not the current step's code goes to the superclass, which decides the
        // result.
        return super.isValid(text);
    }

    /**
     * Example: red, orange, red fails at index 2 because yellow is expected, so the index resets;
     * the new red then matches CHAIN[0] and leaves chainIndex at 1 instead of 0.
     */
    public void checkChain(String color) {

        if (color.equals(CHAIN[chainIndex])) {
            // Chain is correct. Finished?
            if (chainIndex == CHAIN.length - 1) {
                activateDisplay();
            } else {
                // Ok. Go to next
                chainIndex++;
            }
        } else {
            // Restart chain
            chainIndex = 0;
            // The wrong color is checked again as the first link, so a mistake that is itself red
            // starts a new chain at once.
            if (color.equals(CHAIN[chainIndex])) {
                // Go to next index
                chainIndex++;
            }
        }
    }

    /**
     * Advances the hint stage, disables the cells, and after 0.6 s lights them one by one before
     * powering on the code display.
     */
    private void activateDisplay() {
        nextHint();

        for (int i = 0; i < cells.length; i++) {
            // Removing the cells' listeners stops any further color input once the chain is done.
            cells[i].clearListeners();
        }

        this.addAction(Actions.sequence(
                Actions.delay(0.6f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // BACK_CHAIN maps to purple, blue, light_blue, green, yellow, orange, red,
                        // which is CHAIN reversed; cell i of that list lights 0.2 * (i + 1) s
                        // after this run, so from 0.2 to 1.4 s.
                        float delay = 0.20f;
                        for (int i = 0; i < BACK_CHAIN.length; i++) {
                            final int index = BACK_CHAIN[i];
                            Desk_09.this.addAction(Actions.sequence(
                                    Actions.delay(delay),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            cells[index].lightOn();
                                        }
                                    })));
                            delay += 0.20f;
                        }
                        // When the loop ends, delay is 1.6, so the display powers on at 1.8 s, 0.4
                        // s after the last cell and 2.4 s after activateDisplay was called.
                        Desk_09.this.addAction(Actions.sequence(
                                Actions.delay(delay + 0.20f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        codeDisplay.powerOn();
                                    }
                                })
                        ));
                    }
                })
        ));
    }

    private void showHintPlates() {
        nextHint();
        // Move each plate to its place
        GdxGame.getSound().playSound("numbers_appear");
        float d = 0f;
        // Plates start 0.3 s apart, so the fourth starts at 0.9 s, and each rises for 1 s with a
        // bounce.
        for (int i = 0; i < hintPlates.length; i++) {
            hintPlates[i].addAction(Actions.sequence(
                    Actions.delay(d),
                    Actions.moveBy(0, hintPlates[i].getHeight(), 1f, Interpolation.bounceOut)));
            d += 0.30f;
        }
        unpinButtons();
    }

    @Override
    public void backToRoom() {
        super.backToRoom();
        // The 1.6 s delay lets the superclass's backToRoom work run before this stage is replaced
        // by a new Room_08 using the same viewport.
        addAction(Actions.sequence(
                Actions.delay(1.6f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        hide(new Room_08(getViewport()));
                    }
                })));
    }
}
