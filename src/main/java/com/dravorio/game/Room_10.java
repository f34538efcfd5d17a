/*
 * Builds room 10 with a left door to room 9, a top end toward room 7, two decor pieces, a desk and
 * an inline hidden item 9. load and onLoadDone dispatch between desk 10 and ending 7. ready saves
 * checkpoint 10 and unloads the desk assets.
 */
package com.dravorio.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.desk.Desk_10;
import com.dravorio.endings.EndingStage;
import com.dravorio.endings.Ending_07;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class Room_10 extends RoomStage {

  public Room_10(Viewport viewport) {
    super(viewport);
  }

  @Override
  public void populate() {
    super.populate();

    addYellowStrips();
    addLeftDoor(10, 9);
    addTopEnd(10, 7);
    addDecor(9, 723, 190);
    addDecor(12, 284, 211);
    // Hidden item 9 is built here and not through addHiddenItem. It is skipped once found, so it
    // cannot be collected twice.
    if (!Prefs.isItemFound(9)) {
      TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");
      // A plain Actor draws nothing, so this is an invisible 200 by 55 hit area at 345, 255.
      Actor item = new Actor();
      item.setSize(200, 55);
      item.setPosition(345, 255);
      item.addListener(
        new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            // Hiding the hit area stops it from taking further clicks after the item is collected.
            item.setVisible(false);
            // The icon comes from the atlas fetched above; foundHiddenObject receives it along
            // with item number 9.
            foundHiddenObject(new SimpleActor(atlas.findRegion("hob_9_icon")), 9);
          }
        }
      );
      background.addActor(item);
    }
    addRoomTitle(10);
    addHero();
    addDesk(Prefs.isRoomSolved(10));
  }

  @Override
  public void load() {
    super.load();
    if (loadTarget == TARGET_DESK) {
      GdxGame.getAssets().loadDesk_10();
    } else if (loadTarget == TARGET_END) {
      GdxGame.getAssets().loadEnding_07();
    }
  }

  @Override
  public void onLoadDone() {
    super.onLoadDone();
    if (loadTarget == TARGET_DESK) {
      GdxGame.self().switchStage(new Desk_10(getViewport()));
    } else if (loadTarget == TARGET_END) {
      // Ending 7 is recorded as found before its three-line story stage is shown.
      Prefs.setEndingFound(7);
      EndingStage stage = new Ending_07(getViewport());
      stage.addStory(false, new String[]{
        Loc.getString("ending_7_1"),
        Loc.getString("ending_7_2"),
        Loc.getString("ending_7_3")
      });
      GdxGame.self().switchStage(stage);
    }
  }

  @Override
  public void ready() {
    super.ready();
    Prefs.setCheckpoint(10);
    GdxGame.getAssets().unloadDesk_10();
  }
}
