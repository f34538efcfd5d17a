/*
 * Builds the desk for room 3: a screen image with a panel beside it and a BlaineScreen inset into
 * the screen. The BlaineScreen shows its invite one second after the stage is ready, and leaving
 * waits 1.6 s before hiding this stage in favour of a new Room_03.
 */
package com.dravorio.desk;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.BlaineScreen;
import com.dravorio.actors.SimpleActor;
import com.dravorio.escape.GdxGame;
import com.dravorio.game.Room_03;

public class Desk_03 extends DeskStage {

    private BlaineScreen blaineScreen;

    public Desk_03(Viewport viewport) {
        super(viewport, 3, 3);
    }

    @Override
    public void populate() {
        super.populate();

        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_03.txt");

        SimpleActor screen = new SimpleActor(atlas.findRegion("screen"));
        // Screen and panel are both centred vertically on y = 480, with the panel set against the
        // screen's right edge.
        screen.setPosition(0f, 480f - screen.getHeight() / 2f);

        SimpleActor panel = new SimpleActor(atlas.findRegion("panel"));
        // The top origin makes the 0.99 vertical scale trim the panel from the bottom while its
        // top edge stays in place.
        panel.setOrigin(Align.top);
        panel.setScale(1f, 0.99f);
        panel.setPosition(screen.getX() + screen.getWidth(), 480f - panel.getHeight() / 2f);

        // 140 px smaller than the screen in each direction, then centred on it and nudged 5 px
        // right and 10 px up.
        blaineScreen = new BlaineScreen(screen.getWidth() - 140f, screen.getHeight() - 140f);
        blaineScreen.setPosition(
                screen.getX() + screen.getWidth() / 2f - blaineScreen.getWidth() / 2f + 5f,
                screen.getY() + screen.getHeight() / 2f - blaineScreen.getHeight() / 2f + 10f
        );

        background.addActor(screen);
        background.addActor(panel);
        background.addActor(blaineScreen);
    }

    @Override
    public void ready() {
        super.ready();
        addAction(sequence(delay(1f), run(new Runnable() {
            @Override
            public void run() {
                blaineScreen.showInvite();
            }
        })));
    }

    @Override
    public void backToRoom() {
        super.backToRoom();
        addAction(sequence(delay(1.6f), run(new Runnable() {
            @Override
            public void run() {
                hide(new Room_03(getViewport()));
            }
        })));
    }
}
