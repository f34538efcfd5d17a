package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Solid rectangle. Its colour is the actor's colour, so alpha actions fade it.
 */
public class FilledRectangle extends Actor {
    public FilledRectangle(float width, float height, Color color) {
        setSize(width, height);
        setColor(color);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // Multiplying by parentAlpha lets a fading parent fade this rectangle too; the colour
        // tints the shared white texel.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(SimpleActor.getWhite(), getX(), getY(), getWidth(), getHeight());
    }
}
