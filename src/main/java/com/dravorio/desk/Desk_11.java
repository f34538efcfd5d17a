/*
 * Builds a desk scene with a control panel and a knight-tour puzzle on a 3x4 board. The panel
 * holds reset and unlock buttons, a colour button block, a power monitor, and a lidded cap that
 * hides a hint label. The board sits behind a dark cover and two doors. Each cell's availableMoves
 * lists its knight jumps. The cell the horse leaves is destroyed, so the tour succeeds only when a
 * single cell survives; then the horse vanishes, the doors and cover fade, and a hint and secret
 * are enabled. The shared fieldLocked flag blocks clicks and resets while any move or reset
 * animation runs, and horseDir tracks the horse's heading between moves.
 */
package com.dravorio.desk;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ChessCell;
import com.dravorio.actors.ColorButtonsBlock;
import com.dravorio.actors.FilledRectangle;
import com.dravorio.actors.PowerMonitor;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleAnimatedActor;
import com.dravorio.actors.SimpleUnlockButton;
import com.dravorio.actors.UIButton;
import com.dravorio.escape.GdxGame;
import com.dravorio.game.Room_11;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class Desk_11 extends DeskStage {

    private Actor resetButton;
    private ColorButtonsBlock buttonsBlock;
    private PowerMonitor powerMonitor;
    private Actor line;
    private Group capBack;
    private Actor capFront;
    private SimpleUnlockButton unlockButton;

    private SimpleAnimatedActor horse;
    private ChessCell[][] field;
    private ChessCell current;
    private Actor dark;
    private Actor leftDoor;
    private Actor rightDoor;
    /**
     * Heading in degrees, kept in step with the horse's rotation: 0 right, 90 up, 180 left, 270
     * down. It starts at 0 and is set back to 0 by resetChess.
     */
    private int horseDir;

    /**
     * True while a move, reset or final animation is running; cellClick and resetChess do nothing
     * useful while it is set. Once the puzzle is solved it is never cleared again.
     */
    private boolean fieldLocked;

    public Desk_11(Viewport v) {
        super(v, 11, 11);
    }

    @Override
    public void populate() {
        super.populate();
        TextureAtlas na = GdxGame.getAssets().getManager().get("na/desk_10.atlas");
        TextureAtlas txt = GdxGame.getAssets().getManager().get("png/desk_10.txt");

        Actor back = new SimpleActor(na.findRegion("back"));

        Actor left = decorLeftContacts(10);
        // Centres the contact strip vertically on y 480.
        left.setY(480 - left.getHeight() / 2f);

        resetButton = new UIButton(txt.findRegion("reset_button"), 1f) {
            @Override
            public void clicked() {
                resetChess();
            }
        };
        resetButton.setPosition(1104, 268);

        unlockButton = new SimpleUnlockButton(true) {
            @Override
            public void clicked() {
                super.clicked();
                // Marks room 11 as solved before leaving, so the flag is stored even though the
                // return to the room is delayed.
                Prefs.setRoomSolved(11);
                backToRoom();
            }
        };
        unlockButton.setPosition(1100.5f, 487);

        buttonsBlock = new ColorButtonsBlock();
        buttonsBlock.setPosition(179, 543);

        powerMonitor = new PowerMonitor();
        powerMonitor.setPosition(430, 250);

        Actor cb = new SimpleActor(txt.findRegion("cap_back"));
        capBack = new Group();
        capBack.addActor(cb);
        // Sizes the group from its back image; the label size and capFront's position are both
        // derived from this size.
        capBack.setSize(cb.getWidth(), cb.getHeight());
        capBack.setPosition(144, 303);
        capBack.setVisible(false);
        // With a top origin, the scale from 0.1 to 1 in openCap makes the panel unfold downward
        // from its top edge.
        capBack.setOrigin(Align.top);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getFont();

        Label l = new Label(Loc.getString("colors_tip"), style);
        l.setWrap(true);
        l.setAlignment(Align.center);
        // Leaves a 100 px margin on both sides and 80 px above and below the label.
        l.setSize(capBack.getWidth() - 200, capBack.getHeight() - 160);
        l.setPosition(100, 80);
        capBack.addActor(l);

        capFront = new SimpleActor(txt.findRegion("cap_front"));
        // Places the front lid so it overlaps the top of capBack by 16 px.
        capFront.setPosition(capBack.getX(), capBack.getY() + capBack.getHeight() - 16);
        capFront.setOrigin(Align.bottom);
        // While the cap is locked, a click only plays a shut sound and wiggles the lid and the
        // bar. The busy flag drops extra clicks until the bar's 0.4 s sequence (0.1 + 0.2 + 0.1)
        // finishes. The listener refers to line, which is assigned below, but it only runs on a
        // click after populate has finished.
        capFront.addListener(new ClickListener() {

            private boolean busy;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (busy) return;
                busy = true;

                GdxGame.getSound().playSound("lid_shut");
                // Each move and scale is undone by its partner (down 2 then up 2, scale -0.04 then
                // +0.04), so repeated clicks never make the lid drift.
                capFront.addAction(Actions.sequence(
                        Actions.parallel(Actions.moveBy(0, -2, 0.1f), Actions.scaleBy(0f, -0.04f, 0.1f)),
                        Actions.parallel(Actions.moveBy(0, 2, 0.2f, Interpolation.swingOut), Actions.scaleBy(0f, 0.04f, 0.2f, Interpolation.swingOut))
                ));
                line.addAction(Actions.sequence(
                        Actions.delay(0.1f),
                        Actions.moveBy(-5f, 0, 0.2f, Interpolation.swingOut),
                        Actions.moveBy(5f, 0, 0.1f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                busy = false;
                            }
                        })
                ));

            }
        });
        // The bar that holds the lid shut; unlockCap slides it away.
        line = new SimpleActor(txt.findRegion("line"));
        line.setPosition(173, 681);
        line.setOrigin(Align.center);

        // A 95 % opaque black cover over the board area, faded out by openGates.
        dark = new FilledRectangle(905, 544, new Color(0f, 0f, 0f, 0.95f));
        dark.setPosition(77, 212);

        TextureAtlas.AtlasRegion r = txt.findRegion("door");

        rightDoor = new SimpleActor(r);
        // Aligns the right door with the cover's right edge, 1 px below its bottom.
        rightDoor.setPosition(
                dark.getX() + dark.getWidth() - rightDoor.getWidth(),
                dark.getY() -1);
        rightDoor.setOrigin(Align.right);

        // Flips a copy of the region so the left door mirrors the right one; r itself stays
        // unflipped for rightDoor.
        TextureRegion flipped = new TextureRegion(r);
        flipped.flip(true, false);

        leftDoor = new SimpleActor(flipped);
        leftDoor.setPosition(dark.getX(), rightDoor.getY());
        // Outer-edge origins make the doors shrink toward the sides when openGates scales them to
        // 0.1 width.
        leftDoor.setOrigin(Align.left);

        Group board = new Group();
        // Rows are laid out downward from y 575: y starts at 0 and drops by one cell height for
        // each row, so field[0] is the top row.
        board.setPosition(dark.getX(), 575);
        // Indexed as field[row][column]: 3 rows of 4 cells.
        field = new ChessCell[3][4];
        ChessCell cell = null;
        float x = 0f;
        float y = 0f;
        for (int i = 0; i < 3; i++) {
            x = 0f;
            for (int j = 0; j < 4; j++) {
                cell = new ChessCell() {
                    @Override
                    public void clicked() {
                        super.clicked();
                        cellClick(this);
                    }
                };
                cell.setPosition(x, y);
                board.addActor(cell);
                field[i][j] = cell;
                // After the inner loop, x equals four cell widths, which the board width is set to
                // below.
                x += cell.getWidth();
            }
            y -= cell.getHeight();
        }
        board.setWidth(x);
        // Centres the board horizontally over the dark cover.
        board.setX(dark.getX() + dark.getWidth() / 2 - board.getWidth() / 2);
        fillPaths();
        current = field[0][0];

        Array<TextureRegion> horseFrames = new Array<>();
        // Six robot frames looped at 0.13 s each, about 0.78 s per cycle.
        for (int i = 0; i < 6; i++) {
            horseFrames.add(new TextureRegion(txt.findRegion("robot", i)));
        }
        horse = new SimpleAnimatedActor(0.13f, horseFrames, Animation.PlayMode.LOOP);
        // Centres the horse on the top-left cell; resetChess and cellClick use the same centring
        // formula.
        horse.setPosition(
                field[0][0].getX() + field[0][0].getWidth() / 2 - horse.getWidth() / 2,
                field[0][0].getY() + field[0][0].getHeight() / 2 - horse.getHeight() / 2
        );
        horse.setOrigin(Align.center);
        // Clicks pass through the horse to the cell underneath.
        horse.setTouchable(Touchable.disabled);
        board.addActor(horse);

        // The order of addition sets the draw order: the lid over the bar over capBack, and the
        // board above the cover and doors so its cells stay visible and clickable.
        background.addActor(back);
        background.addActor(left);
        background.addActor(resetButton);
        background.addActor(unlockButton);
        background.addActor(buttonsBlock);
        background.addActor(powerMonitor);
        background.addActor(capBack);
        background.addActor(line);
        background.addActor(capFront);

        background.addActor(dark);
        background.addActor(rightDoor);
        background.addActor(leftDoor);
        background.addActor(board);
    }

    /**
     * A reset while locked only plays a click sound. Otherwise it restores all twelve cells, fades
     * the horse out, snaps it to cell [0][0] at rotation 0 and scale 1.4, then fades it in and
     * bounces it to scale 1, about 1 s in all. The final run matches horseDir to the zero rotation
     * and releases the lock.
     */
    private void resetChess() {
        if (fieldLocked) {
            GdxGame.getSound().playSound(
                    "btn_click");
            return;
        }

        fieldLocked = true;

        GdxGame.getSound().playSound("horse_reset");

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                field[i][j].reset();
            }
        }

        horse.addAction(Actions.sequence(
                Actions.alpha(0f, 0.2f),
                Actions.rotateTo(0f),
                Actions.moveTo(
                        field[0][0].getX() + field[0][0].getWidth() / 2 - horse.getWidth() / 2,
                        field[0][0].getY() + field[0][0].getHeight() / 2 - horse.getHeight() / 2),
                Actions.scaleTo(1.4f, 1.4f),
                Actions.alpha(1f, 0.2f),
                Actions.scaleTo(1f, 1f, 0.6f, Interpolation.bounceOut),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        horseDir = 0;
                        field[0][0].stepIn(horse);
                        current = field[0][0];
                        fieldLocked = false;
                    }
                })
        ));
    }

    /**
     * A move runs in stages: optional turn, horizontal leg, turn, vertical leg. Every knight jump
     * changes the row, so the vertical turn always happens. The departing cell is destroyed 0.1 s
     * in; current still points to it then, because current is reassigned only when the whole move
     * ends, well over a second later.
     */
    private void cellClick(final ChessCell cell) {
        if (fieldLocked || !cell.isAvailable()) return;
        fieldLocked = true;

        current.clearHorseLink();
        addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                current.destroy();
            }
        })));

        float rotateX = getRotateX(cell);
        GdxGame.getSound().playSound("horse_move");
        horse.start();
        horse.addAction(Actions.sequence(
                Actions.scaleTo(1.1f, 1.1f, 0.1f),
                Actions.rotateBy(rotateX, horse.getRotation() != 0 ? 0.3f : 0f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Computed only now, after getRotateX has updated horseDir. The horizontal
                        // leg leaves the horse's y unchanged, so the up or down comparison still
                        // sees the starting height.
                        float rotateY = getRotateY(cell);
                        float x = cell.getX() + cell.getWidth() / 2 - horse.getWidth() / 2;
                        float y = cell.getY() + cell.getHeight() / 2 - horse.getHeight() / 2;
                        // The leg takes 0.7 s for a two-column jump and 0.45 s for a one-column
                        // jump. For example, going from column 0 to column 2 covers two widths,
                        // which is more than one width, giving 0.7.
                        float hd1 = Math.abs(x - horse.getX()) > cell.getWidth() ? 0.7f : 0.45f;
                        float vd1 = Math.abs(y - horse.getY()) > cell.getHeight() ? 0.7f : 0.45f;

                        horse.addAction(Actions.sequence(
                                Actions.moveTo(x, horse.getY(), hd1),    // перемещение по X
                                Actions.rotateBy(rotateY, 0.3f),    // поворот
                                Actions.moveTo(x, y, vd1),        // перемещение по Y
                                Actions.scaleTo(1f, 1f, 0.1f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Parks the animation on its first frame, then hands the
                                        // horse from the old cell to the new one.
                                        horse.stop();
                                        horse.setCurrentFrame(0);
                                        current.stepOut();
                                        cell.stepIn(horse);
                                        current = cell;
                                        // On success the lock is left set, so no further moves or
                                        // resets are accepted.
                                        if (knightSolved()) {
                                            removeDark();
                                        } else {
                                            fieldLocked = false;
                                        }
                                    }
                                })
                        ));
                    }
                })
        ));

    }

    /**
     * Destroys the last surviving cell. After 0.5 s the horse spins, shrinks and fades over 0.6 s,
     * is hidden, and only then are the doors opened.
     */
    private void removeDark() {
        current.destroy();
        horse.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        GdxGame.getSound().playSound("horse_complete");
                    }
                }),
                Actions.parallel(
                        Actions.alpha(0, 0.6f),
                        Actions.rotateBy(-140, 0.6f),
                        Actions.scaleTo(0.6f, 0.6f, 0.6f)
                ),
                Actions.visible(false),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        openGates();
                    }
                })
        ));
    }

    /**
     * Both doors squash over 1.2 s and fade over 0.2 s with identical timings. Only the right
     * door's sequence continues, fading the cover for 0.6 s and then enabling the secret and the
     * next hint.
     */
    private void openGates() {
        leftDoor.addAction(
                Actions.sequence(
                        Actions.scaleTo(0.1f, 1f, 1.2f, Interpolation.bounceOut),
                        Actions.alpha(0, 0.2f),
                        Actions.visible(false)
                )
        );
        rightDoor.addAction(
                Actions.sequence(
                        Actions.scaleTo(0.1f, 1f, 1.2f, Interpolation.bounceOut),
                        Actions.alpha(0, 0.2f),
                        Actions.visible(false),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                dark.addAction(Actions.sequence(
                                        Actions.alpha(0, 0.6f),
                                        Actions.visible(false),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                enableUISecret();
                                                nextHint();
                                            }
                                        })
                                ));
                            }
                        })
                )
        );
    }

    /**
     * Turns the horse before its horizontal leg and records the new heading. Rotation is exactly 0
     * only before the first move after ready or a reset, with the horse on [0][0]. Both jumps from
     * there go right, so no turn is needed. After any move the rotation is an odd multiple of 90,
     * so horseDir is then 90 or 270. For example, facing up (90) with a target to the left gives
     * +90, heading 180.
     */
    private float getRotateX(ChessCell cell) {
        if (horse.getRotation() == 0) return 0f;
        float x = cell.getX() + cell.getWidth() / 2 - horse.getWidth() / 2;
        if (horseDir == 90) {
            if (x < horse.getX()) {
                horseDir = 180;
                return 90f;
            }
            horseDir = 0;
            return -90f;
        }
        if (horseDir == 270) {
            if (x < horse.getX()) {
                horseDir = 180;
                return -90f;
            }
            horseDir = 0;
            return 90f;
        }
        // Reached only when rotation is non-zero but the heading is horizontal, which the moves
        // above do not produce.
        return 0f;
    }

    /**
     * Turns the horse to face up or down for its vertical leg. For example, from heading 0 a
     * higher target gives +90 (heading 90); from heading 180 the same target gives -90.
     */
    private float getRotateY(ChessCell cell) {
        float y = cell.getY() + cell.getHeight() / 2 - horse.getHeight() / 2;
        if (horseDir == 0) {
            if (y > horse.getY()) {
                horseDir = 90;
                return 90f;
            }
            horseDir = 270;
            return -90f;
        }
        if (horseDir == 180) {
            if (y > horse.getY()) {
                horseDir = 90;
                return -90f;
            }
            horseDir = 270;
            return 90f;
        }
        return 0f;
    }

    /**
     * Counts cells that are not destroyed and returns false as soon as it finds two. The horse's
     * own cell is never destroyed before removeDark, so true means the other eleven are gone and
     * the tour has covered the board.
     */
    private boolean knightSolved() {
        int counter = 0;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                if (!field[i][j].isDestroyed()) {
                    counter++;
                }
                if (counter > 1) return false;
            }
        }
        return true;
    }

    /**
     * Places the horse on the top-left cell 1 s after the stage is ready.
     */
    @Override
    public void ready() {
        super.ready();
        addAction(Actions.sequence(Actions.delay(1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                field[0][0].stepIn(horse);
            }
        })));

    }

    /**
     * Hard-coded knight graph for the 3x4 board: each entry is a jump of one row and two columns
     * or two rows and one column. Every jump is also listed in the reverse direction, for example
     * [0][0] to [2][1] and [2][1] back to [0][0].
     */
    private void fillPaths() {
        field[0][0].availableMoves.add(field[2][1]);
        field[0][0].availableMoves.add(field[1][2]);

        field[0][1].availableMoves.add(field[2][0]);
        field[0][1].availableMoves.add(field[2][2]);
        field[0][1].availableMoves.add(field[1][3]);

        field[0][2].availableMoves.add(field[1][0]);
        field[0][2].availableMoves.add(field[2][1]);
        field[0][2].availableMoves.add(field[2][3]);

        field[0][3].availableMoves.add(field[2][2]);
        field[0][3].availableMoves.add(field[1][1]);

        field[1][0].availableMoves.add(field[0][2]);
        field[1][0].availableMoves.add(field[2][2]);

        field[1][1].availableMoves.add(field[0][3]);
        field[1][1].availableMoves.add(field[2][3]);

        field[1][2].availableMoves.add(field[0][0]);
        field[1][2].availableMoves.add(field[2][0]);

        field[1][3].availableMoves.add(field[0][1]);
        field[1][3].availableMoves.add(field[2][1]);

        field[2][0].availableMoves.add(field[0][1]);
        field[2][0].availableMoves.add(field[1][2]);

        field[2][1].availableMoves.add(field[0][0]);
        field[2][1].availableMoves.add(field[0][2]);
        field[2][1].availableMoves.add(field[1][3]);

        field[2][2].availableMoves.add(field[0][1]);
        field[2][2].availableMoves.add(field[0][3]);
        field[2][2].availableMoves.add(field[1][0]);

        field[2][3].availableMoves.add(field[0][2]);
        field[2][3].availableMoves.add(field[1][1]);
    }

    /**
     * Advances the hint, plays a sound and switches the monitor to its second phase.
     */
    public void enableMonitor() {
        nextHint();
        GdxGame.getSound().playSound("screen_on_2");
        powerMonitor.enablePhaseTwo();
    }

    public void enterColor(int location) {
        powerMonitor.enterColor(location);
    }

    /**
     * Removing the lid's listeners ends the shut-click wiggle. The bar slides 80 px left over 0.8
     * s. The cap then starts opening while the bar spins 200 degrees and drops 550 px over 1.2 s,
     * fading out during the last 0.2 s.
     */
    public void unlockCap() {
        capFront.clearListeners();
        GdxGame.getSound().playSound("bolt_out");
        line.addAction(Actions.sequence(Actions.moveBy(-80, 0, 0.8f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        openCap();
                    }
                }),
                Actions.parallel(Actions.rotateBy(200f, 1.2f),
                        Actions.moveBy(-30, -550f, 1.2f),
                        Actions.sequence(
                                Actions.delay(1f), Actions.alpha(0, 0.2f), Actions.visible(false)))
        ));

    }

    /**
     * Squashes the lid to 10 % height about its bottom edge and hides it, then unfolds capBack
     * from 10 % height to reveal the hint label.
     */
    private void openCap() {

        nextHint();
        capFront.addAction(
                Actions.sequence(
                        Actions.scaleTo(1f, 0.1f, 0.3f),
                        Actions.visible(false),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                capBack.setScale(1f, 0.1f);
                                capBack.setVisible(true);
                                capBack.addAction(Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut));
                            }
                        })
                )
        );
    }

    public void enableUnlockButton() {
        unlockButton.powerOn();
    }

    /**
     * Waits 1.6 s after the base class's handling before switching to the room scene on the same
     * viewport.
     */
    @Override
    public void backToRoom() {
        super.backToRoom();
        addAction(Actions.sequence(Actions.delay(1.6f), Actions.run(new Runnable() {
            @Override
            public void run() {
                hide(new Room_11(getViewport()));
            }
        })));

    }
}
