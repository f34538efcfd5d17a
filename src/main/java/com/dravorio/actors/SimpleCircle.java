/*
 * Draws a white disc, built once per radius and cached in a static map that all instances share,
 * tinted with the actor's colour times the parent alpha and drawn with the actor's origin, scale
 * and rotation.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.IntMap;

/**
 * Filled disc of the given radius, tinted by the actor's colour.
 */
public class SimpleCircle extends Actor {
    /**
     * One white disc texture for each radius in use.
     */
    private static final IntMap<Texture> discs = new IntMap<>();

    private final Texture disc;

    public SimpleCircle(int radius, Color color) {
        if (!discs.containsKey(radius)) {
            // The pixmap is 2r+1 pixels square so a circle centred at (r, r) with radius r fits
            // inside it; radius 3 gives a 7x7 pixmap.
            Pixmap pixmap = new Pixmap(radius * 2 + 1, radius * 2 + 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fillCircle(radius, radius, radius);
            discs.put(radius, new Texture(pixmap));
            pixmap.dispose();
        }
        disc = discs.get(radius);
        // The actor is 2r wide, one unit less than the texture, so the whole texture is squeezed
        // slightly; radius 3 draws 7 texels into 6 units.
        setSize(radius * 2, radius * 2);
        setColor(color);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(disc, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation(), 0, 0, disc.getWidth(), disc.getHeight(), false, false);
    }
}
