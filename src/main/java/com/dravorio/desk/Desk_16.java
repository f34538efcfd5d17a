/*
 * Runs a three-by-three keypad puzzle whose phase comes from monitor.step. populate lays out the
 * keypad, the row and column tip buttons and the decor, and ready starts the energy animation that
 * powers the monitor on. In the first two phases the digits go to the monitor, and isValid
 * schedules the reveal steps. In the swap phase two picked buttons trade places until every row
 * and column sum satisfies its tip. In the last phase rows and columns rotate until the grid reads
 * 1 to 9 again, and the shared inputPause flag blocks clicks while timed sequences run.
 */
package com.dravorio.desk;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.Gears;
import com.dravorio.actors.KeypadButton;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SmallMonitor;
import com.dravorio.actors.TipButton;
import com.dravorio.escape.GdxGame;
import com.dravorio.game.Room_16;

public class Desk_16 extends DeskStage {
    /**
     * Code accepted by isValid while monitor.step is 0.
     */
    private static final String CAESAR_CODE = "5231";
    /**
     * Code accepted by isValid while monitor.step is 1.
     */
    private static final String ICONS_CODE  = "8195";

    /**
     * Tip buttons left of each keypad row; their clicks reach smallButtonClicked with isLine true
     * and the row index.
     */
    private TipButton[] rows;
    private TipButton[] columns;

    /**
     * Indexed [row][column] with row 0 on top; swaps and rotations reorder this array together
     * with the on-screen positions, so an index always names the cell a button is drawn in.
     */
    private KeypadButton[][] buttons;
    private SmallMonitor monitor;
    private Actor energyUp, energyDown;
    /**
     * Travel bounds for the two energy bars, plus the top-left button position that rotations use
     * to re-place a moved row or column.
     */
    private float euStart, euEnd, edStart, edEnd, sX, sY;
    /**
     * First button picked in the swap phase, or null when nothing is picked.
     */
    private KeypadButton selectedButton;
    /**
     * True while a timed sequence is running; bigButtonClick and smallButtonClicked return early
     * when it is set.
     */
    private boolean inputPause;

    public Desk_16(Viewport viewport) {
        super(viewport, 16, 16);
    }

    @Override
    public void populate() {
        super.populate();
        // The atlas must already be loaded by the asset manager, since get does not load it.
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_16.txt");
        TextureRegion region;

        region = atlas.findRegion("keypad_back");
        Actor keypad = new SimpleActor(region);
        // The keypad's vertical centre ends up at y = 480 - 55 = 425, whatever its height.
        keypad.setPosition(118, 480 - keypad.getHeight()/2f - 55);
        background.addActor(keypad);

        rows = new TipButton[3];
        for (int i = 0; i < 3; i++) {
            rows[i] = new TipButton(true, i) {
                @Override
                public void clicked() {
                    super.clicked();
                    smallButtonClicked(isLine, lineIndex);
                }
            };
            // Only X is set here; Y waits until the button grid exists, so each tip can be centred
            // on its row.
            rows[i].setX(keypad.getX() - rows[i].getWidth());
            background.addActor(rows[i]);
        }
        columns = new TipButton[3];
        for (int i = 0; i < 3; i++) {
            columns[i] = new TipButton(false, i) {
                @Override
                public void clicked() {
                    super.clicked();
                    smallButtonClicked(isLine, lineIndex);
                }
            };
            // Column tips sit on top of the keypad, overlapping its top edge by 5 pixels.
            columns[i].setY(keypad.getY() + keypad.getHeight() - 5);
            background.addActor(columns[i]);
        }

        sX = keypad.getX() + 34;
        // sY is the y of the top row; each later row sits one button height lower.
        sY = keypad.getY() + keypad.getHeight() - 167;
        float currentY = sY;
        buttons = new KeypadButton[3][3];
        // Values are assigned row-major, so the starting grid reads 1 2 3 / 4 5 6 / 7 8 9, which
        // is the layout rubikSolved checks for.
        int value = 1;
        // Declared outside the loops so the row step below can read the height of the last button
        // built; this assumes all buttons share one height.
        KeypadButton keypadButton = null;
        for (int j = 0; j < buttons.length; j++) {
            float currentX = sX;
            for (int i = 0; i < buttons[j].length; i++) {
                keypadButton = new KeypadButton(value) {
                    @Override
                    public void clicked() {
                        super.clicked();
                        bigButtonClick(this);
                    }
                };
                keypadButton.setPosition(currentX, currentY);
                currentX += keypadButton.getWidth();
                value++;
                buttons[j][i] = keypadButton;
                background.addActor(keypadButton);
            }
            currentY -= keypadButton.getHeight();
        }

        // Centres each tip on its row or column: tip y = button y + button height/2 - tip
        // height/2.
        for (int i = 0; i < rows.length; i++) {
            rows[i].setY(buttons[i][0].getY() + buttons[i][0].getHeight()/2f - rows[i].getHeight()/2f);
        }
        for (int i = 0; i < columns.length; i++) {
            columns[i].setX(buttons[0][i].getX() + buttons[0][i].getWidth()/2f - columns[i].getWidth()/2f);
        }

        region = atlas.findRegion("decor", 1);
        Actor decor1 = new SimpleActor(region);
        decor1.setPosition(keypad.getX() + keypad.getWidth() - 14, keypad.getY()+keypad.getHeight()/2f - decor1.getHeight()/2f);

        region = atlas.findRegion("decor", 2);
        // A vertically flipped copy, so decor3 mirrors decor2 below decor1.
        TextureRegion flip = new TextureRegion(region);
        flip.flip(false, true);
        Actor decor2 = new SimpleActor(region);
        Actor decor3 = new SimpleActor(flip);
        decor2.setPosition(decor1.getX() + decor1.getWidth() - 32, decor1.getY() + decor1.getHeight() - 8);
        decor3.setPosition(decor2.getX(), decor1.getY() + 13 - decor3.getHeight());

        Color color = new Color(158/255f, 271/255f, 244/255f, .8f);
        energyDown = new SimpleActor((int) decor3.getWidth(), 8, color);
        energyDown.setPosition(decor3.getX(), decor3.getY() + decor3.getHeight() - energyDown.getHeight());
        // Both energy bars start fully transparent; startEnergy fades them in.
        energyDown.addAction(Actions.alpha(0));

        energyUp = new SimpleActor((int) energyDown.getWidth(), (int) energyDown.getHeight(), color);
        energyUp.setPosition(decor2.getX(), decor2.getY());
        energyUp.addAction(Actions.alpha(0));

        euStart = energyUp.getY();
        // energyUp climbs from the bottom of decor2 to its top, while energyDown drops from the
        // top of decor3 to its bottom.
        euEnd = decor2.getY() + decor2.getHeight() - energyUp.getHeight();
        edStart = energyDown.getY();
        edEnd = decor3.getY();

        region = atlas.findRegion("decor", 3);
        flip = new TextureRegion(region);
        flip.flip(false, true);
        Actor decor4 = new SimpleActor(region);
        decor4.setPosition(decor3.getX() - 10, decor3.getY() - decor4.getHeight()/2f - 15);
        Actor decor5 = new SimpleActor(flip);
        decor5.setPosition(decor4.getX(), decor2.getY() + decor2.getHeight() - decor5.getHeight()/2f + 15);

        monitor = new SmallMonitor();
        monitor.setPosition(decor4.getX() + decor4.getWidth(), decor1.getY() + decor1.getHeight()/2f - monitor.getHeight()/2f + 4);

        region = atlas.findRegion("decor", 0);
        Actor speaker = new SimpleActor(region);
        speaker.setPosition(1270 - speaker.getWidth(), keypad.getY());

        Gears gears = new Gears();
        gears.setPosition(keypad.getX() + keypad.getWidth() + 30, monitor.getY() + monitor.getHeight() + 15);

        // Actors added later draw on top, so the energy bars cover the decor pieces beneath them.
        background.addActor(gears);
        background.addActor(speaker);
        background.addActor(monitor);
        background.addActor(decor1);
        background.addActor(decor4);
        background.addActor(decor5);
        background.addActor(decor2);
        background.addActor(decor3);
        background.addActor(energyUp);
        background.addActor(energyDown);
    }

    /**
     * Reveals each button's icon row by row, 0.2 s apart. With nine buttons the last reveal lands
     * at 1.6 s, and input reopens at 1.8 s.
     */
    private void step_01() {
        inputPause = true;
        float delay = 0;
        for (int i = 0; i < buttons.length; i++) {
            for (int j = 0; j < buttons[i].length; j++) {
                final KeypadButton button = buttons[i][j];
                button.addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        button.showIcon();
                    }
                })));
                delay += .2f;
            }
        }
        addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
            @Override
            public void run() {
                nextHint();
                inputPause = false;
            }
        })));
    }

    /**
     * Works like step_01 but shows numbers. At 1.8 s the tips switch to numbers with a sound, a
     * second sound follows at 2.5 s, and input reopens at 3.0 s.
     */
    private void step_02() {
        inputPause = true;
        float delay = 0;
        for (int i = 0; i < buttons.length; i++) {
            for (int j = 0; j < buttons[i].length; j++) {
                final KeypadButton button = buttons[i][j];
                button.addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        button.showNumber();
                    }
                })));
                delay += .2f;
            }
        }

        addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
            @Override
            public void run() {
                GdxGame.getSound().playSound("stone");

                for (int i = 0; i < rows.length; i++) {
                    rows[i].switchToNumbers();
                }
                for (int i = 0; i < columns.length; i++) {
                    columns[i].switchToNumbers();
                }
            }
        }), Actions.delay(.7f), Actions.run(new Runnable() {
            @Override
            public void run() {
                GdxGame.getSound().playSound("stone");
            }
        }), Actions.delay(.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                nextHint();
                inputPause = false;
            }
        })));
    }

    /**
     * Entered from the swap sequence with inputPause still set. At 0.2 s it switches the tips to
     * icons and advances the monitor; at 1.4 s it calls nextHint and clears the pause.
     */
    private void step_03() {
        addAction(Actions.sequence(Actions.delay(.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                GdxGame.getSound().playSound("stone");

                for (int i = 0; i < rows.length; i++) {
                    rows[i].switchToIcons();
                }
                for (int i = 0; i < columns.length; i++) {
                    columns[i].switchToIcons();
                }
                monitor.nextStep();
            }
        }), Actions.delay(.7f), Actions.run(new Runnable() {
            @Override
            public void run() {
                GdxGame.getSound().playSound("stone");
            }
        }), Actions.delay(.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                nextHint();
                inputPause = false;
            }
        })));
    }

    /**
     * Returns true only on the code for the current phase and starts the matching reveal one
     * second later; any other phase, or a mismatch, gives false.
     */
    @Override
    public boolean isValid(String code) {
        if (monitor.step == 0) {
            if (code.equals(CAESAR_CODE)) {
                addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        step_01();
                    }
                })));
                return true;
            }
        } else if (monitor.step == 1) {
            if (code.equals(ICONS_CODE)) {
                addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        step_02();
                    }
                })));
                return true;
            }
        }
        return false;
    }

    private void bigButtonClick(final KeypadButton button) {
        // This sound plays on every press, even when input is paused or the phase ignores presses.
        GdxGame.getSound().playSound("btn_digit_silent");
        if (inputPause) return;
        // In the first two phases a press only sends its digit to the monitor; phases after 2
        // ignore presses.
        if (monitor.step < 2) {
            GdxGame.getSound().playSound("btn_digit");
            monitor.input(button.value);
        } else if (monitor.step == 2) {
            GdxGame.getSound().playSound("btn_digit");
            if (selectedButton == null) {
                button.select();
                selectedButton = button;
            } else {
                // Values 1 to 9 are unique, so equal values mean the same button was pressed
                // twice, which just deselects it.
                if (selectedButton.value == button.value) {
                    selectedButton.dismiss();
                    selectedButton = null;
                    return;
                }
                // The pause keeps selectedButton from changing until the second run below clears
                // it.
                inputPause = true;
                button.replaceHide();
                selectedButton.replaceHide();
                addAction(Actions.sequence(Actions.delay(.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        selectedButton.dismiss();
                        float x = button.getX();
                        float y = button.getY();
                        button.setPosition(selectedButton.getX(), selectedButton.getY());
                        selectedButton.setPosition(x, y);
                        // Finds the two cells by value and exchanges them, so the array matches
                        // the swapped positions. The else-if stops a cell just given
                        // selectedButton from being flipped back in the same pass.
                        for (int i = 0; i < buttons.length; i++) {
                            for (int j = 0; j < buttons[i].length; j++) {
                                if (buttons[i][j].value == button.value) {
                                    buttons[i][j] = selectedButton;
                                } else if (buttons[i][j].value == selectedButton.value) {
                                    buttons[i][j] = button;
                                }
                            }
                        }
                        button.replaceShow();
                        selectedButton.replaceShow();
                    }
                }), Actions.delay(.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        selectedButton = null;
                        // Clears the selection before checking; on success inputPause stays set,
                        // because step_03 re-enables input itself.
                        if (numbersSolved()) {
                            step_03();
                        } else {
                            inputPause = false;
                        }
                    }
                })));
            }
        }
    }

    /**
     * Checks all six sums without stopping early, for example a row holding 2, 9 and 4 gives 15
     * for its tip to accept.
     */
    private boolean numbersSolved() {
        boolean solution = true;
        for (int i = 0; i < rows.length; i++) {
            int sum = 0;
            for (int j = 0; j < buttons[i].length; j++) {
                sum += buttons[i][j].value;
            }
            if (!rows[i].isValid(sum))
                solution = false;
        }
        for (int i = 0; i < columns.length; i++) {
            int sum = 0;
            for (int j = 0; j < buttons.length; j++) {
                sum += buttons[j][i].value;
            }
            if (!columns[i].isValid(sum))
                solution = false;
        }
        return solution;
    }

    private void smallButtonClicked(boolean isLine, final int index) {
        GdxGame.getSound().playSound("btn_small");
        // Rotation is allowed only from phase 3 on; the click sound still plays before this check.
        if (monitor.step < 3) return;
        if (inputPause) return;
        GdxGame.getSound().playSound("mech_rotate");

        // A row rotates left, so [a, b, c] becomes [b, c, a]. X is then reset to sX + width * i,
        // so the wrapped button jumps to the right end.
        if (isLine) {
            KeypadButton keypadButton = buttons[index][0];
            buttons[index][0] = buttons[index][1];
            buttons[index][1] = buttons[index][2];
            buttons[index][2] = keypadButton;
            for (int i = 0; i < buttons[index].length; i++) {
                buttons[index][i].setX(sX + buttons[index][i].getWidth() * i);
                buttons[index][i].onMove(true);
            }
        } else {
            // A column rotates up: the top button moves to the bottom, and y becomes sY - height *
            // i.
            KeypadButton keypadButton = buttons[0][index];
            buttons[0][index] = buttons[1][index];
            buttons[1][index] = buttons[2][index];
            buttons[2][index] = keypadButton;
            for (int i = 0; i < buttons.length; i++) {
                buttons[i][index].setY(sY - buttons[i][index].getHeight() * i);
                buttons[i][index].onMove(false);
            }
        }
        inputPause = true;

        addAction(Actions.sequence(Actions.delay(.4f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // When solved, inputPause is left set, so every later click is ignored; the
                // monitor advances 0.2 s later.
                if (rubikSolved()) {
                    addAction(Actions.sequence(Actions.delay(.2f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            monitor.nextStep();
                        }
                    })));
                } else {
                    inputPause = false;
                }
            }
        })));
    }

    /**
     * Solved only when the grid reads 1 to 9 row by row, the same order populate created.
     */
    private boolean rubikSolved() {
        int value = 1;
        for (int i = 0; i < buttons.length; i++) {
            for (int j = 0; j < buttons[i].length; j++) {
                if (buttons[i][j].value != value)
                    return false;
                value++;
            }
        }
        return true;
    }

    /**
     * Each loop lasts 2 s: the bar snaps to its start, fades in over 0.4 s, moves to its end over
     * 2 s, and fades out from 1.6 s to 2.0 s. The monitor powers on one second after the first
     * loop starts.
     */
    private void startEnergy() {
        energyUp.addAction(Actions.forever(
                Actions.parallel(Actions.moveTo(energyUp.getX(), euStart),
                        Actions.alpha(.8f, .4f),
                        Actions.moveTo(energyUp.getX(), euEnd, 2),
                        Actions.sequence(Actions.delay(1.6f), Actions.alpha(0, .4f)))));
        energyDown.addAction(Actions.forever(
                Actions.parallel(Actions.moveTo(energyDown.getX(), edStart),
                        Actions.alpha(.8f, .4f),
                        Actions.moveTo(energyDown.getX(), edEnd, 2),
                        Actions.sequence(Actions.delay(1.6f), Actions.alpha(0, .4f)))));
        addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                monitor.powerOn();
            }
        })));
    }

    @Override
    public void ready() {
        super.ready();
        startEnergy();
    }

    @Override
    public void backToRoom() {
        super.backToRoom();
        // After 1.6 s this stage is replaced by the room scene, using the same viewport.
        addAction(Actions.sequence(Actions.delay(1.6f), Actions.run(new Runnable() {
            @Override
            public void run() {
                hide(new Room_16(getViewport()));
            }
        })));
    }
}
