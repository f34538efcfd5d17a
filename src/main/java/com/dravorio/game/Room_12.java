/*
 * Builds room 12, which has a left door to room 11, an open right exit to room 13, and a hidden
 * item that appears only after the door-order puzzle in Runtime is solved. Each exit through
 * goToRoom feeds Runtime.checkDoors until doorsDone turns true, and ready records checkpoint 12.
 */
package com.dravorio.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Prefs;

public class Room_12 extends RoomStage {

    public Room_12(Viewport viewport) {
        super(viewport);
    }

    @Override
    public void populate() {
        super.populate();

        addRedStrips();
        addDecor(0, 192, 516);
        addDecor(13, 700, 522);
        addDecor(16, 350, 650);
        addDecor(16, 400, 700);
        addDecor(16, 490, 690, true, false);
        addDecor(16, 540, 655);
        addDecor(16, 600, 680, true, false);
        addDecor(16, 665, 660, true, false);

        // doorsDone is read only while populating, so the item first appears the next time the
        // room is built after the sequence completes.
        if (GdxGame.getRuntime().doorsDone) {
            addItem();
        }

        addLeftDoor(12, 11);
        addOpenRight(13);
        addRoomTitle(12);
        addHero();
    }

    @Override
    public void goToRoom(float x, float y, int room) {
        super.goToRoom(x, y, room);
        // Once doorsDone is true the check stops, so later exits cannot disturb the finished
        // puzzle.
        if (!GdxGame.getRuntime().doorsDone) {
            GdxGame.getRuntime().checkDoors();
        }
    }

    private void addItem() {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");

        Actor light = new SimpleActor(atlas.findRegion("room_decor", 15));
        // Centres the light on (640, 480) and sets its origin to its centre, so the 0.8 scale
        // shrinks it in place.
        light.setPosition(640 - light.getWidth() / 2, 480 - light.getHeight() / 2);
        light.setOrigin(Align.center);
        light.setScale(0.8f);
        background.addActor(light);

        addHiddenItem(610, 480, 0.55f, 12);
    }

    @Override
    public void ready() {
        super.ready();
        Prefs.setCheckpoint(12);
    }
}
