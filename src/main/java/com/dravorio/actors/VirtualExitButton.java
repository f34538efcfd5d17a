/*
 * Builds a button from a closed and an open image stacked in one group. Pressing shrinks it, and
 * releasing or leaving restores its scale. A click swaps in the open image, turns touch off and
 * calls clicked(). spawn() shows it with a sound and a growing animation.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

/**
 * Exit button drawn on a desk's screen from that desk's atlas: closed until clicked, then open.
 * It is clicked once only.
 */
public class VirtualExitButton extends Group {
    private final float defaultScale;
    private final Actor exitClose;
    private final Actor exitOpen;

    public VirtualExitButton(final float defaultScale, TextureAtlas atlas) {
        this.defaultScale = defaultScale;

        exitClose = new SimpleActor(atlas.findRegion("exit_close"));
        exitOpen = new SimpleActor(atlas.findRegion("exit_open"));
        exitOpen.setVisible(false);

        // The group takes the closed image's size, so the centred origin set next makes press and
        // spawn scaling happen about its middle.
        setSize(exitClose.getWidth(), exitClose.getHeight());
        setOrigin(Align.center);
        setScale(defaultScale);

        // exitClose is added last, so it is drawn over exitOpen.
        addActor(exitOpen);
        addActor(exitClose);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // With a defaultScale of 1, the button shrinks to 0.95 while it is held.
                setScale(defaultScale - 0.05f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                setScale(defaultScale);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                setScale(defaultScale);
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Touch is disabled once the images swap, so no further press or click reaches
                // this listener.
                super.clicked(event, x, y);
                exitClose.setVisible(false);
                exitOpen.setVisible(true);
                setTouchable(Touchable.disabled);
                // A plain clicked() here would call the listener's own method, not the button's
                // overridable one.
                VirtualExitButton.this.clicked();
            }
        });
    }

    /**
     * Pops in from a flat line to full size; callers keep it hidden until this runs.
     */
    public void spawn() {
        GdxGame.getSound().playSound("btn_virtual_appear");
        // The button starts flat: with defaultScale 1 its height scale is 0.1. It then grows to
        // full size over 0.4 s, overshooting before it settles.
        setScale(defaultScale, 0.1f * defaultScale);
        setVisible(true);
        addAction(Actions.scaleTo(defaultScale, defaultScale, 0.4f, Interpolation.swingOut));
    }

    public void clicked() {
        GdxGame.getSound().playSound("btn_big");
    }
}
