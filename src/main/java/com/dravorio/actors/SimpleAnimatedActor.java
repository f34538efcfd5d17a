/*
 * An actor that plays a frame animation. Time advances only between start and stop, and the
 * current frame is drawn with the actor's tint, origin, scale and rotation; until start is called
 * it shows the frame for time zero.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class SimpleAnimatedActor extends Actor {

    private Animation animation;
    private TextureRegion currentFrame;
    private float stateTime;

    private boolean started;

    public SimpleAnimatedActor(float animFrameDuration, Array<TextureRegion> textureRegions, Animation.PlayMode mode) {
        animation = new Animation<>(animFrameDuration, textureRegions, mode);
        currentFrame = (TextureRegion) animation.getKeyFrame(stateTime);
        // The actor takes its size from the first frame, so every frame is drawn stretched to that
        // size.
        setBorders(textureRegions.get(0));
    }

    private void setBorders(TextureRegion textureRegion) {

        setSize(textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
        // This also moves the actor to 0,0, so it must be positioned after construction.
        setBounds(0, 0, getWidth(), getHeight());
    }

    public void start() {
        // Rewinds the time to zero, so start always plays from the beginning.
        stateTime = 0f;
        started = true;
    }

    public void setPlayMode(Animation.PlayMode playMode) {
        animation.setPlayMode(playMode);
    }

    public void stop() {
        // Freezes on the frame last shown; act still runs the actor's other actions.
        started = false;
    }

    public void setCurrentFrame(int currentFrame) {
        // Picks a frame by its index in the key frame array, and an index out of range throws;
        // while started, the next act replaces it.
        this.currentFrame = (TextureRegion) animation.getKeyFrames()[currentFrame];
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!started) {
            return;
        }
        stateTime += delta;
        currentFrame = (TextureRegion) animation.getKeyFrame(stateTime);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // Multiplying alpha by parentAlpha lets a fading parent group fade this actor too.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        batch.draw(
                currentFrame,
                getX(), getY(),
                getOriginX(), getOriginY(),
                getWidth(), getHeight(),
                getScaleX(), getScaleY(),
                getRotation()
        );
    }
}
