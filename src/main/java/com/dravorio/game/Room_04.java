/*
 * Builds room 4 with doors paired with room 2 (top) and room 7 (right), four decor pieces, hidden
 * item 11 and a desk. Desk 4 is its only load target, so load and onLoadDone ignore loadTarget.
 * ready saves checkpoint 4 and unloads the desk assets.
 */
package com.dravorio.game;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.desk.Desk_04;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Prefs;

public class Room_04 extends RoomStage {

  public Room_04(Viewport viewport) {
    super(viewport);
  }

  @Override
  public void populate() {
    super.populate();

    addRedStrips();
    addRoomTitle(4);
    addTopDoor(4, 2);
    addRightDoor(4, 7);
    addDecor(2, 0, 529);
    addDecor(6, 262, 566);
    addDecor(6, 316, 552);
    addDecor(5, 542, 168);
    // This call passes no scale, unlike the four-argument calls in rooms 2, 5 and 6.
    addHiddenItem(218, 525, 11);
    addHero();
    addDesk(Prefs.isRoomSolved(4));
  }

  @Override
  public void load() {
    super.load();
    GdxGame.getAssets().loadDesk_04();
  }

  @Override
  public void onLoadDone() {
    super.onLoadDone();
    // Runs after the desk assets queued in load have finished loading.
    GdxGame.self().switchStage(new Desk_04(getViewport()));
  }

  @Override
  public void ready() {
    super.ready();
    Prefs.setCheckpoint(4);
    GdxGame.getAssets().unloadDesk_04();
  }
}
