/*
 * A hidden group that pops in on spawn, growing from 10% to full scale over 0.6 seconds with a
 * swing overshoot; clicked only plays a click sound.
 */
package com.dravorio.actors;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dravorio.escape.GdxGame;

public class SimpleButton extends Group {

    public SimpleButton() {
        setVisible(false);
    }

    public void spawn() {
        setScale(.1f);
        setVisible(true);
        addAction(Actions.scaleTo(1, 1, .6f, Interpolation.swingOut));
    }

    public void clicked() {
        GdxGame.getSound().playSound("btn_click");
    }

}
