/*
 * Builds the shared parts of a room screen on the background, ui and black layers that SimpleStage
 * provides: the exit button, room art, doors on four sides, stairs, hidden items, a desk, decor,
 * strips and the walking hero. Room-building code calls the add* methods, and ready() then plays
 * the hero's entrance and spawns the ui buttons one after another. Moving between rooms runs
 * through one shared value. A door click writes to GdxGame.getRuntime().dirFrom the side where the
 * hero will appear in the next room, and then goToRoom zooms out through the door. The next room's
 * addHero and heroSpawn read dirFrom back to pick frames and a start point. addHero must run
 * before ready(), because heroSpawn uses the hero actors it creates.
 */
package com.dravorio.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.Door;
import com.dravorio.actors.ExitButton;
import com.dravorio.actors.RoomTitle;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleAnimatedActor;
import com.dravorio.actors.SimpleButton;
import com.dravorio.escape.GdxGame;
import com.dravorio.escape.GdxViewport;
import com.dravorio.popups.ClosedPopup;
import com.dravorio.stages.MenuStage;
import com.dravorio.stages.SimpleStage;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

/**
 * Base stage for the game rooms: doors, hero, hidden items and decor.
 */
public class RoomStage extends SimpleStage {
    /**
     * Direction codes stored in runtime dirFrom. Each names the side of the new room where the
     * hero enters, so a right-hand door writes LEFT. CENTER is written only by addStairsUp.
     */
    public static final int LEFT = 0, RIGHT = 1, TOP = 2, BOTTOM = 3, CENTER = 4;
    /**
     * hero plays the walk frames once (NORMAL mode, 0.1s each) and heroIDLE loops the breathing
     * frames (0.5s each). Only one of the two is visible at a time, and playHeroIDLE swaps them at
     * the hero's current position.
     */
    private SimpleAnimatedActor hero, heroIDLE;
    /**
     * The ui buttons that ready() spawns one by one. The list is created in populate(), so ready()
     * depends on populate() having run first.
     */
    private Array<SimpleButton> buttons;
    /**
     * Non-null exactly while the locked-door popup is open. It stops a second popup from opening,
     * and keyUp uses it to decide whether Back closes the popup or leaves the room.
     */
    private ClosedPopup closedPopup;

    public RoomStage(Viewport viewport) {
        super(viewport);
    }

    @Override
    public void populate() {
        super.populate();
        // The anonymous subclass keeps ExitButton's own click handling (super.clicked) and then
        // returns to the menu.
        final SimpleButton button = new ExitButton() {
            @Override
            public void clicked() {
                super.clicked();
                backToMenu();
            }
        };
        // Puts the button 10 units in from the top-right corner: x = WORLD_WIDTH - width - 10, y =
        // TOP - height - 10.
        button.setPosition(GdxViewport.WORLD_WIDTH - button.getWidth() - 10, GdxViewport.TOP - button.getHeight() - 10);
        buttons = new Array<>();
        buttons.add(button);
        ui.addActor(button);

        // Background art is added last in populate. setBackground is public and overridable, so a
        // room can swap its art here.
        setBackground();
    }

    @Override
    public void load() {
        super.load();
        GdxGame.getSound().stopMusic("mus_main");
    }

    public void setBackground() {
        // The room art comes from the "na/game_01.atlas" atlas, which is separate from the
        // "png/game_01.txt" atlas used for doors, items and the hero.
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("na/game_01.atlas");
        SimpleActor scene = new SimpleActor(atlas.findRegion("room_back"));
        scene.setScale(1.25f);
        background.addActor(scene);
    }

    public void backToMenu() {
        // Starts the transition to a fresh MenuStage. The runtime reset and the music swap follow
        // in the same call.
        hide(new MenuStage(getViewport()));
        GdxGame.getRuntime().reset();
        GdxGame.getSound().playMusic("mus_intro");
        GdxGame.getSound().stopMusic("mus_main");
    }

    @Override
    public void ready() {
        super.ready();
        // heroSpawn uses hero and heroIDLE, so addHero must already have been called while the
        // room was being built.
        heroSpawn();
        GdxGame.getAssets().unloadEndings();
        // Saves the direction the hero came in from into Prefs.
        Prefs.setDirection(GdxGame.getRuntime().dirFrom);
        // Buttons spawn in a staggered way: the first after 0.6s, the second after 0.8s, and so
        // on, 0.2s apart. With only the exit button from populate, it spawns at 0.6s and plays its
        // appear sound.
        float delay = 0.6f;
        for (int i = 0; i < buttons.size; i++) {
            // A final local is needed so the anonymous Runnable can capture the button for this
            // loop pass.
            final SimpleButton current = buttons.get(i);
            current.addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
                @Override
                public void run() {
                    current.spawn();
                    GdxGame.getSound().playSound("btn_menu_appear");
                }
            })));
            delay += 0.2f;
        }
    }

    /**
     * Adds a clickable hidden item whose art is region "hob" with this index. Items already marked
     * found in Prefs are skipped, so they never come back after a reload. A click hides the actor
     * rather than removing it. It then passes a new actor built from region "hob_<index>_icon" to
     * foundHiddenObject together with the index.
     */
    public void addHiddenItem(float x, float y, final int index) {
        if (Prefs.isItemFound(index)) {
            return;
        }

        final TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");
        final Actor hiddenObject = new SimpleActor(atlas.findRegion("hob", index));

        hiddenObject.setPosition(x, y);
        hiddenObject.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hiddenObject.setVisible(false);
                foundHiddenObject(new SimpleActor(atlas.findRegion("hob_" + index + "_icon")), index);
            }
        });

        background.addActor(hiddenObject);
    }

    /**
     * Same as the four-argument overload, but applies a scale before positioning. The scale works
     * around the actor's origin, and this method does not set that origin.
     */
    public void addHiddenItem(float x, float y, float scale, final int index) {
        if (Prefs.isItemFound(index)) {
            return;
        }

        final TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");
        final Actor hiddenObject = new SimpleActor(atlas.findRegion("hob", index));

        hiddenObject.setScale(scale);
        hiddenObject.setPosition(x, y);
        hiddenObject.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hiddenObject.setVisible(false);
                foundHiddenObject(new SimpleActor(atlas.findRegion("hob_" + index + "_icon")), index);
            }
        });

        background.addActor(hiddenObject);
    }

    public void addRoomTitle(int number) {
        // Zero-pads the number to two digits before putting it into the localized "room_title"
        // format: 7 becomes "07", and 12 stays "12".
        Group roomTitle = new RoomTitle(String.format(Loc.getString("room_title"), (number < 10 ? "0" : "") + number));
        // The title is right-aligned 10 units from the world's right edge and placed 12 units
        // above BOTTOM.
        roomTitle.setPosition(GdxViewport.WORLD_WIDTH - roomTitle.getWidth() - 10, GdxViewport.BOTTOM + 12);
        ui.addActor(roomTitle);
    }

    public static final int TARGET_DESK = 0, TARGET_END = 1, TARGET_SECRET = 2;
    /**
     * Records what the last hideAndLoad call was for: TARGET_DESK from the desk, TARGET_END from
     * an end door. The field is package-private, so other classes in this package can read it.
     */
    int loadTarget;

    /**
     * Adds the central puzzle desk. A click zooms into the puzzle, and when solved is true a
     * "solved" overlay is placed on top.
     */
    public void addDesk(boolean solved) {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");
        SimpleActor desk = new SimpleActor(atlas.findRegion("desk"));

        // Centers the desk on (640, 480) by taking away half its size. The centered origin makes
        // the 0.9 scale shrink it in place.
        desk.setPosition(640 - desk.getWidth() / 2, 480 - desk.getHeight() / 2);
        desk.setOrigin(Align.center);
        desk.setScale(0.9f);

        desk.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                loadTarget = TARGET_DESK;
                // hideAndLoad gets the zoom focus (640, 480), the same point the desk is centered
                // on.
                hideAndLoad(new Vector2(640, 480));
                GdxGame.getSound().playSound("puzzle_zoom");
            }
        });

        background.addActor(desk);

        if (solved) {
            SimpleActor solve = new SimpleActor(atlas.findRegion("solved"));
            // The overlay is untouchable so clicks on it pass through to the desk underneath.
            solve.setTouchable(Touchable.disabled);
            // The offset (12, 59) is measured from the desk's unscaled lower-left corner, because
            // getX and getY ignore the 0.9 scale.
            solve.setPosition(desk.getX() + 12, desk.getY() + 59);
            background.addActor(solve);
        }
    }

    /**
     * Builds the hero for the direction in dirFrom. When noHeroSpawnAnimation is set, it also puts
     * the hero at the point where the matching spawn walk would end. For example, LEFT starts at
     * 180 and moves +90, which gives 270. RIGHT gives 1040 - 90 = 950, TOP gives 580 - 40 = 540,
     * BOTTOM gives 280 + 40 = 320, and CENTER gives 510 - 90 = 420. A dirFrom outside the five
     * codes creates no hero here.
     */
    public void addHero() {
        int direction = GdxGame.getRuntime().dirFrom;
        boolean noAnimate = GdxGame.getRuntime().noHeroSpawnAnimation;

        switch (direction) {
            case LEFT:
                addHero(false, false);
                if (noAnimate) {
                    hero.setPosition(270, 480 - hero.getHeight() / 2 + 15);
                }
                break;
            case RIGHT:
                addHero(true, false);
                if (noAnimate) {
                    hero.setPosition(950, 480 - hero.getHeight() / 2 + 15);
                }
                break;
            case TOP:
                addHero(false, true);
                if (noAnimate) {
                    hero.setPosition(640 - hero.getWidth() / 2, 540);
                }
                break;
            case BOTTOM:
                addHero(true, true);
                if (noAnimate) {
                    hero.setPosition(640 - hero.getWidth() / 2, 320);
                }
                break;
            // CENTER uses the same frames as RIGHT. heroSpawnCenter places it at 510 and walks it
            // left to 420.
            case CENTER:
                addHero(true, false);
                if (noAnimate) {
                    hero.setPosition(420, 480 - hero.getHeight() / 2 + 15);
                }
                break;
        }

        if (noAnimate) {
            // addHero leaves the hero at alpha 0. Without the spawn fade-in, this makes it visible
            // at once.
            hero.addAction(Actions.alpha(1));
        }
    }

    private void playHeroIDLE() {
        // The idle actor takes over at exactly the spot where the walk ended, so the swap shows no
        // jump.
        heroIDLE.setPosition(hero.getX(), hero.getY());
        heroIDLE.start();
        heroIDLE.setVisible(true);
        hero.setVisible(false);
    }

    private void heroSpawn() {
        // This branch skips the walk-in: the hero goes straight to idle. The flag is then cleared,
        // so only this one entry skips the walk and later entries animate again.
        if (GdxGame.getRuntime().noHeroSpawnAnimation) {
            playHeroIDLE();
            GdxGame.getRuntime().noHeroSpawnAnimation = false;
            return;
        }
        GdxGame.getSound().playSound("steps_enter");
        switch (GdxGame.getRuntime().dirFrom) {
            case LEFT:
                heroSpawnLeft();
                break;
            case RIGHT:
                heroSpawnRight();
                break;
            case TOP:
                heroSpawnTop();
                break;
            case BOTTOM:
                heroSpawnBottom();
                break;
            case CENTER:
                heroSpawnCenter();
                break;
        }
    }

    // flipX mirrors the frames; flipY selects the vertical sprites, mirrored upside down by flipX
    private void addHero(boolean flipX, boolean flipY) {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");
        Array<TextureRegion> frames = new Array<>();

        // Walk frames: 5 side frames or 3 vertical ones. Adding frame 0 at the end makes 6 or 4
        // frames at 0.1s each. That lasts 0.6s for side spawns and 0.4s for vertical spawns, which
        // matches the moveBy durations in the heroSpawn* methods.
        int heroWalkFrames = flipY ? 3 : 5;

        for (int i = 0; i < heroWalkFrames; i++) {
            // Each region is copied with new TextureRegion before it is flipped, so the flip never
            // changes the atlas's shared region that other actors also draw.
            TextureRegion frame = new TextureRegion(atlas.findRegion("hero" + (flipY ? "_vert" : ""), i));
            if (flipY) {
                frame.flip(false, flipX);
            } else {
                frame.flip(flipX, false);
            }

            frames.add(frame);
        }

        // Repeats frame 0 at the end so the one-shot walk animation stops on the first pose.
        TextureRegion frame = new TextureRegion(atlas.findRegion("hero" + (flipY ? "_vert" : ""), 0));
        if (flipY) {
            frame.flip(false, flipX);
        } else {
            frame.flip(flipX, false);
        }
        frames.add(frame);

        hero = new SimpleAnimatedActor(0.1f, frames, Animation.PlayMode.NORMAL);
        hero.setOrigin(Align.center);
        // Walk scale of 1.18 around the center. heroIDLE copies this scale so the swap does not
        // change size.
        hero.setScale(1.18f);
        hero.setTouchable(Touchable.disabled);
        // Starts invisible. The spawn methods fade it in, or addHero sets alpha 1 when no
        // animation is wanted.
        hero.addAction(Actions.alpha(0));
        // The same Array is reused to collect the idle frames.
        frames.clear();

        //IDLE ANIM
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                frame = new TextureRegion(atlas.findRegion((flipY ? "front" : "side") + "_breath", j));
                if (flipY) {
                    frame.flip(false, flipX);
                } else {
                    frame.flip(flipX, false);
                }

                frames.add(frame);
            }

            frame = new TextureRegion(atlas.findRegion((flipY ? "front" : "side") + "_breath", 1));
            if (flipY) {
                frame.flip(false, flipX);
            } else {
                frame.flip(flipX, false);
            }

            frames.add(frame);
        }

        // Vertical idle: drops the last breathing frame and adds front_backpack 0 to 2, for 14
        // frames, which loops every 7s at 0.5s per frame. Side idle instead adds side_breath 0 and
        // side_backpack 0 and 1, for 15 frames, which loops every 7.5s.
        if (flipY) {
            frames.removeIndex(frames.size - 1);

            for (int i = 0; i < 3; i++) {
                frame = new TextureRegion(atlas.findRegion("front_backpack", i));
                if (flipY) {
                    frame.flip(false, flipX);
                } else {
                    frame.flip(flipX, false);
                }

                frames.add(frame);
            }
        } else {
            frame = new TextureRegion(atlas.findRegion("side_breath", 0));
            if (flipY) {
                frame.flip(false, flipX);
            } else {
                frame.flip(flipX, false);
            }
            frames.add(frame);

            for (int i = 0; i < 2; i++) {
                frame = new TextureRegion(atlas.findRegion("side_backpack", i));
                if (flipY) {
                    frame.flip(false, flipX);
                } else {
                    frame.flip(flipX, false);
                }

                frames.add(frame);
            }
        }

        heroIDLE = new SimpleAnimatedActor(0.5f, frames, Animation.PlayMode.LOOP);
        heroIDLE.setOrigin(Align.center);
        heroIDLE.setScale(hero.getScaleX());
        heroIDLE.setTouchable(Touchable.disabled);
        // Stays hidden until playHeroIDLE shows it and hides the walking actor.
        heroIDLE.setVisible(false);

        // hero and heroIDLE both go into the background group, so they zoom together with the room
        // in goToRoom.
        background.addActor(hero);
        background.addActor(heroIDLE);
    }

    private void heroSpawnLeft() {
        // Starts at x 180, vertically centered on 480 and raised 15 units. It fades in over 0.3s
        // while walking 90 units right over 0.6s, and only when the move ends does it switch to
        // idle.
        hero.setPosition(180, 480 - hero.getHeight() / 2 + 15);
        hero.addAction(Actions.parallel(Actions.alpha(1, 0.3f), Actions.sequence(Actions.moveBy(90, 0, 0.6f), Actions.run(new Runnable() {
            @Override
            public void run() {
                playHeroIDLE();
            }
        }))));

        // start() runs the walk frames alongside the move action that was just queued.
        hero.start();
    }

    private void heroSpawnRight() {
        // Mirror of heroSpawnLeft: starts at x 1040 and walks 90 units left to 950.
        hero.setPosition(1040, 480 - hero.getHeight() / 2 + 15);
        hero.addAction(Actions.parallel(Actions.alpha(1, 0.3f), Actions.sequence(Actions.moveBy(-90, 0, 0.6f), Actions.run(new Runnable() {
            @Override
            public void run() {
                playHeroIDLE();
            }
        }))));

        hero.start();
    }

    private void heroSpawnCenter() {
        // Same timing as the side spawns. It starts at 510 and walks 90 units left to 420.
        hero.setPosition(510, 480 - hero.getHeight() / 2 + 15);
        hero.addAction(Actions.parallel(Actions.alpha(1, 0.3f), Actions.sequence(Actions.moveBy(-90, 0, 0.6f), Actions.run(new Runnable() {
            @Override
            public void run() {
                playHeroIDLE();
            }
        }))));

        hero.start();
    }

    private void heroSpawnTop() {
        // Vertical entry uses a shorter 40-unit move over 0.4s and a 0.2s fade, so it ends at y
        // 540.
        hero.setPosition(640 - hero.getWidth() / 2, 580);
        hero.addAction(Actions.parallel(Actions.alpha(1, 0.2f), Actions.sequence(Actions.moveBy(0, -40, 0.4f), Actions.run(new Runnable() {
            @Override
            public void run() {
                playHeroIDLE();
            }
        }))));

        hero.start();
    }

    private void heroSpawnBottom() {
        // Starts at y 280 and walks 40 units up to 320 over 0.4s.
        hero.setPosition(640 - hero.getWidth() / 2, 280);
        hero.addAction(Actions.parallel(Actions.alpha(1, 0.2f), Actions.sequence(Actions.moveBy(0, 40, 0.4f), Actions.run(new Runnable() {
            @Override
            public void run() {
                playHeroIDLE();
            }
        }))));

        hero.start();
    }

    /**
     * Leaves the room: fades out the ui over 0.2s, scales the background 2.5 times about the
     * door's center point, and hides to the target room. The point (x, y) is in background
     * coordinates, because the doors are children of background.
     */
    public void goToRoom(float x, float y, int room) {
        GdxGame.getSound().playSound("steps_leave");
        ui.addAction(Actions.alpha(0, 0.2f));
        background.setOrigin(x, y);
        background.addAction(Actions.scaleTo(2.5f, 2.5f, 0.5f));
        hide(getRoomByNum(room));
    }

    public static SimpleStage getRoomByNum(int room) {
        // Builds the class name from a two-digit number: room 3 becomes com.dravorio.game.Room_03,
        // and 12 becomes Room_12. The class needs a public constructor that takes a Viewport.
        String num = (room < 10 ? "0" : "") + room;
        String name = "Room_" + num;

        SimpleStage stage;

        try {
            stage = (SimpleStage) (Class.forName("com.dravorio.game." + name).getConstructor(Viewport.class).newInstance(GdxGame.getViewport()));
        } catch (Exception e) {
            e.printStackTrace();
            stage = null;
        }

        if (stage == null) {
            // stage is null only after an exception, and in that case Room_01 is used as the
            // fallback room.
            stage = new Room_01(GdxGame.getViewport());
        }

        return stage;
    }

    private void closedDoorPressed() {
        // Guard: while a popup is open, further locked-door clicks do nothing.
        if (closedPopup != null) {
            return;
        }

        black.addAction(Actions.alpha(0.6f, 0.3f));
        // Dims the black layer to 0.6 alpha over 0.3s and turns on its hit detection.
        black.setTouchable(Touchable.enabled);
        closedPopup = new ClosedPopup();
        // Centers the popup on (640, 480). It is added straight to the stage, outside the ui and
        // background groups.
        closedPopup.setPosition(640 - closedPopup.getWidth() / 2, 480 - closedPopup.getHeight() / 2);

        closedPopup.show();
        addActor(closedPopup);
    }

    public void onPopupClose() {
        // Fades the dimming out first. Only after the 0.3s fade is the popup torn down, its field
        // cleared so a later locked-door click can open a new popup, black made untouchable again,
        // and input handed back to this stage.
        black.addAction(Actions.sequence(Actions.alpha(0, 0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                if (closedPopup != null) {
                    closedPopup.clear();
                    closedPopup.remove();
                    closedPopup = null;
                }

                black.setTouchable(Touchable.disabled);
                Gdx.input.setInputProcessor(RoomStage.this);
            }
        })));
    }

    /**
     * A locked top door with no route: a click only opens the closed-door popup.
     */
    public void addTopLock() {
        final Door door = new Door();
        door.setPosition(640 - door.getWidth() / 2, 608);
        door.setLocked();
        door.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closedDoorPressed();
            }
        });

        background.addActor(door);
    }

    /**
     * End door: it opens only when this room is solved in Prefs. When open, a click records
     * TARGET_END and zooms through hideAndLoad toward the door's center. Until then a click only
     * plays the locked sound.
     */
    public void addTopEnd(final int room, final int warning) {
        final Door door = new Door();
        // Top doors are centered horizontally with their bottom edge at y 608.
        door.setPosition(640 - door.getWidth() / 2, 608);

        if (Prefs.isRoomSolved(room)) {
            door.setOpened();
            door.setEndWarning(warning);
            door.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    loadTarget = TARGET_END;
                    GdxGame.getSound().playSound("steps_leave");
                    hideAndLoad(new Vector2(door.getX() + door.getWidth() / 2, door.getY() +
                            door.getHeight() / 2));
                }
            });
        } else {
            door.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxGame.getSound().playSound("door_locked");
                }
            });
        }

        background.addActor(door);
    }

    /**
     * Passage to another room. It opens when either the current room or the target room is solved,
     * so the link works from both sides once one of them is done.
     */
    public void addTopDoor(final int room, final int target) {
        final Door door = new Door();
        door.setPosition(640 - door.getWidth() / 2, 608);

        if (Prefs.isRoomSolved(room) || Prefs.isRoomSolved(target)) {
            door.setOpened();
            door.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Leaving upward means entering the next room from the bottom: its hero
                    // appears at y 280 and walks up to 320.
                    GdxGame.getRuntime().dirFrom = BOTTOM;
                    goToRoom(door.getX() + door.getWidth() / 2, door.getY() + door.getHeight() / 2, target);
                }
            });
        } else {
            door.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxGame.getSound().playSound("door_locked");
                }
            });
        }

        background.addActor(door);
    }

    public void addLeftLock() {
        final Door door = new Door();
        // Left-side doors are rotated 90 degrees and placed at x 46, centered on y 480.
        door.rotateBy(90);
        door.setPosition(46, 480 - door.getHeight() / 2);
        door.setLocked();
        door.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closedDoorPressed();
            }
        });

        background.addActor(door);
    }

    /**
     * Left-wall version of addTopEnd, with the same solved check and the same TARGET_END behavior.
     */
    public void addLeftEnd(final int room, final int warning) {
        final Door door = new Door();
        door.rotateBy(90);
        door.setPosition(46, 480 - door.getHeight() / 2);

        if (Prefs.isRoomSolved(room)) {
            door.setOpened();
            door.setEndWarning(warning);
            door.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    loadTarget = TARGET_END;
                    GdxGame.getSound().playSound("steps_leave");
                    hideAndLoad(new Vector2(door.getX() + door.getWidth() / 2, door.getY() +
                            door.getHeight() / 2));
                }
            });
        } else {
            door.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxGame.getSound().playSound("door_locked");
                }
            });
        }

        background.addActor(door);
    }

    public void addStairsDown(final int target) {
        final TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");
        // Copies the hole region before mirroring it horizontally, so the atlas's shared region
        // stays unflipped. The -5 nudges it left of exact center.
        TextureRegion tile = new TextureRegion(atlas.findRegion("door_hole"));
        tile.flip(true, false);
        final Actor door = new SimpleActor(tile);
        door.setPosition(640 - door.getWidth() / 2 - 5, 480 - door.getHeight() / 2);

        door.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Going down the stairs means entering the next room from the top: the hero
                // appears at y 580 and walks down.
                GdxGame.getRuntime().dirFrom = TOP;
                goToRoom(door.getX() + door.getWidth() / 2, door.getY() + door.getHeight() / 2, target);
            }
        });

        background.addActor(door);
    }

    public void addStairsUp(final int target) {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");
        final Actor door = new SimpleActor(atlas.findRegion("door_stair"));
        door.setOrigin(Align.center);
        // The stair art is turned -90 degrees around its center and placed where a top door would
        // be, at y 608.
        door.rotateBy(-90);
        door.setPosition(640 - door.getWidth() / 2, 608);
        door.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // CENTER makes the next room place the hero at x 510 and walk it left to 420.
                GdxGame.getRuntime().dirFrom = CENTER;
                goToRoom(door.getX() + door.getWidth() / 2, door.getY() + door.getHeight() / 2, target);
            }
        });

        background.addActor(door);
    }

    public void addLeftDoor(final int room, final int target) {
        final Door door = new Door();
        door.rotateBy(90);
        door.setPosition(46, 480 - door.getHeight() / 2);

        if (Prefs.isRoomSolved(room) || Prefs.isRoomSolved(target)) {
            door.setOpened();
            door.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Leaving through this door toward room 1 also records in Prefs that the
                    // portal has spawned.
                    if (target == 1) {
                        Prefs.setPortalSpawned();
                    }

                    // Exiting to the left means entering the next room from its right side, at x
                    // 1040.
                    GdxGame.getRuntime().dirFrom = RIGHT;
                    goToRoom(door.getX() + door.getWidth() / 2, door.getY() + door.getHeight() / 2, target);
                }
            });
        } else {
            door.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxGame.getSound().playSound("door_locked");
                }
            });
        }

        background.addActor(door);
    }

    /**
     * Always open, with no check of solved state in Prefs.
     */
    public void addOpenLeft(final int target) {
        final Door door = new Door();
        door.rotateBy(90);
        door.setPosition(46, 480 - door.getHeight() / 2);
        door.setOpened();
        door.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GdxGame.getRuntime().dirFrom = RIGHT;
                goToRoom(door.getX() + door.getWidth() / 2, door.getY() + door.getHeight() / 2, target);
            }
        });

        background.addActor(door);
    }

    public void addRightLock() {
        final Door door = new Door();
        door.rotateBy(-90);
        // Right-side doors are rotated -90 degrees and placed at x 1070, centered on y 480.
        door.setPosition(1070, 480 - door.getHeight() / 2);
        door.setLocked();
        door.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closedDoorPressed();
            }
        });

        background.addActor(door);
    }

    public void addRightEnd(final int room, final int warning) {
        final Door door = new Door();
        door.rotateBy(-90);
        door.setPosition(1070, 480 - door.getHeight() / 2);

        if (Prefs.isRoomSolved(room)) {
            door.setOpened();
            door.setEndWarning(warning);
            door.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    loadTarget = TARGET_END;
                    GdxGame.getSound().playSound("steps_leave");
                    hideAndLoad(new Vector2(door.getX() + door.getWidth() / 2, door.getY() +
                            door.getHeight() / 2));
                }
            });
        } else {
            door.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxGame.getSound().playSound("door_locked");
                }
            });
        }

        background.addActor(door);
    }

    public void addOpenRight(final int target) {
        final Door door = new Door();
        door.rotateBy(-90);
        door.setPosition(1070, 480 - door.getHeight() / 2);
        door.setOpened();
        door.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Exiting to the right means the next room's hero enters from the left, at x 180.
                GdxGame.getRuntime().dirFrom = LEFT;
                goToRoom(door.getX() + door.getWidth() / 2, door.getY() + door.getHeight() / 2, target);
            }
        });

        background.addActor(door);
    }

    public void addRightDoor(final int room, final int target) {
        final Door door = new Door();
        door.rotateBy(-90);
        door.setPosition(1070, 480 - door.getHeight() / 2);

        if (Prefs.isRoomSolved(room) || Prefs.isRoomSolved(target)) {
            door.setOpened();
            door.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxGame.getRuntime().dirFrom = LEFT;
                    goToRoom(door.getX() + door.getWidth() / 2, door.getY() + door.getHeight() / 2, target);
                }
            });
        } else {
            door.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxGame.getSound().playSound("door_locked");
                }
            });
        }

        background.addActor(door);
    }

    public void addBottomLock() {
        final Door door = new Door();
        // Bottom doors are turned upside down and centered horizontally at y 180.
        door.setRotation(-180);
        door.setPosition(640 - door.getWidth() / 2, 180);
        door.setLocked();
        door.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closedDoorPressed();
            }
        });

        background.addActor(door);
    }

    public void addBottomEnd(final int room, final int warning) {
        final Door door = new Door();
        door.setRotation(-180);
        door.setPosition(640 - door.getWidth() / 2, 180);

        if (Prefs.isRoomSolved(room)) {
            door.setOpened();
            door.setEndWarning(warning);
            door.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    loadTarget = TARGET_END;
                    GdxGame.getSound().playSound("steps_leave");
                    hideAndLoad(new Vector2(door.getX() + door.getWidth() / 2, door.getY() +
                            door.getHeight() / 2));
                }
            });
        } else {
            door.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxGame.getSound().playSound("door_locked");
                }
            });
        }

        background.addActor(door);
    }

    public void addBottomDoor(final int room, final int target) {
        final Door door = new Door();
        door.setRotation(-180);
        door.setPosition(640 - door.getWidth() / 2, 180);

        if (Prefs.isRoomSolved(room) || Prefs.isRoomSolved(target)) {
            door.setOpened();
            door.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Exiting downward means entering the next room from the top.
                    GdxGame.getRuntime().dirFrom = TOP;
                    goToRoom(door.getX() + door.getWidth() / 2, door.getY() + door.getHeight() / 2, target);
                }
            });
        } else {
            door.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxGame.getSound().playSound("door_locked");
                }
            });
        }

        background.addActor(door);
    }

    public void addDecor(int index, float x, float y) {
        addDecor(index, x, y, false, false);
    }

    public void addDecor(int index, float x, float y, boolean flipX, boolean flipY) {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");
        // Copies the decor region before the optional flips, so other actors that use the same
        // atlas region are not affected.
        TextureRegion tile = new TextureRegion(atlas.findRegion("room_decor", index));
        tile.flip(flipX, flipY);
        Actor decor = new SimpleActor(tile);
        // Decor is untouchable so it never takes clicks meant for items or doors behind it.
        decor.setTouchable(Touchable.disabled);
        decor.setPosition(x, y);
        background.addActor(decor);
    }

    /**
     * Adds two matching strips from the same region, one above center with its bottom at y 517 and
     * one whose top sits 4 units below y 440. Both are shifted 2 units right of center, scaled
     * 1.25 around their centers, and drawn at 0.8 alpha.
     */
    private void addStrips(String stripName) {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("na/game_01.atlas");
        SimpleActor strip = new SimpleActor(atlas.findRegion(stripName));
        SimpleActor strip2 = new SimpleActor(atlas.findRegion(stripName));
        strip.setOrigin(Align.center);
        strip.setPosition(640 - strip.getWidth() / 2 + 2, 517);
        strip.setScale(1.25f);
        strip.addAction(Actions.alpha(0.8f));
        strip2.setOrigin(Align.center);
        strip2.setPosition(640 - strip2.getWidth() / 2 + 2, 440 - strip2.getHeight() - 4);
        strip2.setScale(1.25f);
        strip2.addAction(Actions.alpha(0.8f));
        background.addActor(strip);
        background.addActor(strip2);
    }

    public void addYellowStrips() {
        addStrips("strip_yellow");
    }

    public void addRedStrips() {
        addStrips("strip_red");
    }

    @Override
    public boolean keyUp(int keycode) {
        // The base stage handles the key first. If it uses the key, the room does nothing more.
        if (super.keyUp(keycode)) {
            return true;
        }

        // Back or Escape closes the locked-door popup when one is open. Otherwise it leaves for
        // the menu. Either way the key is consumed.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            if (closedPopup != null) {
                closedPopup.hide();
            } else {
                backToMenu();
            }
            return true;
        }

        return false;
    }
}
