/*
 * Builds room 15 with left and bottom doors, a desk, and, while item 13 is unfound, an invisible
 * click area that awards that item. load and onLoadDone always lead to Desk_15, and ready records
 * checkpoint 15 and frees the desk assets.
 */
package com.dravorio.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.desk.Desk_15;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Prefs;

public class Room_15 extends RoomStage {

    public Room_15(Viewport viewport) {
        super(viewport);
    }

    @Override
    public void populate() {
        super.populate();

        addYellowStrips();
        addDecor(20, 352, 518);
        addDecor(21, 990, 544);
        addDecor(1, 880, 398);
        addLeftDoor(15, 14);
        addBottomDoor(15, 16);

        // The click area exists only while item 13 is unfound, so the room is built without it
        // once the item has been collected.
        if (!Prefs.isItemFound(13)) {
            final TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");

            // invisible click area over the hidden item
            final Actor item = new SimpleActor(88, 88, new Color(1, 1, 1, 0));
            // The 88 by 88 area spans x 884 to 972 and y 440 to 528.
            item.setPosition(884, 440);
            item.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // Hiding the area also stops it from taking more clicks, because scene2d hit
                    // testing skips invisible actors, so the item cannot be reported twice.
                    item.setVisible(false);

                    SimpleActor hob = new SimpleActor(atlas.findRegion("hob_13_icon"));
                    foundHiddenObject(hob, 13);
                }
            });
            background.addActor(item);
        }

        addRoomTitle(15);
        addHero();
        addDesk(Prefs.isRoomSolved(15));
    }

    @Override
    public void load() {
        super.load();
        GdxGame.getAssets().loadDesk_15();
    }

    @Override
    public void onLoadDone() {
        super.onLoadDone();
        GdxGame.self().switchStage(new Desk_15(getViewport()));
    }

    @Override
    public void ready() {
        super.ready();

        Prefs.setCheckpoint(15);
        // The desk 15 assets are freed each time the room becomes ready, and load queues them
        // again before each desk visit.
        GdxGame.getAssets().unloadDesk_15();
    }
}
