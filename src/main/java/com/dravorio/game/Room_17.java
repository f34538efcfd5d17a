/*
 * Builds room 17, which has a right door to room 16 and a ball that holds item 14 and drops into
 * view after a long wait. addBall prepares the ball hidden, transparent, raised and enlarged.
 * Unless item 14 is already found, ready schedules the reveal, and clicking the ball hides it and
 * reports the item through foundHiddenObject.
 */
package com.dravorio.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Prefs;

public class Room_17 extends RoomStage {

    /**
     * Serves both as a wait in seconds and as a drop height in pixels, so the ball appears 90 s
     * after ready and falls 90 px.
     */
    private static final float BALL_DELAY = 90;
    /**
     * Kept as a field because ready animates the actor that populate created, so populate must run
     * before ready.
     */
    private Actor ball;

    public Room_17(Viewport viewport) {
        super(viewport);
    }

    @Override
    public void populate() {
        super.populate();

        addYellowStrips();
        addDecor(17, 882, 496);
        addDecor(25, 512, 202, false, true);
        addDecor(2, 1060, 324, true, true);
        addDecor(4, 620, 612);
        addDecor(24, 677, 292, true, false);
        addDecor(27, 46, 396);

        addRightDoor(17, 16);
        addRoomTitle(17);
        addBall();
        addHero();
    }

    private void addBall() {
        final TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");

        ball = new SimpleActor(atlas.findRegion("hob", 14));
        ball.setPosition(640 - ball.getWidth() / 2, 480 - ball.getHeight() / 2);
        // Alpha starts at 0 so the later fade to 1 is visible. The zero-length action takes effect
        // on the ball's first act.
        ball.addAction(Actions.alpha(0));
        // Raised 90 px above the centre so the drop in ready lands it back at (640, 480).
        ball.moveBy(0, BALL_DELAY);
        ball.setVisible(false);
        ball.setOrigin(Align.center);
        ball.setScale(1.7f);

        ball.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Hiding the ball stops further clicks, because scene2d does not hit-test
                // invisible actors, so item 14 is reported only once.
                ball.setVisible(false);

                SimpleActor hob = new SimpleActor(atlas.findRegion("hob_14_icon"));
                foundHiddenObject(hob, 14);
            }
        });

        background.addActor(ball);
    }

    @Override
    public void ready() {
        super.ready();

        Prefs.setCheckpoint(17);
        // Once item 14 is found the ball stays hidden, as found items do in the other rooms.
        if (Prefs.isItemFound(14)) return;
        // After the wait the ball becomes visible and plays two sounds. Then, in parallel, it
        // fades in over 0.4 s, shrinks from 1.7 to normal size over 1 s, and bounces 90 px down to
        // the centre over the same second.
        ball.addAction(Actions.sequence(
                Actions.delay(BALL_DELAY), Actions.visible(true),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        GdxGame.getSound().playSound("portal_close");
                        GdxGame.getSound().playSound("item_drop");
                    }
                }),
                Actions.parallel(Actions.alpha(1, 0.4f), Actions.scaleTo(1, 1, 1, Interpolation.bounceOut), Actions.moveBy(0, -BALL_DELAY, 1, Interpolation.bounceOut))
        ));
    }
}
