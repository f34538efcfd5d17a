/*
 * Runs a 6×6 arrow-grid puzzle on a darkened panel. Each accepted click drops one arrow button,
 * then lights the not-yet-dropped buttons along the line that arrow points in. Once every button
 * is dropped, the dark overlay and the grid fade out and the unlock button powers on. buttonClick
 * and the reset button share the start and inputPause flags: inputPause blocks both while
 * staggered actions play, and a finished reset clears start so the next click counts as a fresh
 * first move. Clicking the powered unlock button marks room 9 solved and returns to Room_09 after
 * a delay.
 */
package com.dravorio.desk;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ArrowButton;
import com.dravorio.actors.FilledRectangle;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleUnlockButton;
import com.dravorio.actors.UIButton;
import com.dravorio.escape.GdxGame;
import com.dravorio.escape.GdxViewport;
import com.dravorio.game.Room_09;
import com.dravorio.utils.Prefs;

public class Desk_28 extends DeskStage {

    /**
     * Indexed [row][column]: the first index picks a row from top to bottom and the second a
     * column from left to right, as the layout loop in populate places them.
     */
    private ArrowButton[][] buttons;
    /**
     * Near-opaque black rectangle laid over the puzzle panel that hides the unlock button until
     * the puzzle is solved.
     */
    private Actor dark;
    /**
     * False until the first accepted click, and false again after a reset finishes; while true,
     * clicks on active buttons are ignored.
     */
    private boolean start;
    /**
     * True while staggered activation or reset actions are pending; buttonClick and the reset
     * button both return early while it is set.
     */
    private boolean inputPause;
    private SimpleUnlockButton unlockButton;

    public Desk_28(Viewport viewport) {
        super(viewport, 28, 9);
    }

    @Override
    public void populate() {
        super.populate();

        TextureAtlas atlasNA = GdxGame.getAssets().getManager().get("na/desk_28.atlas");
        TextureAtlas atlasPNG = GdxGame.getAssets().getManager().get("png/desk_28.txt");

        Actor back = new SimpleActor(atlasNA.findRegion("back"));
        back.setPosition(96f, 480f - back.getHeight() / 2 - 16f);

        dark = new FilledRectangle(back.getWidth(), back.getHeight(), new Color(0f, 0f, 0f, .96f));
        dark.setPosition(back.getX(), back.getY());

        // Sits under dark in draw order, and removeDark calls powerOn on it only after the overlay
        // has faded.
        unlockButton = new SimpleUnlockButton(false) {
            @Override
            public void clicked() {
                super.clicked();
                Prefs.setRoomSolved(9);
                backToRoom();
            }
        };
        unlockButton.setPosition(back.getX() + back.getWidth() / 2 - unlockButton.getWidth() / 2 - 16f,
                back.getY() + back.getHeight() / 2 - unlockButton.getHeight() / 2 + 1f);

        Actor resetBlock = new SimpleActor(atlasPNG.findRegion("reset_block"));
        resetBlock.setPosition(GdxViewport.WORLD_WIDTH - resetBlock.getWidth() - 50f, back.getY());

        Actor resetButton = new UIButton(atlasPNG.findRegion("reset_button"), 1f) {
            @Override
            public void clicked() {
                GdxGame.getSound().playSound("btn_big");

                // The click sound above plays even when the press is ignored.
                if (inputPause)
                    return;
                inputPause = true;
                float delay = 0f;
                // addAction here resolves to the reset button's own inherited Actor method, so the
                // staggered resets run on this button's action queue. Each button that reports
                // needReset is reset 0.1s after the previous one: with three such buttons they
                // reset at 0, 0.1 and 0.2s, and input unlocks at 0.3s.
                for (int x = 0; x < buttons.length; ++x) {
                    for (int y = 0; y < buttons[x].length; ++y) {
                        ArrowButton button = buttons[x][y];
                        if (button.needReset()) {
                            addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    button.reset();
                                }
                            })));
                            delay += 0.1f;
                        }
                    }
                }
                // Runs after the last reset; clearing start makes the next grid click count as a
                // first move again, which skips the active-button check in buttonClick.
                addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        inputPause = false;
                        start = false;
                    }
                })));
            }
        };
        resetButton.setPosition(resetBlock.getX() + resetBlock.getWidth() / 2 - resetButton.getWidth() / 2, resetBlock.getY() + 118f);

        Actor heartbeatBack = new SimpleActor(atlasPNG.findRegion("heartbeat_back"));
        heartbeatBack.setPosition(resetBlock.getX() + resetBlock.getWidth() / 2 - heartbeatBack.getWidth() / 2,
                resetBlock.getY() + resetBlock.getHeight() - heartbeatBack.getHeight() - 13f);

        Actor decor = new SimpleActor(atlasPNG.findRegion("decor"));
        decor.setY(back.getY() + back.getHeight() / 2 - decor.getHeight() / 2);

        Actor decorTop = decorTopContacts(23);
        decorTop.setX(back.getX() + back.getWidth() / 2 - decorTop.getWidth() / 2);

        SimpleActor heartbeatFront = new SimpleActor(atlasPNG.findRegion("heartbeat_front"));
        heartbeatFront.setPosition(heartbeatBack.getX() + heartbeatBack.getWidth() - heartbeatFront.getWidth(),
                heartbeatBack.getY() + heartbeatBack.getHeight() / 2 - heartbeatFront.getHeight() / 2);
        // Clip to heartbeatBack's bounds so the sliding strip is only drawn inside the back panel.
        heartbeatFront.enableClipping(new Rectangle(heartbeatBack.getX(), heartbeatBack.getY(),
                heartbeatBack.getWidth(), heartbeatBack.getHeight()));
        // Slides right 191 units over 5s, then jumps back at once because moveBy without a
        // duration finishes in a single step, repeating forever.
        heartbeatFront.addAction(Actions.forever(Actions.sequence(Actions.moveBy(191f, 0, 5f), Actions.moveBy(-191f, 0))));

        // buttons; directions: 0 up, 1 right, 2 down, 3 left
        buttons = new ArrowButton[6][6];

        buttons[0][0] = new ArrowButton(1);
        buttons[0][1] = new ArrowButton(2);
        buttons[0][2] = new ArrowButton(2);
        buttons[0][3] = new ArrowButton(3);
        buttons[0][4] = new ArrowButton(3);
        buttons[0][5] = new ArrowButton(2);

        buttons[1][0] = new ArrowButton(1);
        buttons[1][1] = new ArrowButton(1);
        buttons[1][2] = new ArrowButton(1);
        buttons[1][3] = new ArrowButton(2);
        buttons[1][4] = new ArrowButton(2);
        buttons[1][5] = new ArrowButton(2);

        buttons[2][0] = new ArrowButton(1);
        buttons[2][1] = new ArrowButton(2);
        buttons[2][2] = new ArrowButton(2);
        buttons[2][3] = new ArrowButton(0);
        buttons[2][4] = new ArrowButton(3);
        buttons[2][5] = new ArrowButton(3);

        buttons[3][0] = new ArrowButton(0);
        buttons[3][1] = new ArrowButton(1);
        buttons[3][2] = new ArrowButton(0);
        buttons[3][3] = new ArrowButton(3);
        buttons[3][4] = new ArrowButton(0);
        buttons[3][5] = new ArrowButton(3);

        buttons[4][0] = new ArrowButton(0);
        buttons[4][1] = new ArrowButton(0);
        buttons[4][2] = new ArrowButton(3);
        buttons[4][3] = new ArrowButton(1);
        buttons[4][4] = new ArrowButton(3);
        buttons[4][5] = new ArrowButton(0);

        buttons[5][0] = new ArrowButton(0);
        buttons[5][1] = new ArrowButton(1);
        buttons[5][2] = new ArrowButton(1);
        buttons[5][3] = new ArrowButton(0);
        buttons[5][4] = new ArrowButton(0);
        buttons[5][5] = new ArrowButton(3);

        // Children are drawn in insertion order, so dark covers back and the unlock button, and
        // the buttons added later in the layout loop sit on top of dark.
        background.addActor(decorTop);
        background.addActor(decor);
        background.addActor(back);
        background.addActor(unlockButton);
        background.addActor(dark);
        background.addActor(heartbeatBack);
        background.addActor(heartbeatFront);
        background.addActor(resetBlock);
        background.addActor(resetButton);

        // y starts at the top row, one unit below the panel's upper edge, and drops by one button
        // height per row.
        float y = back.getY() + back.getHeight() - buttons[0][0].getHeight() - 1f;

        for (int x = 0; x < buttons.length; ++x) {
            float tx = back.getX() + 4f;
            for (int y2 = 0; y2 < buttons[x].length; ++y2) {
                // setCoordinates stores the grid indices on the button; the outer index x is the
                // row and y2 the column.
                buttons[x][y2].setCoordinates(x, y2);
                buttons[x][y2].setPosition(tx, y);
                tx += buttons[x][y2].getWidth();
                background.addActor(buttons[x][y2]);
            }
            y -= buttons[0][0].getHeight();
        }
    }

    /**
     * Returns true only when every button reports isDropped. As a side effect it deactivates every
     * button, which clears the previous move's lit line before buttonClick lights a new one.
     */
    private boolean puzzleSolved() {
        boolean solved = true;
        for (int x = 0; x < buttons.length; ++x) {
            for (int y = 0; y < buttons[x].length; ++y) {
                buttons[x][y].setActive(false);
                if (!buttons[x][y].isDropped())
                    solved = false;
            }
        }
        return solved;
    }

    /**
     * Fades dark out over 0.6s, hides it, and only then powers on the unlock button; all grid
     * buttons fade and hide over the same 0.6s so the unlock button is left uncovered.
     */
    private void removeDark() {
        GdxGame.getSound().playSound("laser_off");
        dark.addAction(Actions.sequence(Actions.alpha(0f, .6f), Actions.visible(false), Actions.run(new Runnable() {
            @Override
            public void run() {
                unlockButton.powerOn();
            }
        })));
        for (int x = 0; x < buttons.length; ++x) {
            for (int y = 0; y < buttons[x].length; ++y) {
                buttons[x][y].addAction(Actions.sequence(Actions.alpha(0f, .6f), Actions.visible(false)));
            }
        }
    }

    /**
     * Handles a click on buttons[x][y]. Order matters: the sound plays before the guards, the
     * inputPause and start checks come before any state change, and puzzleSolved runs after drop
     * so the clicked button already counts as dropped.
     */
    public void buttonClick(int x, int y) {
        if (!buttons[x][y].isDropped())
            GdxGame.getSound().playSound("btn_small");
        if (inputPause)
            return;
        // After the first move, a button that is currently active is ignored; on the first move
        // any button is accepted.
        if (buttons[x][y].isActive() && start)
            return;

        start = true;
        inputPause = true;

        buttons[x][y].drop();

        // On a solve the method returns with inputPause still true, so the grid takes no more
        // clicks; removeDark starts 0.2s later.
        if (puzzleSolved()) {
            addAction(Actions.sequence(Actions.delay(.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    removeDark();
                }
            })));
            return;
        }

        // Each not-yet-dropped button on the arrow's line, from the clicked cell to the grid edge,
        // is activated 0.15s after the previous one; the clicked cell is already dropped and is
        // skipped.
        float delay = 0f;

        // Example: clicking buttons[2][3] with direction 0 (up) walks rows 2, 1, 0 in column 3. If
        // rows 1 and 0 are not dropped, they activate at 0s and 0.15s, and input unlocks at 0.3s.
        switch (buttons[x][y].getDirection()) {
            case 0: // up
                for (int xi = x; xi >= 0; --xi) {
                    ArrowButton button = buttons[xi][y];
                    if (!button.isDropped()) {
                        addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                button.setActive(true);
                            }
                        })));
                        delay += .15f;
                    }
                }
                break;
            // Right keeps the row and increases the column index to the last column.
            case 1: // right
                for (int yi = y; yi < buttons[x].length; ++yi) {
                    ArrowButton button = buttons[x][yi];
                    if (!button.isDropped()) {
                        addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                button.setActive(true);
                            }
                        })));
                        delay += .15f;
                    }
                }
                break;
            case 2: // down
                // Down keeps the column and increases the row index to the last row.
                for (int xi = x; xi < buttons.length; ++xi) {
                    ArrowButton button = buttons[xi][y];
                    if (!button.isDropped()) {
                        addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                button.setActive(true);
                            }
                        })));
                        delay += .15f;
                    }
                }
                break;
            case 3: // left
                // Left keeps the row and walks the column index down to 0.
                for (int yi = y; yi >= 0; --yi) {
                    ArrowButton button = buttons[x][yi];
                    if (!button.isDropped()) {
                        addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                button.setActive(true);
                            }
                        })));
                        delay += .15f;
                    }
                }
                break;
        }

        // If no button on the line was activated, delay is still 0 and input unlocks on the next
        // action update.
        addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
            @Override
            public void run() {
                inputPause = false;
            }
        })));
    }

    @Override
    public void backToRoom() {
        super.backToRoom();
        // Waits 1.6s after the base class's backToRoom, then passes a new Room_09 built on the
        // same viewport to hide.
        addAction(Actions.sequence(Actions.delay(1.6f), Actions.run(new Runnable() {
            @Override
            public void run() {
                hide(new Room_09(getViewport()));
            }
        })));
    }
}
