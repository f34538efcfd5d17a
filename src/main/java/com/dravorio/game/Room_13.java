/*
 * Builds room 13. Besides decor, addFoundObject shows each collected item whose index Prefs marks
 * as found, so the room fills as items are gathered. The right door leads to ending 8 when Prefs
 * reports the final door open, and otherwise it only plays a locked sound. load queues the ending
 * 8 assets, and onLoadDone marks that ending found, builds its seven-line story and switches to
 * it; neither method checks loadTarget.
 */
package com.dravorio.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.Door;
import com.dravorio.actors.SimpleActor;
import com.dravorio.endings.EndingStage;
import com.dravorio.endings.Ending_08;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class Room_13 extends RoomStage {

    public Room_13(Viewport viewport) {
        super(viewport);
    }

    @Override
    public void populate() {
        super.populate();

        addRedStrips();
        addDecor(1, 852, 513);
        addFoundObject(3, 445, 630, 0.75f, false, false);
        addDecor(20, 352, 518);
        addDecor(1, 630, 338, true, false);
        addDecor(12, 284, 211);
        addDecor(18, 75, 195);
        addFoundObject(0, 773, 563, 0.9f, true, false);
        addFoundObject(2, 964, 280, 0.88f, false, true);
        addFoundObject(4, 945, 625, 0.8f, false, false);
        addFoundObject(6, 435, 601, 0.95f, false, false);
        addFoundObject(8, 638, 376, 0.79f, true, false);
        addFoundObject(11, 250, 570, 1f, false, false);
        addFoundObject(12, 405, 490, 0.5f, false, false);
        addFoundObject(14, 870, 565, 1f, false, false);
        addOpenLeft(12);
        addRightFinal();
        addRoomTitle(13);
        addHero();
    }

    @Override
    public void load() {
        super.load();
        GdxGame.getAssets().loadEnding_08();
    }

    @Override
    public void onLoadDone() {
        super.onLoadDone();

        Prefs.setEndingFound(8);
        EndingStage endingStage = new Ending_08(getViewport());
        endingStage.addStory(false, new String[]{Loc.getString("ending_8_1"), Loc.getString("ending_8_2"), Loc.getString("ending_8_3"), Loc.getString("ending_8_4"), Loc.getString("ending_8_5"), Loc.getString("ending_8_6"), Loc.getString("ending_8_7")});
        GdxGame.self().switchStage(endingStage);
    }

    /**
     * The door is turned 90 degrees clockwise and placed at x 1070, with y chosen so its unrotated
     * height is centred on 480. Prefs.isFinalOpen is read only here, so the door keeps its state
     * until the room is rebuilt.
     */
    public void addRightFinal() {
        final Door door = new Door();
        door.rotateBy(-90);
        door.setPosition(1070, 480 - door.getHeight() / 2);

        if (Prefs.isFinalOpen()) {

            door.setOpened();
            door.setEndWarning(8);
            // An open door takes the player straight to the ending on the first click, and its
            // centre is the point passed to hideAndLoad.
            door.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    loadTarget = TARGET_END;
                    GdxGame.getSound().playSound("steps_leave");
                    hideAndLoad(new Vector2(door.getX() + door.getWidth() / 2, door.getY() + door.getHeight() / 2));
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
     * Adds nothing for an item not yet found. Otherwise the hob region with the same index is
     * copied before flipping, because flip changes the region it is called on and the atlas hands
     * out one shared region. For example, index 2 is flipped vertically, scaled to 0.88 and drawn
     * at (964, 280).
     */
    private void addFoundObject(int index, float x, float y, float scale, boolean flipX, boolean flipY) {
        if (!Prefs.isItemFound(index)) {
            return;
        }

        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");
        TextureRegion region = new TextureRegion(atlas.findRegion("hob", index));
        region.flip(flipX, flipY);
        Actor actor = new SimpleActor(region);
        actor.setScale(scale);
        actor.setPosition(x, y);
        background.addActor(actor);
    }

    @Override
    public void ready() {
        super.ready();
        Prefs.setCheckpoint(13);
    }
}
