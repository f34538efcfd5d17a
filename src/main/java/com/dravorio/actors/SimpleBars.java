/*
 * A non-touchable rectangular outline built from four solid bars of brushSize thickness, so it
 * frames an area without catching input.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class SimpleBars extends Group {

    public SimpleBars(float width, float height, int brushSize, Color color) {
        setSize(width, height);
        setTouchable(Touchable.disabled);

        // Sizes are cast to int, so a fractional width or height is truncated.
        SimpleActor left = new SimpleActor(brushSize, (int) getHeight(), color);
        SimpleActor top = new SimpleActor((int) getWidth(), brushSize, color);
        SimpleActor right = new SimpleActor(brushSize, (int) getHeight(), color);
        SimpleActor bottom = new SimpleActor((int) getWidth(), brushSize, color);

        // Left and bottom stay at 0,0, while top and right are pushed to the far edges.
        top.setPosition(0, getHeight() - top.getHeight());
        right.setPosition(getWidth() - right.getWidth(), 0);

        addActor(left);
        addActor(top);
        addActor(right);
        addActor(bottom);
    }
}
