/*
 * A skip button built from a horizontally flipped tab background with a round button on top. It is
 * constructed at 80% scale and rotated 90 degrees about a fixed origin, so it starts turned aside.
 * open swings it upright and close turns it back, and taps on the circle scale it and are
 * forwarded to clicked unless the inherited inactive flag is set.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

public class SkipButton extends DeactivateButton {

    public SkipButton() {

        TextureAtlas textureAtlas = GdxGame.getAssets().getManager().get("png/game_01.txt");

        TextureRegion textureRegion = new TextureRegion(textureAtlas.findRegion("ui_button_back"));
        // The TextureRegion copy is flipped on x only, which mirrors the tab horizontally and
        // leaves the atlas region itself unchanged.
        textureRegion.flip(true, false);
        Actor background = new SimpleActor(textureRegion);

        Actor buttonCircle = new SimpleActor(textureAtlas.findRegion("skip_button"));
        buttonCircle.setPosition(15, 11);
        buttonCircle.setOrigin(Align.center);

        setSize(background.getWidth(), background.getHeight());
        // Rotation and scale pivot about this point, for the initial turn as well as for open and
        // close.
        setOrigin(36, 150);
        setScale(0.8f);
        rotateBy(90);

        buttonCircle.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                buttonCircle.setScale(0.95f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                buttonCircle.setScale(1f);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                buttonCircle.setScale(1f);
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                 // Taps while inactive still show the press scale but do nothing else.
                 if (!inactive) SkipButton.this.clicked();
            }
        });

        addActor(background);
        addActor(buttonCircle);
    }


        public void open() {
            // open moves the button down 20 and close moves it back up.
            addAction(Actions.parallel(Actions.rotateBy(-90, 1, Interpolation.swingOut), Actions.moveBy(0, -20, 1.2f, Interpolation.swingOut)));
        }

        public void close() {
            // Closing is faster, 0.6 seconds for both parts, eases in, and exactly undoes the
            // rotation and offset that open applied.
            addAction(Actions.parallel(Actions.rotateBy(90, .6f, Interpolation.swingIn), Actions.moveBy(0, 20, .6f, Interpolation.swingIn)));
        }

        /**
         * The circle's listener calls this when the button is not inactive; it plays the click
         * sound.
         */
        public void clicked() {
            GdxGame.getSound().playSound("btn_click");
        }
}
