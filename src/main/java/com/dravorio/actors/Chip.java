/*
 * A two-image chip that shows either its lit or unlit texture, picked from the atlas by colour
 * name, and reports taps to a Desk_15 stage. Before fix is called, a tap asks the stage to move
 * the chip. After fix, the chip is forced off; the first tap lights it and calls chipClick, and
 * later taps on the lit chip only play the sound.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.desk.Desk_15;
import com.dravorio.escape.GdxGame;

public class Chip extends Group {

    private Actor onState;
    private Actor offState;
    /**
     * Also forms the region names, as colour + "_on" and colour + "_off".
     */
    private String color;
    /**
     * Set by fix and never cleared in this class.
     */
    private boolean fixed;

    public Chip(String pColor) {
        color = pColor;

        TextureAtlas textureAtlas = GdxGame.getAssets().getManager().get("png/desk_15.txt");
        onState  = new SimpleActor(textureAtlas.findRegion(color+"_on"));
        onState.setVisible(false);
        onState.setOrigin(Align.center);
        // The field initializer runs before this constructor body, so the listener already exists
        // here; both images share it.
        onState.addListener(clickListener);

        offState = new SimpleActor(textureAtlas.findRegion(color+"_off"));
        offState.setOrigin(Align.center);
        offState.addListener(clickListener);

        setSize(onState.getWidth(), onState.getHeight());

        addActor(onState);
        addActor(offState);
    }

    private ClickListener clickListener = new ClickListener(){

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Both images are scaled because either one may be the visible one.
            onState.setScale(0.95f);
            offState.setScale(0.95f);

            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            onState.setScale(1.0f);
            offState.setScale(1.0f);
            super.touchUp(event, x, y, pointer, button);
        }

        @Override
        public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
            // Restores the scale when the pointer slides off the chip during a press.
            onState.setScale(1.0f);
            offState.setScale(1.0f);
            super.exit(event, x, y, pointer, toActor);
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);

            GdxGame.getSound().playSound("olympics_press");
            if(!fixed) {
                ((Desk_15) getStage()).chipMove(Chip.this);
            }else{
                // Only a fixed chip that is still off lights up and is reported.
                if(!onState.isVisible()) {
                    onState.setVisible(true);
                    offState.setVisible(false);
                    ((Desk_15) getStage()).chipClick(Chip.this);
                }
            }
        }
    };

    public void fix() {
        fixed = true;
        setPowerOn(false);
    }

    public void setPowerOn(boolean pOn) {
        onState.setVisible(pOn);
        offState.setVisible(!pOn);
    }

    /**
     * The lit state is read from the lit image's visibility; no separate flag is kept.
     */
    public boolean isOn() {
        return onState.isVisible();
    }

    public String getChipColor() {
        return color;
    }
}
