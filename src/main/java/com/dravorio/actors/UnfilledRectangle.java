/*
 * Draws a rectangle outline of the given size from four solid bars, each 3 px thick, all lying
 * inside the bounds.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class UnfilledRectangle extends Group {
    private final int BORDER_SIZE = 3;

    public UnfilledRectangle(float width, float height, Color color) {
        setSize(width, height);
        setBounds(0, 0, width, height);
        setOrigin(Align.center);

        SimpleActor left;
        Actor right;
        Actor top;
        SimpleActor bottom;

        // Sizes are cast to int, so fractions are dropped; for example, a width of 200.7 gives a
        // 200 px top bar.
        left = new SimpleActor(BORDER_SIZE, (int)getHeight(), color);
        right = new SimpleActor(BORDER_SIZE, (int)getHeight(), color);
        top = new SimpleActor((int)getWidth(), BORDER_SIZE, color);
        bottom = new SimpleActor((int)getWidth(), BORDER_SIZE, color);

        // Left and bottom stay at 0, 0, and right and top are set inward so the border stays
        // within the bounds.
        right.setPosition(getWidth() - BORDER_SIZE, 0);
        top.setPosition(0, getHeight() - BORDER_SIZE);

        addActor(left);
        addActor(right);
        addActor(top);
        addActor(bottom);
    }
}
