/*
 * A press-and-toggle light for the LightsBlock row: an off image with an on image drawn over it,
 * both sharing one click listener. A click flips the pair while the parent block's powerOn flag is
 * set, and lightOn shows the on image for only 0.3 s.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class LightButton extends Group {

    /**
     * One listener serves both images, so whichever one is hit scales both to 0.95 on press and
     * back to 1 on release or when the pointer leaves.
     */
    private ClickListener clickListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            onState.setScale(0.95f);
            offState.setScale(0.95f);
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            onState.setScale(1.00f);
            offState.setScale(1.00f);
            super.touchUp(event, x, y, pointer, button);
        }

        @Override
        public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
            onState.setScale(1.00f);
            offState.setScale(1.00f);
            super.exit(event, x, y, pointer, toActor);
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            GdxGame.getSound().playSound("btn_small");
            // Toggles only while the parent block has power; the click sound plays even without
            // power.
            // The off image tells the state, since a lightOn flash shows the on image over it; a
            // press during the flash ends the flash.
            if (((LightsBlock) getParent()).powerOn) {
                // Example: with the off image showing, the swap leaves only the on image. During a
                // flash both images show, so clearing the pending hide and swapping also leaves
                // only the on image, and the light stays on.
                onState.clearActions();
                onState.setVisible(offState.isVisible());
                offState.setVisible(!offState.isVisible());
            }
        }
    };

    private Actor onState;
    private Actor offState;

    public LightButton() {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_01.txt");

        Actor back = new SimpleActor(atlas.findRegion("light_back"));
        setSize(back.getWidth(), back.getHeight());

        onState = new SimpleActor(atlas.findRegion("light_on"));
        onState.setPosition(getWidth() / 2 - onState.getWidth() / 2 + 2, 40);
        // Centre origins make the press scale shrink each image about its middle.
        onState.setOrigin(Align.center);
        onState.setVisible(false);

        offState = new SimpleActor(atlas.findRegion("light_off"));
        offState.setPosition(onState.getX(), onState.getY());
        offState.setOrigin(Align.center);

        onState.addListener(clickListener);
        offState.addListener(clickListener);

        addActor(back);
        addActor(offState);
        addActor(onState);
    }

    /**
     * Reads the on image, so during a lightOn flash this reports on for the flash's 0.3 s.
     */
    public boolean isOn() {
        return onState.isVisible();
    }

    public void lightOn() {
        // An already lit button is left as it is, so a flash never clears its state with the hide.
        if (onState.isVisible()) return;

        onState.setVisible(true);

        onState.addAction(
            sequence(
                delay(0.3f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        onState.setVisible(false);
                    }
                })
            )
        );
    }
}
