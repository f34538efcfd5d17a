/*
 * Builds room 5 with a right end toward room 2, a hidden item, decor, a desk and an upside-down
 * hole that leads back through the secret stage. The hole click sets runtime flags for the reverse
 * trip and loads SecretHole. load and onLoadDone dispatch on loadTarget among desk, secret and
 * ending 2. ready saves checkpoint 5 and unloads desk and secret assets.
 */
package com.dravorio.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.desk.Desk_05;
import com.dravorio.endings.EndingStage;
import com.dravorio.endings.Ending_02;
import com.dravorio.escape.GdxGame;
import com.dravorio.stages.SecretHole;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class Room_05 extends RoomStage {

  public Room_05(Viewport viewport) {
    super(viewport);
  }

  @Override
  public void populate() {
    super.populate();
    addRedStrips();
    addHole();
    addHiddenItem(445, 630, 0.75f, 3);
    addRightEnd(5, 2);
    addDecor(0, 873, 333);
    addRoomTitle(5);
    addHero();
    addDesk(Prefs.isRoomSolved(5));
  }

  /**
   * The hole is turned 180 degrees around its center and centered on x = 640; a 120-pixel-wide
   * hole, for example, goes at x = 580.
   */
  private void addHole() {
    TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");
    Actor hole = new SimpleActor(atlas.findRegion("hole"));
    hole.setOrigin(Align.center);
    hole.setRotation(-180);
    hole.setPosition(
      640 - hole.getWidth() / 2,
      260
    );
    hole.addListener(
      new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          super.clicked(event, x, y);
          // This is the reverse entry into the secret stage. secretWayBack true tells it the hero
          // came from here, and dirFrom LEFT brings the hero into room 3 from the left.
          GdxGame.getRuntime().dirFrom = LEFT;
          GdxGame.getRuntime().noHeroSpawnAnimation = true;
          GdxGame.getRuntime().secretWayBack = true;
          // Marking the secret found here makes room 3 show the opened vent, even if it was never
          // opened from that side.
          GdxGame.getRuntime().secretFound = true;
          loadTarget = TARGET_SECRET;
          hideAndLoad(
            new Vector2(
              hole.getX() + hole.getWidth() / 2,
              hole.getY() + hole.getHeight() / 2
            )
          );
        }
      }
    );
    background.addActor(hole);
  }

  @Override
  public void load() {
    super.load();
    if (loadTarget == TARGET_DESK) {
      GdxGame.getAssets().loadDesk_05();
    } else if (loadTarget == TARGET_SECRET) {
      GdxGame.getAssets().loadSecretHole();
    } else if (loadTarget == TARGET_END) {
      GdxGame.getAssets().loadEnding_02();
    }
  }

  @Override
  public void onLoadDone() {
    super.onLoadDone();
    if (loadTarget == TARGET_DESK) {
      GdxGame.self().switchStage(new Desk_05(getViewport()));
    } else if (loadTarget == TARGET_SECRET) {
      GdxGame.self().switchStage(new SecretHole(getViewport()));
    } else if (loadTarget == TARGET_END) {
      // Ending 2 is recorded as found before its one-line story stage is shown.
      Prefs.setEndingFound(2);
      EndingStage stage = new Ending_02(getViewport());
      stage.addStory(false, new String[]{Loc.getString("ending_2_1")});
      GdxGame.self().switchStage(stage);
    }
  }

  @Override
  public void ready() {
    super.ready();
    Prefs.setCheckpoint(5);
    // dirFrom is set to BOTTOM here, but unlike room 3 it is not saved with Prefs.setDirection.
    GdxGame.getRuntime().dirFrom = BOTTOM;
    GdxGame.getAssets().unloadDesk_05();
    GdxGame.getAssets().unloadSecretHole();
  }
}
