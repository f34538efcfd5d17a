/*
 * A button that is built folded away, turned -90 degrees about (78, 150) and raised 20 units. open
 * swings it into place and close swings it back out. Presses on the icon shrink it. A click calls
 * the overridable clicked(), which plays a sound, unless the inherited inactive flag is set.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

public class DeskButton extends DeactivateButton {

    public DeskButton(String iconName){
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");
        Actor buttonBase = new SimpleActor(atlas.findRegion("ui_button_back"));
        final Actor buttonCircle = new SimpleActor(atlas.findRegion(iconName));
        buttonCircle.setPosition(11, 11);
        buttonCircle.setOrigin(Align.center);
        setSize(buttonBase.getWidth(), buttonBase.getHeight());
        setOrigin(78, 150);
        rotateBy(-90);
        moveBy(0, 20);
        // Only the icon has the listener, so touches on the base do nothing.
        buttonCircle.addListener(new ClickListener(){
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
                // inactive blocks only the hook; the press scaling above still happens.
                if (!inactive) DeskButton.this.clicked();
            }
        });
        addActor(buttonBase);
        addActor(buttonCircle);
    }

    /**
     * open and close both move by relative amounts, so they must alternate. Two opens in a row
     * leave the button turned 90 degrees and shifted 20 units past its rest pose.
     */
    public void open(){
        addAction(Actions.parallel(
                Actions.rotateBy(90, 1f, Interpolation.swingOut),
                Actions.moveBy(0, -20, 1.2f, Interpolation.swingOut)
        ));
    }

    /**
     * Rotates and shifts back, so the button is where it was built.
     */
    public void close(){
        addAction(Actions.parallel(
                Actions.rotateBy(-90, 0.6f, Interpolation.swingIn),
                Actions.moveBy(0, 20, 0.6f, Interpolation.swingIn)
        ));
    }

    /**
     * Runs on each click while active; an override that skips super also skips the sound.
     */
    public void clicked(){
        GdxGame.getSound().playSound("btn_click");
    }
}
