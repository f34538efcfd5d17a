/*
 * Builds room 11 and routes its exits. populate lays out the strips, two doors, decor, a hidden
 * item, the title, a desk drawn as solved or unsolved from saved progress, the hero, and an
 * animated secret door. Clicking that door once opens it, and clicking it again sets loadTarget to
 * TARGET_END and starts hideAndLoad. load then queues either the desk 11 assets or one of two
 * ending asset sets, and onLoadDone builds the matching stage, so both methods must test the same
 * loadTarget and haveKeyCode conditions.
 */
package com.dravorio.game;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleAnimatedActor;
import com.dravorio.desk.Desk_11;
import com.dravorio.endings.EndingStage;
import com.dravorio.endings.Ending_05;
import com.dravorio.endings.Ending_06;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class Room_11 extends RoomStage {

    public Room_11(Viewport viewport) {
        super(viewport);
    }

    @Override
    public void populate() {
        super.populate();

        addYellowStrips();
        addBottomDoor(11, 6);
        addSecretDoor();
        addRightDoor(11, 12);
        addDecor(1, 876, 517);
        addHiddenItem(960, 615, 0.7f, 8);
        addDecor(8, 435, 615);
        addDecor(9, 80, 190, true, false);
        addRoomTitle(11);
        addDesk(Prefs.isRoomSolved(11));
        addHero();
    }

    /**
     * Frames secret_door 0 to 9 at 0.08 s each give a 0.8 s opening, and NORMAL mode plays the
     * frames once instead of looping.
     */
    private void addSecretDoor() {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");
        Array<TextureRegion> array = new Array<>();

        for (int i = 0; i < 10; i++) {
            array.add(atlas.findRegion("secret_door", i));
        }

        final SimpleAnimatedActor door = new SimpleAnimatedActor(0.08f, array, Animation.PlayMode.NORMAL);
        door.setPosition(3f, 355);

        door.addListener(new ClickListener() {
            // Per-listener flag that stays false until the first click starts the animation; any
            // later click leaves the room.
            private boolean open;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (open) {
                    loadTarget = TARGET_END;
                    GdxGame.getSound().playSound("steps_leave");
                    // The door's centre is passed as the point that hideAndLoad works from.
                    hideAndLoad(new Vector2(door.getX() + door.getWidth() / 2, door.getY() + door.getHeight() / 2));
                } else {
                    open = true;
                    door.start();
                    GdxGame.getSound().playSound("door_secret");
                }
            }
        });

        background.addActor(door);
    }

    @Override
    public void load() {
        super.load();

        if (loadTarget == TARGET_DESK) {
            GdxGame.getAssets().loadDesk_11();
        } else if (loadTarget == TARGET_END) {
            // haveKeyCode picks ending 6 over ending 5, and onLoadDone tests the same flag, so the
            // stage it builds matches the assets queued here.
            if (GdxGame.getRuntime().haveKeyCode) {
                GdxGame.getAssets().loadEnding_06();
            } else {
                GdxGame.getAssets().loadEnding_05();
            }
        }
    }

    @Override
    public void onLoadDone() {
        super.onLoadDone();

        if (loadTarget == TARGET_DESK) {
            GdxGame.self().switchStage(new Desk_11(getViewport()));
        } else if (loadTarget == TARGET_END) {
            EndingStage endingStage;
            if (GdxGame.getRuntime().haveKeyCode) {
                endingStage = new Ending_06(getViewport());
                // The ending 6 story opens with the first ending 5 line and then runs ending_6_2
                // through ending_6_7, seven lines in all.
                endingStage.addStory(false, new String[]{Loc.getString("ending_5_1"), Loc.getString("ending_6_2"), Loc.getString("ending_6_3"), Loc.getString("ending_6_4"), Loc.getString("ending_6_5"), Loc.getString("ending_6_6"), Loc.getString("ending_6_7")});
            } else {
                // Ending 5 is recorded as found before its four-line story is shown.
                Prefs.setEndingFound(5);
                endingStage = new Ending_05(getViewport());
                endingStage.addStory(false, new String[]{Loc.getString("ending_5_1"), Loc.getString("ending_5_2"), Loc.getString("ending_5_3"), Loc.getString("ending_5_4")});
            }
            GdxGame.self().switchStage(endingStage);
        }
    }

    @Override
    public void ready() {
        super.ready();
        Prefs.setCheckpoint(11);
        // The desk 11 assets are freed whenever this room becomes ready, and load queues them
        // again before each desk visit.
        GdxGame.getAssets().unloadDesk_11();
    }
}
