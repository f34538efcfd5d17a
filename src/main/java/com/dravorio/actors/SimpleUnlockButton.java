/*
 * An exit button made of three images stacked in one group: an off image, a closed door and an
 * open door. When built disabled it shows the off image, which only scales and plays a small sound
 * when tapped, and powerOn swaps it for the closed door. Tapping the closed door once power is on
 * swaps it for the open door and calls clicked; without power the tap only scales the image.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

public class SimpleUnlockButton extends Group {


    private Actor exitClose;
    private Actor exitOpen;
    private Actor exitDisabled;
    /**
     * Set only by powerOn; the closed-door listener opens the door only when this is true, even if
     * the button was built enabled.
     */
    private boolean power;

    public SimpleUnlockButton(boolean disabled) {

        TextureAtlas textureAtlas = GdxGame.getAssets().getManager().get("png/game_01.txt");

        exitDisabled = new SimpleActor(textureAtlas.findRegion("exit_off"));
        exitDisabled.setOrigin(Align.center);
        // Instance field initializers run before the constructor body, so both listener fields are
        // already assigned here.
        exitDisabled.addListener(disabledClickListener);

        exitClose = new SimpleActor(textureAtlas.findRegion("exit_close"));
        exitClose.setOrigin(Align.center);
        exitClose.addListener(exitClickListener);

        exitOpen = new SimpleActor(textureAtlas.findRegion("exit_open"));
        exitOpen.setOrigin(Align.center);
        // The open door has no listener and stays hidden until a powered click.
        exitOpen.setVisible(false);

        // The group takes its size from the off image.
        setSize(exitDisabled.getWidth(), exitDisabled.getHeight());

        if (disabled) {
            exitClose.setVisible(false);
        } else {
            exitDisabled.setVisible(false);
        }

        // Added last, the off image draws on top; invisible actors receive no hits in scene2d, so
        // only the shown image reacts to touches.
        addActor(exitOpen);
        addActor(exitClose);
        addActor(exitDisabled);
    }

    private ClickListener exitClickListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Both door images are scaled because the open door may replace the closed one during
            // this press.
            exitClose.setScale(0.95f);
            exitOpen.setScale(0.95f);
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            exitClose.setScale(1f);
            exitOpen.setScale(1f);
            super.touchUp(event, x, y, pointer, button);
        }

        @Override
        public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
            exitClose.setScale(1f);
            exitOpen.setScale(1f);
            super.exit(event, x, y, pointer, toActor);
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            if (power) {
                // Hiding the closed door also stops further clicks from reaching this listener, so
                // the door opens and clicked fires once.
                exitClose.setVisible(false);
                exitOpen.setVisible(true);
                SimpleUnlockButton.this.clicked();
            }
        }
    };

    private ClickListener disabledClickListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            exitDisabled.setScale(0.95f);
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            exitDisabled.setScale(1f);
            super.touchUp(event, x, y, pointer, button);
        }

        @Override
        public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
            exitDisabled.setScale(1f);
            super.exit(event, x, y, pointer, toActor);
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            GdxGame.getSound().playSound("btn_small");
        }
    };

    /**
     * Switches from the off image to the closed door and arms the exit listener; the open door is
     * left as it is.
     */
    public void powerOn() {
        exitDisabled.setVisible(false);
        exitClose.setVisible(true);
        power = true;
    }

    /**
     * Called when the door opens; plays the big button sound.
     */
    public void clicked() {
        GdxGame.getSound().playSound("btn_big");
    }
}
