package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws one texture region, or a solid rectangle in the actor's colour, with the actor's colour,
 * origin, scale and rotation. An optional clip rectangle in parent coordinates cuts it off.
 */
public class SimpleActor extends Actor {
    /**
     * Created on first use by getWhite(); building a Texture needs the GL context, so that has to
     * happen on the render thread.
     */
    private static Texture white;

    private final TextureRegion region;
    private Rectangle clip;

    public SimpleActor(TextureRegion region) {
        this.region = region;
        // The size starts at the region's pixel size; a later setSize stretches the region to fit.
        setSize(region.getRegionWidth(), region.getRegionHeight());
    }

    public SimpleActor(int width, int height, Color color) {
        // A 1x1 white region stretched to width by height, so the actor's colour alone decides
        // what is seen.
        this.region = new TextureRegion(getWhite());
        setSize(width, height);
        setColor(color);
    }

    /**
     * One white texel shared by every solid-colour actor; the colour comes from the actor.
     */
    static Texture getWhite() {
        if (white == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            white = new Texture(pixmap);
            pixmap.dispose();
        }
        return white;
    }

    /**
     * The actor's bounds as a polygon in parent coordinates, with origin, rotation and scale.
     */
    public Polygon getHitbox() {
        return getHitbox(this);
    }

    static Polygon getHitbox(Actor actor) {
        // Corners in local coordinates are (0,0), (w,0), (w,h), (0,h); the polygon then applies
        // origin, rotation, scale and position to them.
        Polygon hitbox = new Polygon(new float[]{0, 0, actor.getWidth(), 0, actor.getWidth(), actor.getHeight(), 0, actor.getHeight()});
        hitbox.setOrigin(actor.getOriginX(), actor.getOriginY());
        hitbox.setPosition(actor.getX(), actor.getY());
        hitbox.setRotation(actor.getRotation());
        hitbox.setScale(actor.getScaleX(), actor.getScaleY());
        return hitbox;
    }

    /**
     * Clips drawing to a fixed rectangle in parent coordinates.
     */
    public void enableClipping(Rectangle clip) {
        this.clip = clip;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (clip != null) {
            // Sprites already batched are drawn now, so the scissor applies only to this actor.
            batch.flush();
            // clipBegin returns false when the clip area is empty on screen; then nothing is drawn
            // and clipEnd must not be called.
            if (!clipBegin(clip.x, clip.y, clip.width, clip.height)) {
                return;
            }
        }
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
        if (clip != null) {
            // Flushed before clipEnd so this sprite is rendered while the scissor is still set.
            batch.flush();
            clipEnd();
        }
    }
}
