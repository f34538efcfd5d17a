package com.dravorio.actors;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Group with a hitbox over its bounds in parent coordinates, like SimpleActor's.
 */
public class SimpleGroup extends Group {
    /**
     * The hitbox covers the group's own size, not the bounds of its children.
     */
    public Polygon getHitbox() {
        return SimpleActor.getHitbox(this);
    }
}
