/*
 * Builds room 2 with doors that pair with room 1 (left), room 3 (top) and room 4 (bottom), plus
 * decor, a hidden item and a desk. Its only load target is desk 2, so load and onLoadDone do not
 * check loadTarget. ready saves checkpoint 2 and frees the desk assets.
 */
package com.dravorio.game;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.desk.Desk_02;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Prefs;

public class Room_02 extends RoomStage {

  public Room_02(Viewport viewport) {
    super(viewport);
  }

  @Override
  public void populate() {
    super.populate();

    addYellowStrips();
    addRoomTitle(2);
    addLeftDoor(2, 1);
    addTopDoor(2, 3);
    addBottomDoor(2, 4);
    addDecor(3, 295, 566);
    addHiddenItem(950, 533, 0.87f, 2);
    addHero();
    addDesk(Prefs.isRoomSolved(2));
  }

  @Override
  public void load() {
    super.load();
    GdxGame.getAssets().loadDesk_02();
  }

  @Override
  public void onLoadDone() {
    super.onLoadDone();
    // Runs after the assets queued in load are ready, so Desk_02 can fetch them.
    GdxGame.self().switchStage(new Desk_02(getViewport()));
  }

  @Override
  public void ready() {
    super.ready();
    Prefs.setCheckpoint(2);
    GdxGame.getAssets().unloadDesk_02();
  }
}
