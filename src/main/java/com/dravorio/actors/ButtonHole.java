/*
 * An atlas sprite that acts as a socket for a MovingButton. It exposes a hitbox shrunk by 30 units
 * on every side, and when it is moved it carries its button along, centered inside it, with a
 * ButtonHoleDrag listener attached.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.dravorio.listeners.ButtonHoleDrag;

public class ButtonHole extends SimpleActor {
    private MovingButton button;

    public ButtonHole(TextureRegion region, MovingButton button) {
        super(region);
        this.button = button;
    }

    @Override
    public Polygon getHitbox() {
        // For a 200x200 hole the hitbox is a 140x140 square that starts 30 units in from the
        // hole's corner.
        Polygon bounds = new Polygon(new float[]{0, 0, getWidth() - 60, 0, getWidth() - 60, getHeight() - 60, 0, getHeight() - 60});
        bounds.setPosition(getX() + 30, getY() + 30);
        return bounds;
    }

    public MovingButton getButton() {
        return button;
    }

    public void setButton(MovingButton button) {
        this.button = button;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        if (button != null) {
            button.setPosition(x + getWidth() / 2 - button.getWidth() / 2,
                    y + getHeight() / 2 - button.getHeight() / 2);
            button.addListener(new ButtonHoleDrag(button));
        }
    }
}
