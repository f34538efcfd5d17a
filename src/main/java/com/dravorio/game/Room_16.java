/*
 * Builds room 16 with decor, a top door to room 15, a left door to room 17, and a desk drawn as
 * solved or unsolved from saved progress. load and onLoadDone always lead to Desk_16, and ready
 * saves checkpoint 16 and unloads the desk assets.
 */
package com.dravorio.game;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.desk.Desk_16;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Prefs;

public class Room_16 extends RoomStage {
    public Room_16(Viewport viewport) {
        super(viewport);
    }

    @Override
    public void populate() {
        super.populate();

        addRedStrips();
        addDecor(23, 252, 595);
        addDecor(24, 745, 568);
        addDecor(14, 1063, 390);
        addDecor(0, 236, 306);
        addTopDoor(16, 15);
        addLeftDoor(16, 17);
        addRoomTitle(16);
        addHero();
        addDesk(Prefs.isRoomSolved(16));
    }

    @Override
    public void load() {
        super.load();
        GdxGame.getAssets().loadDesk_16();
    }

    @Override
    public void onLoadDone() {
        super.onLoadDone();
        GdxGame.self().switchStage(new Desk_16(getViewport()));
    }

    @Override
    public void ready() {
        super.ready();

        Prefs.setCheckpoint(16);
        GdxGame.getAssets().unloadDesk_16();
    }
}
