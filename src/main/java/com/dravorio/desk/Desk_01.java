/*
 * Builds a desk puzzle scene on a scene2d stage: decor, a lid box that hides a battery, a sliding
 * lights block, a capped key and an exit block, all added in draw order to the inherited
 * background group. Clicking the lid flips it to show a panel with a localized tip, and clicking
 * the panel flips it back; both listeners share one click counter. The check methods test hitbox
 * overlap of dragged pieces against fixed targets, and their Valid partners lock the piece in
 * place and play its result. populate must run first, since it assigns every field the check
 * methods read.
 */
package com.dravorio.desk;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ExitBlock;
import com.dravorio.actors.LightsBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.escape.GdxGame;
import com.dravorio.escape.GdxViewport;
import com.dravorio.game.Room_01;
import com.dravorio.listeners.BatteryDrag;
import com.dravorio.listeners.HorizontalDrag;
import com.dravorio.listeners.KeyDrag;
import com.dravorio.utils.Loc;

public class Desk_01 extends DeskStage {

    /**
     * keyCheck accepts the key only when lightsBlock.getSequence() equals this string exactly.
     */
    private static final String RIGHT_SEQUENCE = "01011";
    /**
     * clickCounter is incremented before this comparison. At 1, every click not blocked by busy
     * flips the lid. A higher value would make earlier clicks play the short shake instead.
     */
    private static final int CLICKS_TO_OPEN = 1;

    /**
     * Holds the inner side and the tip label. It stays hidden until the first flip, and its left
     * origin makes horizontal scaling collapse toward its left edge.
     */
    private Group doorBackGroup;
    private Actor door;
    private LightsBlock lightsBlock;
    private ExitBlock exitBlock;
    private SimpleActor key;
    private SimpleActor batteryTarget;
    private SimpleActor battery;
    private Actor keyCap;
    /**
     * Shared by both lid listeners and reset to 0 only at the end of a completed flip.
     */
    private int clickCounter;
    /**
     * Makes the door listener call nextHint on the first opening only.
     */
    private boolean alreadyOpened;
    /**
     * The lights block's built x, which is also the left end of its drag range. batteryCheckValid
     * slides the block back here.
     */
    private float lbClosedX;
    /**
     * batteryCheck returns false while this is false, whatever the hitboxes do.
     */
    public boolean lightBlockOpen;

    public Desk_01(Viewport viewport) {
        super(viewport, 1, 1);
    }

    @Override
    public void populate() {
        super.populate();
        // AssetManager.get throws if this atlas has not finished loading, so it must be loaded
        // before populate runs.
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_01.txt");

        // Layer #1 (bottom)
        Actor decorBack = new SimpleActor(atlas.findRegion("decor_back"));
        // Centres the strip vertically on y = 480.
        decorBack.setY(480 - decorBack.getHeight() / 2);
        Actor decorTop = new SimpleActor(atlas.findRegion("decor", 0));
        decorTop.setPosition(9, 520);
        // Copying the region before flip(true, true) mirrors only this copy, leaving the shared
        // atlas region unchanged for decorBack.
        TextureRegion region = new TextureRegion(atlas.findRegion("decor_back"));
        region.flip(true, true);
        Actor decorBackRight = new SimpleActor(region);
        // Right-aligned against the world width at the same height as the left strip.
        decorBackRight.setPosition(GdxViewport.WORLD_WIDTH - decorBackRight.getWidth(), 480 - decorBackRight.getHeight() / 2);
        Actor decorRight = new SimpleActor(atlas.findRegion("decor", 1));
        decorRight.setPosition(GdxViewport.WORLD_WIDTH - decorRight.getWidth() - 9, 248);

        // Layer #2
        Actor keyPlace = new SimpleActor(atlas.findRegion("key_place"));
        // Scaling around the centre keeps the visual centre where the unscaled bounds put it. The
        // centring maths below can therefore use unscaled widths.
        keyPlace.setOrigin(Align.center);
        keyPlace.setScale(0.9f);
        keyPlace.setPosition(834, 278);

        key = new SimpleActor(atlas.findRegion("key"));
        key.setOrigin(Align.center);
        key.setScale(0.9f);
        // Centres the key on its place. For example, a 100 px wide place at x 834 and a 60 px key
        // give x = 834 + 50 - 30 = 854.
        key.setPosition(keyPlace.getX() + keyPlace.getWidth() / 2 - key.getWidth() / 2,
                keyPlace.getY() + keyPlace.getHeight() / 2 - key.getHeight() / 2);

        // Drawn right after the key, so it covers the key. Scene2d hit detection returns the
        // topmost visible touchable actor, so the key cannot be grabbed until batteryCheckValid
        // hides this cap.
        keyCap = new SimpleActor(atlas.findRegion("key_cap"));
        keyCap.setOrigin(Align.center);
        keyCap.setScale(0.9f);
        keyCap.setPosition(keyPlace.getX() + keyPlace.getWidth() / 2 - keyCap.getWidth() / 2,
                keyPlace.getY() + keyPlace.getHeight() / 2 - keyCap.getHeight() / 2);

        Actor doorInnerSide = new SimpleActor(atlas.findRegion("door_inner_side"));
        doorBackGroup = new Group();
        doorBackGroup.addActor(doorInnerSide);
        doorBackGroup.setSize(doorInnerSide.getWidth(), doorInnerSide.getHeight());
        // Centred on the key place, then shifted 30 px left.
        doorBackGroup.setPosition(keyPlace.getX() + keyPlace.getWidth() / 2 - doorBackGroup.getWidth() / 2 - 30,
                keyPlace.getY() + keyPlace.getHeight() / 2 - doorBackGroup.getHeight() / 2);
        doorBackGroup.setVisible(false);
        doorBackGroup.setOrigin(Align.left);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getFont();
        Label label = new Label(Loc.getString("binary_tip"), style);
        label.setWrap(true);
        label.setFontScale(1.25f);
        label.setAlignment(Align.center);
        // The label is 220 px narrower and 180 px shorter than the panel. It is placed at (113,
        // 104) in the group's own coordinates and wraps centred text inside that box.
        label.setSize(doorBackGroup.getWidth() - 220, doorBackGroup.getHeight() - 180);
        label.setPosition(113, 104);
        doorBackGroup.addActor(label);

        Actor doorMount = new SimpleActor(atlas.findRegion("door_mount"));
        // Sits 20 px left of the panel and is vertically centred on it.
        doorMount.setPosition(doorBackGroup.getX() - 20,
                doorBackGroup.getY() + doorBackGroup.getHeight() / 2 - doorMount.getHeight() / 2 + 1);
        Actor box = new SimpleActor(atlas.findRegion("box"));
        // The box's right edge overlaps the mount by 5 px, and the box sits 10 px above the
        // panel's bottom.
        box.setPosition(doorMount.getX() - box.getWidth() + 5, doorBackGroup.getY() + 10);
        door = new SimpleActor(atlas.findRegion("door_outer_side"));
        door.setPosition(box.getX() + box.getWidth() / 2 - door.getWidth() / 2 + 3,
                box.getY() + box.getHeight() / 2 - door.getHeight() / 2 - 4);
        // A right origin makes the 0.1 x-scale squeeze the lid toward its hinge side.
        door.setOrigin(Align.right);

        battery = new SimpleActor(atlas.findRegion("battery"));
        battery.setOrigin(Align.center);
        // Placed inside the box area. It is added before the door, so the closed lid covers it.
        battery.setPosition(box.getX() + box.getWidth() / 2 - battery.getWidth() / 2 + 8,
                box.getY() + box.getHeight() / 2 - battery.getHeight() / 2 + 3);

        exitBlock = new ExitBlock();
        // Placed 30 px left of the box and 30 px below the key place's centre line.
        exitBlock.setPosition(box.getX() - 30 - exitBlock.getWidth(),
                keyPlace.getY() + keyPlace.getHeight() / 2 - exitBlock.getHeight() / 2 - 30);
        Actor batteryPlace = new SimpleActor(atlas.findRegion("battery_place"));
        batteryPlace.setPosition(exitBlock.getX() + exitBlock.getWidth() / 2 - 35, exitBlock.getY() + exitBlock.getHeight() - 8);

        lightsBlock = new LightsBlock();
        lightsBlock.setPosition(batteryPlace.getX() - 4, batteryPlace.getY() + batteryPlace.getHeight() - lightsBlock.getHeight() + 8);
        lightsBlock.addListener(new HorizontalDrag(lightsBlock,
                lightsBlock.getX(), lightsBlock.getX() + batteryPlace.getWidth() - 25));
        // Recorded after positioning and before any drag, so it holds the closed position.
        lbClosedX = lightsBlock.getX();

        Actor lineLower = new SimpleActor(atlas.findRegion("line"));
        lineLower.setPosition(lightsBlock.getX() + lightsBlock.getWidth() - 25, lightsBlock.getY() + 22);
        Actor lineUpper = new SimpleActor(atlas.findRegion("line"));
        lineUpper.setPosition(lineLower.getX(), lightsBlock.getY() + lightsBlock.getHeight() - 40);

        door.addListener(new ClickListener() {

            // Each listener keeps its own busy flag, which blocks clicks while its flip animation
            // runs.
            private boolean busy;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (busy) {
                    return;
                }

                clickCounter++;
                if (clickCounter >= CLICKS_TO_OPEN) {
                    busy = true;
                    if (!alreadyOpened) {
                        alreadyOpened = true;
                        nextHint();
                    }
                    GdxGame.getSound().playSound("lid_open");
                    // The lid narrows to 10% width in 0.3 s, hides, then the panel grows from 10%
                    // to full width with swingOut. Only then are the counter and busy reset.
                    door.addAction(Actions.sequence(
                            Actions.scaleTo(0.1f, 1, 0.3f),
                            Actions.visible(false),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // The scale is set before making the panel visible, so no
                                    // frame shows it at full width.
                                    doorBackGroup.setScale(0.1f, 1);
                                    doorBackGroup.setVisible(true);
                                    doorBackGroup.addAction(Actions.sequence(
                                            Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut),
                                            Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    clickCounter = 0;
                                                    busy = false;
                                                }
                                            })
                                    ));
                                }
                            })
                    ));
                } else {
                    GdxGame.getSound().playSound("lid_try");
                    door.addAction(Actions.sequence(
                            Actions.scaleTo(0.95f, 1, 0.1f),
                            Actions.scaleTo(1, 1, 0.1f, Interpolation.elasticOut)
                    ));
                }

            }
        });

        // Mirrors the door listener in reverse: it shrinks the panel and restores the lid, and it
        // never calls nextHint.
        doorBackGroup.addListener(new ClickListener() {

            private boolean busy;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (busy) {
                    return;
                }

                clickCounter++;
                if (clickCounter >= CLICKS_TO_OPEN) {
                    busy = true;
                    GdxGame.getSound().playSound("lid_open");
                    doorBackGroup.addAction(Actions.sequence(
                            Actions.scaleTo(0.1f, 1, 0.3f),
                            Actions.visible(false),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    door.setScale(0.1f, 1);
                                    door.setVisible(true);
                                    door.addAction(Actions.sequence(
                                            Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut),
                                            Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    clickCounter = 0;
                                                    busy = false;
                                                }
                                            })
                                    ));
                                }
                            })
                    ));
                } else {
                    GdxGame.getSound().playSound("lid_try");
                    doorBackGroup.addAction(Actions.sequence(
                            Actions.scaleTo(0.95f, 1, 0.1f),
                            Actions.scaleTo(1, 1, 0.1f, Interpolation.elasticOut)
                    ));
                }
            }
        });

        // An invisible battery copy rotated 90 degrees. It gives the insertion hitbox and the pose
        // the real battery animates into.
        batteryTarget = new SimpleActor(atlas.findRegion("battery"));
        batteryTarget.setOrigin(Align.center);
        batteryTarget.rotateBy(90);
        batteryTarget.setPosition(batteryPlace.getX() + 112, batteryPlace.getY() + 87);
        batteryTarget.setVisible(false);

        Actor decorContactLine = decorContactLine();
        decorContactLine.setPosition(900, 508);
        Actor decorBottomContacts = decorBottomContacts(7);
        decorBottomContacts.setX(838);

        // Constructing background group and adding actors
        background.addActor(decorBack);
        // Add order is draw order: the door covers the panel and battery, the cap covers the key,
        // and the lights block and battery target sit on top.
        background.addActor(decorTop);
        background.addActor(decorBackRight);
        background.addActor(decorRight);
        background.addActor(decorContactLine);
        background.addActor(decorBottomContacts);
        background.addActor(lineLower);
        background.addActor(lineUpper);
        background.addActor(box);
        background.addActor(batteryPlace);
        background.addActor(battery);
        background.addActor(doorMount);
        background.addActor(exitBlock);
        background.addActor(keyPlace);
        background.addActor(key);
        background.addActor(keyCap);
        background.addActor(doorBackGroup);
        background.addActor(door);
        background.addActor(lightsBlock);
        background.addActor(batteryTarget);

        // The drag listeners are attached last, after every actor is in the background group.
        KeyDrag keyDrag = new KeyDrag(key);
        keyDrag.fixZIndex();
        key.addListener(keyDrag);
        BatteryDrag batteryDrag = new BatteryDrag(battery);
        batteryDrag.fixZIndex();
        battery.addListener(batteryDrag);
    }

    /**
     * Returns true only when the lights block is open and the battery's convex hitbox overlaps the
     * target's.
     */
    public boolean batteryCheck() {
        if (!lightBlockOpen) {
            return false;
        }
        return Intersector.overlapConvexPolygons(battery.getHitbox(), batteryTarget.getHitbox());
    }

    public void batteryCheckValid() {
        // Removing the listeners stops both the battery and the lights block from being dragged
        // again.
        battery.clearListeners();
        lightsBlock.clearListeners();
        lightsBlock.powerOn = true;
        keyCap.setVisible(false);
        GdxGame.getSound().playSound("battery_insert");
        // The move and rotation both take 0.3 s, so the battery lands in the target's position and
        // angle together.
        battery.addAction(Actions.parallel(
                Actions.moveTo(batteryTarget.getX(), batteryTarget.getY(), 0.3f),
                Actions.rotateTo(batteryTarget.getRotation(), 0.3f)
        ));
        // The 0.3 s delay matches the battery animation. The block then slides back to its closed
        // x over 0.8 s.
        lightsBlock.addAction(Actions.sequence(
                Actions.delay(0.3f),
                Actions.moveTo(lbClosedX, lightsBlock.getY(), 0.8f, Interpolation.smooth)
        ));
        nextHint();
    }

    /**
     * Returns false when the key is not over the exit block. When it is over the block with the
     * wrong sequence, it also triggers locked on both blocks, so that feedback repeats on each
     * such check.
     */
    public boolean keyCheck() {
        if (Intersector.overlapConvexPolygons(key.getHitbox(), exitBlock.getHitbox())) {
            if (lightsBlock.getSequence().equals(RIGHT_SEQUENCE)) {
                return true;
            } else {
                exitBlock.locked();
                lightsBlock.locked();
                return false;
            }
        }
        return false;
    }

    public void keyCheckValid() {
        // Drops the drag listener, then fades the key out over 0.3 s, hides it, and only after
        // that opens the exit block.
        key.clearListeners();
        key.addAction(Actions.sequence(
                Actions.alpha(0, 0.3f),
                Actions.visible(false),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        exitBlock.open();
                    }
                })
        ));
    }

    @Override
    public void backToRoom() {
        super.backToRoom();
        // Waits 1.6 s after the parent's handling, then hides this stage in favour of a new
        // Room_01 on the same viewport.
        addAction(Actions.sequence(
                Actions.delay(1.6f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        hide(new Room_01(getViewport()));
                    }
                })
        ));
    }
}
