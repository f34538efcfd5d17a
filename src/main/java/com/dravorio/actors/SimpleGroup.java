package com.dravorio.actors;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Group with a hitbox over its bounds in parent coordinates, like SimpleActor's.
 */
public class SimpleGroup extends Group {
    public Polygon getHitbox() {
        Polygon hitbox = new Polygon(new float[]{0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()});
        hitbox.setOrigin(getOriginX(), getOriginY());
        hitbox.setPosition(getX(), getY());
        hitbox.setRotation(getRotation());
        hitbox.setScale(getScaleX(), getScaleY());
        return hitbox;
    }
}
