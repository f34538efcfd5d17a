/*
 * Builds room 6 with doors paired with room 3 (left) and room 11 (top), three copies of decor 1,
 * hidden item 4 and a desk. Desk 6 is its only load target. ready saves checkpoint 6 and unloads
 * the desk assets.
 */
package com.dravorio.game;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.desk.Desk_06;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Prefs;

public class Room_06 extends RoomStage {

  public Room_06(Viewport viewport) {
    super(viewport);
  }

  @Override
  public void populate() {
    super.populate();

    addRedStrips();
    addRoomTitle(6);
    addLeftDoor(6, 3);
    addTopDoor(6, 11);
    addDecor(1, 876, 517);
    // Decor 1 is placed again at two more spots with extra boolean flags; the first call at 876,
    // 517 matches room 1's placement.
    addDecor(1, 186, 517, true, false);
    addDecor(1, 780, 275, true, true);
    addHiddenItem(960, 615, 0.8f, 4);
    addHero();
    addDesk(Prefs.isRoomSolved(6));
  }

  @Override
  public void load() {
    super.load();
    GdxGame.getAssets().loadDesk_06();
  }

  @Override
  public void onLoadDone() {
    super.onLoadDone();
    GdxGame.self().switchStage(new Desk_06(getViewport()));
  }

  @Override
  public void ready() {
    super.ready();
    Prefs.setCheckpoint(6);
    GdxGame.getAssets().unloadDesk_06();
  }
}
