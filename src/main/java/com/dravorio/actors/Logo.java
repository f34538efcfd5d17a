/*
 * Stacks three frames of the logo region upward, starting transparent, and spawn slides and fades
 * them in one after another.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dravorio.escape.GdxGame;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Logo extends Group {

    private Actor mech;
    private Actor cube;
    private Actor escape;

    public Logo() {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/common_01.txt");

        mech = new SimpleActor(atlas.findRegion("logo", 0));
        cube = new SimpleActor(atlas.findRegion("logo", 1));
        escape = new SimpleActor(atlas.findRegion("logo", 2));

        cube.setPosition(escape.getWidth() / 2 - cube.getWidth() / 2 + 26, escape.getHeight() - 9);
        // The cube sits on top of the escape frame, centred 26 px right of its middle, and the
        // mech sits on top of the cube; each overlaps the one below by a few pixels.
        mech.setPosition(cube.getX() + cube.getWidth() / 2 - mech.getWidth() / 2 + 1, cube.getY() + cube.getHeight() - 14);

        setScale(0.75f);

        mech.addAction(alpha(0));
        cube.addAction(alpha(0));
        escape.addAction(alpha(0));

        addActor(mech);
        addActor(cube);
        addActor(escape);
    }

    public void spawn() {
        // Cube and mech are pushed 60 px aside and slide back over 0.6 s, so they end where the
        // constructor placed them; the escape frame fades in last, from 0.6 s to 1.9 s.
        cube.moveBy(-60, 0);
        cube.addAction(parallel(alpha(1, 0.3f), Actions.moveBy(60, 0, 0.6f, Interpolation.swingOut)));
        mech.moveBy(60, 0);
        mech.addAction(sequence(delay(0.2f), parallel(alpha(1, 0.3f), Actions.moveBy(-60, 0, 0.6f, Interpolation.swingOut))));
        escape.addAction(sequence(delay(0.6f), alpha(1, 1.3f, Interpolation.bounceOut)));
    }
}
