/*
 * Draws one keypad key: a back, off and on frames, and a number image that can swap with an icon
 * image. The number and icon art are both picked from the atlas by the key's value. A press scales
 * the four inner layers to 0.95, and a click goes to the overridable clicked(). select and dismiss
 * switch the frames. The other methods animate the number: swap, shrink and regrow, or slide in.
 */
package com.dravorio.actors;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

public class KeypadButton extends Group {

    /**
     * Public; also the index of the num and icon regions.
     */
    public int value;

    private Actor onState;
    private Actor offState;
    private Actor num;
    private Actor icon;

    public KeypadButton(int value) {
        this.value = value;
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_16.txt");
        Actor back = new SimpleActor(atlas.findRegion("button_back"));
        setSize(back.getWidth(), back.getHeight());

        onState = new SimpleActor(atlas.findRegion("button", 1));
        onState.setPosition(getWidth() / 2f - onState.getWidth() / 2f, getHeight() / 2f - onState.getHeight() / 2f);
        onState.setOrigin(Align.center);
        // Starts in the off look; select and dismiss keep exactly one frame visible.
        onState.setVisible(false);

        offState = new SimpleActor(atlas.findRegion("button", 0));
        offState.setPosition(onState.getX(), onState.getY());
        offState.setOrigin(Align.center);

        num = new SimpleActor(atlas.findRegion("num", value));
        num.setPosition(getWidth() / 2f - num.getWidth() / 2f, getHeight() / 2f - num.getHeight() / 2f);
        num.setOrigin(Align.center);

        icon = new SimpleActor(atlas.findRegion("icon", value));
        icon.setPosition(getWidth() / 2f - icon.getWidth() / 2f, getHeight() / 2f - icon.getHeight() / 2f);
        icon.setOrigin(Align.center);
        // Hidden until showIcon swaps it in place of the number.
        icon.setVisible(false);

        addActor(back);
        addActor(offState);
        addActor(onState);
        addActor(num);
        addActor(icon);

        // The back is not scaled, only the four inner layers; touchUp and exit both restore scale
        // 1.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                onState.setScale(0.95f);
                offState.setScale(0.95f);
                num.setScale(0.95f);
                icon.setScale(0.95f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                onState.setScale(1f);
                offState.setScale(1f);
                num.setScale(1f);
                icon.setScale(1f);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                onState.setScale(1f);
                offState.setScale(1f);
                num.setScale(1f);
                icon.setScale(1f);
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                KeypadButton.this.clicked();
            }
        });
    }

    public void showIcon() {
        switchIcon(num, icon);
    }

    public void showNumber() {
        switchIcon(icon, num);
    }

    /**
     * Hides the old image at once and pops the new one from 0 to 1 over 0.6 s with a sound.
     */
    private void switchIcon(Actor from, Actor to) {
        GdxGame.getSound().playSound("skill_correct");
        from.setVisible(false);
        to.setScale(0f);
        to.setVisible(true);
        to.addAction(scaleTo(1f, 1f, 0.6f, Interpolation.swingOut));
    }

    public void replaceHide() {
        // Shrinks only the number, silently; replaceShow grows it back with a sound.
        num.addAction(scaleTo(0f, 0f, 0.2f));
    }

    public void replaceShow() {
        GdxGame.getSound().playSound("skill_correct");
        num.addAction(scaleTo(1f, 1f, 0.4f, Interpolation.swingOut));
    }

    public void onMove(boolean fromRight) {
        // Jumps 40 px right and slides left, or 40 px down and slides up, over 0.4 s, ending where
        // it began if no slide is already running.
        if(fromRight) {
            num.moveBy(40, 0);
            num.addAction(Actions.moveBy(-40, 0, 0.4f, Interpolation.swingOut));
        } else {
            num.moveBy(0, -40);
            num.addAction(Actions.moveBy(0, 40, 0.4f, Interpolation.swingOut));
        }
    }

    public void dismiss() {
        offState.setVisible(true);
        onState.setVisible(false);
    }

    public void select() {
        offState.setVisible(false);
        onState.setVisible(true);
    }

    /**
     * Empty hook for subclasses, called on each click.
     */
    public void clicked() {
    }

}
