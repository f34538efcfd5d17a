/*
 * Builds room 9 with doors to rooms 8 and 10, two decor pieces and a desk backed by Desk_28. Desk
 * 28 is its only load target. ready saves checkpoint 9 and unloads the desk assets.
 */
package com.dravorio.game;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.desk.Desk_28;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Prefs;

public class Room_09 extends RoomStage {

  public Room_09(Viewport viewport) {
    super(viewport);
  }

  @Override
  public void populate() {
    super.populate();

    addRedStrips();
    addLeftDoor(9, 8);
    addRightDoor(9, 10);
    addDecor(7, 915, 340);
    addDecor(11, 270, 637);
    addRoomTitle(9);
    addHero();
    addDesk(Prefs.isRoomSolved(9));
  }

  @Override
  public void load() {
    super.load();
    GdxGame.getAssets().loadDesk_28();
  }

  @Override
  public void onLoadDone() {
    super.onLoadDone();
    // The desk stage number differs from the room number; load, onLoadDone and ready must all name
    // desk 28 together.
    GdxGame.self().switchStage(new Desk_28(getViewport()));
  }

  @Override
  public void ready() {
    super.ready();
    Prefs.setCheckpoint(9);
    GdxGame.getAssets().unloadDesk_28();
  }
}
