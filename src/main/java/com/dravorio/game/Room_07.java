/*
 * Builds room 7 on an alternate background, with a left door to room 4, hidden item 6 and stairs
 * down to room 8. It adds no desk and has no load or onLoadDone override. ready only saves
 * checkpoint 7.
 */
package com.dravorio.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Prefs;

public class Room_07 extends RoomStage {

  public Room_07(Viewport viewport) {
    super(viewport);
  }

  @Override
  public void populate() {
    super.populate();
    addLeftDoor(7, 4);
    addHiddenItem(910, 330, 0.9f, 6);
    addStairsDown(8);
    addRoomTitle(7);
    addHero();
  }

  /**
   * Replaces the default background with room_back_alt from a separate atlas, scaled up by 1.25.
   */
  @Override
  public void setBackground() {
    TextureAtlas atlas = GdxGame.getAssets().getManager().get("na/game_01.atlas");
    Actor actor = new SimpleActor(atlas.findRegion("room_back_alt"));
    actor.setScale(1.25f);
    background.addActor(actor);
  }

  @Override
  public void ready() {
    super.ready();
    Prefs.setCheckpoint(7);
  }
}
