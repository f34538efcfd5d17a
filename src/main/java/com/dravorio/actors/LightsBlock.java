/*
 * Lays out five LightButtons in a row on a block image, holds the powerOn flag the buttons read
 * before they toggle, and reports their states as a bit string.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.escape.GdxGame;

public class LightsBlock extends Group {

    public boolean powerOn;
    private LightButton[] buttons;

    public LightsBlock() {
        buttons = new LightButton[5];
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_01.txt");

        Actor block = new SimpleActor(atlas.findRegion("light_block"));
        setSize(block.getWidth(), block.getHeight());
        addActor(block);

        float delta_x = 16;

        for (int i = 0; i < buttons.length; i++) {
            LightButton button = new LightButton();
            button.setPosition(delta_x, 8);
            addActor(button);
            buttons[i] = button;

            // Each next button starts 2 px after the previous one; with width w the x values are
            // 16, 18 + w, 20 + 2w and so on.
            delta_x += button.getWidth() + 2;
        }
    }


    public void locked() {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].lightOn();
        }
    }

    /**
     * Left to right, "1" for each lit button and "0" otherwise, e.g. "10100".
     */
    public String getSequence(){
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < buttons.length; i++) {
           stringBuilder.append((buttons[i].isOn() ? "1" : "0"));
        }

        return stringBuilder.toString();
    }
}
