/*
 * Builds room 8 with stairs up to room 7, a left end toward room 3, doors to rooms 9 and 14,
 * hidden item 0 and a desk. Its desk is Desk_09, not a desk numbered 8. load and onLoadDone
 * dispatch between that desk and ending 3. ready saves checkpoint 8 and unloads the desk assets.
 */
package com.dravorio.game;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.desk.Desk_09;
import com.dravorio.endings.EndingStage;
import com.dravorio.endings.Ending_03;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class Room_08 extends RoomStage {

  public Room_08(Viewport viewport) {
    super(viewport);
  }

  @Override
  public void populate() {
    super.populate();

    addYellowStrips();
    addStairsUp(7);
    addLeftEnd(8, 3);
    addRightDoor(8, 9);
    addBottomDoor(8, 14);
    addDecor(0, 233, 533);
    addHiddenItem(375, 560, 0);
    addRoomTitle(8);
    addHero();
    addDesk(Prefs.isRoomSolved(8));
  }

  @Override
  public void load() {
    super.load();
    if (loadTarget == TARGET_DESK) {
      // The room-8 desk uses the desk 9 asset set, matching Desk_09 in onLoadDone and the unload
      // in ready.
      GdxGame.getAssets().loadDesk_09();
    } else if (loadTarget == TARGET_END) {
      GdxGame.getAssets().loadEnding_03();
    }
  }

  @Override
  public void onLoadDone() {
    super.onLoadDone();
    if (loadTarget == TARGET_DESK) {
      GdxGame.self().switchStage(new Desk_09(getViewport()));
    } else if (loadTarget == TARGET_END) {
      // Ending 3 is recorded as found before its four-line story stage is shown.
      Prefs.setEndingFound(3);
      EndingStage stage = new Ending_03(getViewport());
      stage.addStory(false, new String[]{
        Loc.getString("ending_3_1"),
        Loc.getString("ending_3_2"),
        Loc.getString("ending_3_3"),
        Loc.getString("ending_3_4")
      });
      GdxGame.self().switchStage(stage);
    }
  }

  @Override
  public void ready() {
    super.ready();
    Prefs.setCheckpoint(8);
    GdxGame.getAssets().unloadDesk_09();
  }
}
