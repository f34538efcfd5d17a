/*
 * Builds room 1 and runs its three exits: a desk, a locked or open fly-end portal, and the right
 * door to room 2. populate reads the shared runtime portalOff flag before setting it to true, so
 * the spinning portal appears only on a populate that finds the flag false. The click handlers set
 * loadTarget and call hideAndLoad. load and onLoadDone then branch on that value to load assets
 * and switch stage. ready saves checkpoint 1 and fades out the spinning portal if one was created.
 */
package com.dravorio.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.desk.Desk_01;
import com.dravorio.endings.EndingStage;
import com.dravorio.endings.Ending_04;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class Room_01 extends RoomStage {

  /**
   * Spinning portal actor; it stays null when addPortal returned early, and ready uses that to
   * decide whether to play the closing fade.
   */
  private Actor portal;

  public Room_01(Viewport viewport) {
    super(viewport);
  }

  @Override
  public void populate() {
    super.populate();

    addYellowStrips();
    addRoomTitle(1);
    addRightDoor(1, 2);
    addPortal(GdxGame.getRuntime().portalOff);
    addFlyEnd();
    GdxGame.getRuntime().portalOff = true;
    addDecor(1, 876, 517);
    addHero();
    addDesk(Prefs.isRoomSolved(1));
  }

  /**
   * Adds the clickable fly-end teleport, but only once the portal has been spawned in preferences;
   * without that the room has no fly-end at all.
   */
  private void addFlyEnd() {
    if (!Prefs.isPortalSpawned()) return;
    TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");
    Group portal = new Group();
    Actor teleport = new SimpleActor(atlas.findRegion("teleport"));
    Actor teleportDoor = new SimpleActor(atlas.findRegion("teleport_door"));

    portal.setSize(teleport.getWidth(), teleport.getHeight());
    portal.addActor(teleport);
    // The origin is set to the center before scaling, so the 0.85 shrink keeps the group centered
    // around its origin instead of its corner.
    portal.setOrigin(Align.center);
    portal.setScale(0.85f);
    portal.setPosition(63, 448);

    teleportDoor.setPosition(117, 41);
    portal.addActor(teleportDoor);
    // With room 8 solved, the door overlay is hidden and a click leads to the ending; otherwise a
    // click only plays the locked sound.
    if (Prefs.isRoomSolved(8)) {
      teleportDoor.setVisible(false);
      portal.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          super.clicked(event, x, y);
          loadTarget = TARGET_END;
          // Position plus center origin gives the group's center in background coordinates, used
          // as the point the hide transition targets.
          hideAndLoad(
            new Vector2(
              portal.getX() + portal.getOriginX(),
              portal.getY() + portal.getOriginY()
            )
          );
        }
      });
    } else {
      portal.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          super.clicked(event, x, y);
          GdxGame.getSound().playSound("door_locked");
        }
      });
    }
    background.addActor(portal);
  }

  @Override
  public void load() {
    super.load();
    // loadTarget was set by whichever click started the transition, so only the assets for that
    // destination are queued.
    if (loadTarget == TARGET_DESK) {
      GdxGame.getAssets().loadDesk_01();
    } else if (loadTarget == TARGET_END) {
      GdxGame.getAssets().loadEnding_04();
    }
  }

  @Override
  public void onLoadDone() {
    super.onLoadDone();
    if (loadTarget == TARGET_DESK) {
      GdxGame.self().switchStage(new Desk_01(getViewport()));
    } else if (loadTarget == TARGET_END) {
      // The ending is recorded as found before the stage switch, so it is saved even if the player
      // leaves the ending early.
      Prefs.setEndingFound(4);
      EndingStage stage = new Ending_04(getViewport());
      stage.addStory(false, new String[]{
        Loc.getString("ending_4_1"),
        Loc.getString("ending_4_2"),
        Loc.getString("ending_4_3"),
        Loc.getString("ending_4_4")
      });
      GdxGame.self().switchStage(stage);
    }
  }

  private void addPortal(boolean portalOff) {
    TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");

    Actor actorPortalOff = new SimpleActor(atlas.findRegion("portal_off"));
    // Centers the region vertically on y = 482; a 100-pixel-high region, for example, sits at 480
    // - 50 + 2 = 432.
    actorPortalOff.setPosition(0, 480 - actorPortalOff.getHeight() / 2 + 2);
    background.addActor(actorPortalOff);

    if (portalOff) return;

    portal = new SimpleActor(atlas.findRegion("portal_on"));
    // Centers portal_on over the off-frame, nudged 4 pixels right and 3 down; the center origin
    // lets the rotation spin it in place.
    portal.setPosition(
      actorPortalOff.getWidth() / 2 - portal.getWidth() / 2 + 4,
      actorPortalOff.getY() + actorPortalOff.getHeight() / 2 - portal.getHeight() / 2 - 3
    );
    portal.setOrigin(Align.center);
    portal.setScale(0.95f);

    // Negative degrees turn clockwise, one full turn every 14 seconds, repeating until the actions
    // are cleared.
    portal.addAction(Actions.forever(Actions.rotateBy(-360, 14)));
    background.addActor(portal);
  }

  @Override
  public void ready() {
    super.ready();
    Prefs.setCheckpoint(1);
    GdxGame.getAssets().unloadDesk_01();
    // After a 0.6 s delay the portal fades over 0.6 s, then clearActions stops the endless spin
    // and the actor is hidden.
    if (portal != null) {
      GdxGame.getSound().playSound("portal_close");
      portal.addAction(
        Actions.sequence(
          Actions.delay(0.6f),
          Actions.alpha(0, 0.6f, Interpolation.smooth),
          Actions.run(new Runnable() {
            @Override
            public void run() {
              portal.clearActions();
              portal.setVisible(false);
            }
          })
        )
      );
    }
  }
}
