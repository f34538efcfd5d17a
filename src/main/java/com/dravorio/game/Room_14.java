/*
 * Builds room 14 with a top door to room 8, a right door to room 15, and a desk drawn as solved or
 * unsolved from saved progress. load and onLoadDone always lead to Desk_14, and ready records
 * checkpoint 14 and frees the desk assets.
 */
package com.dravorio.game;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.desk.Desk_14;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Prefs;

public class Room_14 extends RoomStage {
    public Room_14(Viewport viewport) {
        super(viewport);
    }

    @Override
    public void populate() {
        super.populate();

        addRedStrips();
        addDecor(22, 0, 362);
        addDecor(19, 233, 205);
        addTopDoor(14, 8);
        addRightDoor(14, 15);
        addRoomTitle(14);
        addHero();
        addDesk(Prefs.isRoomSolved(14));
    }

    @Override
    public void load() {
        super.load();
        GdxGame.getAssets().loadDesk_14();
    }

    @Override
    public void onLoadDone() {
        super.onLoadDone();
        GdxGame.self().switchStage(new Desk_14(getViewport()));
    }

    @Override
    public void ready() {
        super.ready();
        Prefs.setCheckpoint(14);
        GdxGame.getAssets().unloadDesk_14();
    }
}
