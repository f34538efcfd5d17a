/*
 * A direction key for the Desk_28 puzzle: a background, an on sprite, an off sprite and an arrow
 * turned to one of four directions, all centered in the group. Its state is the visibility of the
 * three upper sprites: setActive switches between on and off, drop hides all three, and reset
 * restores off with the arrow, while the query methods read that visibility back. A press shrinks
 * only the inner sprites, and a click reports the button's row and column to the Desk_28 stage.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.desk.Desk_28;
import com.dravorio.escape.GdxGame;

public class ArrowButton extends Group {
    /**
     * Direction codes double as counts of quarter turns for the arrow rotation, with UP as 0.
     */
    public static final int RIGHT = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;
    public static final int UP = 0;
    private Actor onState;
    private Actor offState;
    private Actor arrow;
    private int direction;
    private int column;
    /**
     * Grid position passed to the stage on click; both stay 0 until setCoordinates is called.
     */
    private int row;

    public ArrowButton(int direction) {
        super();
        this.direction = direction;
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_28.txt");
        Actor background = new SimpleActor(atlas.findRegion("button_back"));
        setSize(background.getWidth(), background.getHeight());

        onState = new SimpleActor(atlas.findRegion("button_on"));
        onState.setPosition(getWidth() / 2 - onState.getWidth() / 2, getHeight() / 2 - onState.getHeight() / 2);
        onState.setOrigin(Align.center);
        onState.setVisible(false);

        offState = new SimpleActor(atlas.findRegion("button_off"));
        offState.setPosition(getWidth() / 2 - offState.getWidth() / 2, getHeight() / 2 - offState.getHeight() / 2);
        offState.setOrigin(Align.center);

        arrow = new SimpleActor(atlas.findRegion("arrow"));
        arrow.setPosition(getWidth() / 2 - arrow.getWidth() / 2, getHeight() / 2 - arrow.getHeight() / 2);
        arrow.setOrigin(Align.center);
        // Negative degrees turn clockwise in scene2d: RIGHT (1) gives -90, DOWN (2) gives -180 and
        // LEFT (3) gives -270, while UP keeps the texture unrotated.
        arrow.rotateBy(direction * -90);

        addActor(background);
        addActor(onState);
        addActor(offState);
        addActor(arrow);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The background keeps its full size, so only the face appears to press in.
                onState.setScale(0.95f);
                offState.setScale(0.95f);
                arrow.setScale(0.95f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                onState.setScale(1f);
                offState.setScale(1f);
                arrow.setScale(1f);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                onState.setScale(1f);
                offState.setScale(1f);
                arrow.setScale(1f);
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The stage must be a Desk_28, otherwise the cast on the next line throws a
                // ClassCastException.
                super.clicked(event, x, y);
                ((Desk_28) getStage()).buttonClick(row, column);
            }
        });
    }

    public int getDirection() {
        return direction;
    }

    public boolean isActive() {
        return !onState.isVisible();
    }

    public void drop() {
        onState.setVisible(false);
        arrow.setVisible(false);
        offState.setVisible(false);
    }

    public boolean isDropped() {
        return !arrow.isVisible();
    }

    public boolean needReset() {
        return !offState.isVisible();
    }

    public void reset() {
        onState.setVisible(false);
        arrow.setVisible(true);
        offState.setVisible(true);
        GdxGame.getSound().playSound("digit_change");
    }

    public void setActive(boolean active) {
        // Once dropped (arrow hidden), the button ignores activation until reset makes the arrow
        // visible again.
        if (!arrow.isVisible()) {
            return;
        }
        if (active) {
            // The sound plays on every activating call, even when the button is already on.
            GdxGame.getSound().playSound("gates_change");
        }
        offState.setVisible(!active);
        onState.setVisible(active);
    }

    public void setCoordinates(int row, int column) {
        this.row = row;
        this.column = column;
    }
}
