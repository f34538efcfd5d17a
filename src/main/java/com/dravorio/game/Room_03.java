/*
 * Builds room 3 with doors to rooms 2 and 6, an end toward room 1, and a vent whose state comes
 * from the runtime secretFound flag. Opening the vent needs the room's puzzle solved. Once it is
 * open, clicking the hole sets runtime direction flags and loads the SecretHole stage. load and
 * onLoadDone dispatch on loadTarget among desk, secret and ending 1. ready saves checkpoint 3 and
 * the direction, and unloads desk and secret assets.
 */
package com.dravorio.game;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleAnimatedActor;
import com.dravorio.desk.Desk_03;
import com.dravorio.endings.EndingStage;
import com.dravorio.endings.Ending_01;
import com.dravorio.escape.GdxGame;
import com.dravorio.stages.SecretHole;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class Room_03 extends RoomStage {

  public Room_03(Viewport viewport) {
    super(viewport);
  }

  @Override
  public void populate() {
    super.populate();

    addRedStrips();
    addSecret();
    addRoomTitle(3);
    addBottomDoor(3, 2);
    addRightDoor(3, 6);
    addLeftEnd(3, 1);
    addDecor(4, 778, 642);
    addHero();
    addDesk(Prefs.isRoomSolved(3));
  }

  /**
   * The hole sits under an animated panel, and the panel's state decides whether the hole can be
   * reached.
   */
  private void addSecret() {
    TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");
    Actor hole = new SimpleActor(atlas.findRegion("hole"));
    hole.setPosition(278, 512);
    Array<TextureRegion> array = new Array<>();
    // Collects panel frames 0 to 4; five frames at 0.08 s each make a 0.4 s opening that plays
    // once in NORMAL mode.
    for (int i = 0; i < 5; i++) {
      array.add(atlas.findRegion("panel", i));
    }
    SimpleAnimatedActor panel = new SimpleAnimatedActor(0.08f, array, Animation.PlayMode.NORMAL);
    panel.setPosition(hole.getX(), hole.getY());
    // When already found, the panel jumps to its open last frame and ignores touches, so clicks
    // reach the hole drawn beneath it.
    if (GdxGame.getRuntime().secretFound) {
      panel.setCurrentFrame(array.size - 1);
      panel.setTouchable(Touchable.disabled);
      hole.addListener(
        new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            // secretWayBack false tells the secret stage that it was entered from this room, not
            // from room 5, and dirFrom BOTTOM brings the hero into room 5 from the bottom.
            GdxGame.getRuntime().dirFrom = BOTTOM;
            GdxGame.getRuntime().secretWayBack = false;
            GdxGame.getRuntime().noHeroSpawnAnimation = true;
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
    } else {
      // Before the puzzle is solved, neither panel nor hole gets a listener, so the vent cannot be
      // opened.
      if (Prefs.isRoomSolved(3)) {
        panel.addListener(
          new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
              super.clicked(event, x, y);
              // Removing the listener and touchability means a second click neither restarts the
              // animation nor adds a second hole listener.
              panel.clearListeners();
              panel.setTouchable(Touchable.disabled);
              panel.start();
              // Setting the flag here means a later populate of this room takes the already-open
              // branch above.
              GdxGame.getRuntime().secretFound = true;
              GdxGame.getSound().playSound("vent_open");
              hole.addListener(
                new ClickListener() {
                  @Override
                  public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GdxGame.getRuntime().dirFrom = BOTTOM;
                    GdxGame.getRuntime().secretWayBack = false;
                    GdxGame.getRuntime().noHeroSpawnAnimation = true;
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
            }
          }
        );
      }
    }
    // The panel is added after the hole, so it draws on top and covers the hole until it is
    // opened.
    background.addActor(hole);
    background.addActor(panel);
  }

  @Override
  public void load() {
    super.load();
    if (loadTarget == TARGET_DESK) {
      GdxGame.getAssets().loadDesk_03();
    } else if (loadTarget == TARGET_SECRET) {
      GdxGame.getAssets().loadSecretHole();
    } else if (loadTarget == TARGET_END) {
      GdxGame.getAssets().loadEnding_01();
    }
  }

  @Override
  public void onLoadDone() {
    super.onLoadDone();
    if (loadTarget == TARGET_DESK) {
      GdxGame.self().switchStage(new Desk_03(getViewport()));
    } else if (loadTarget == TARGET_SECRET) {
      GdxGame.self().switchStage(new SecretHole(getViewport()));
    } else if (loadTarget == TARGET_END) {
      // Ending 1 is marked found before the stage is built and shown.
      Prefs.setEndingFound(1);
      EndingStage stage = new Ending_01(getViewport());
      stage.addStory(false, new String[]{
        Loc.getString("ending_1_1"),
        Loc.getString("ending_1_2")
      });
      GdxGame.self().switchStage(stage);
    }
  }

  @Override
  public void ready() {
    super.ready();
    Prefs.setCheckpoint(3);
    // BOTTOM is saved as the direction, so a resume brings the hero in from the bottom.
    GdxGame.getRuntime().dirFrom = BOTTOM;
    Prefs.setDirection(GdxGame.getRuntime().dirFrom);
    GdxGame.getAssets().unloadDesk_03();
    // Both optional targets are unloaded, since either one may have been loaded before the hero
    // came back.
    GdxGame.getAssets().unloadSecretHole();
  }
}
