/*
 * A button that steps through five colour images on each click, keeping one default and one
 * pressed image per colour in states. Only the current colour's images are ever shown. The
 * listener on the background swaps default for pressed while the button is held. On click it moves
 * to the next colour unless lockColor has been called. After every click, locked or not, it calls
 * the overridable clicked() hook.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

public class ColorButton extends Group {
    private int currentColor;
    /**
     * Indexed as [colour][0 = default, 1 = pressed], for atlas regions color_default and
     * color_pressed 0–4.
     */
    private Actor[][] states = new Actor[5][2];

    private boolean colorLocked;

    /**
     * currentColor must be 0–4. Any other value leaves every image hidden and makes the listener's
     * states lookup throw on the first touch.
     */
    public ColorButton(int currentColor){
        this.currentColor = currentColor;
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_10.txt");
        Actor back = new SimpleActor(atlas.findRegion("button_back"));
        setSize(back.getWidth(), back.getHeight());
        setOrigin(Align.center);
        addActor(back);
        for (int i=0; i<states.length; i++){
            Actor defaultColor = new SimpleActor(atlas.findRegion("color_default", i));
            Actor pressedColor = new SimpleActor(atlas.findRegion("color_pressed", i));
            // The colour images ignore touches, so every press lands on back, which carries the
            // listener.
            defaultColor.setTouchable(Touchable.disabled);
            defaultColor.setPosition(getWidth()/2f - defaultColor.getWidth()/2f, getHeight()/2f - defaultColor.getHeight()/2f);
            defaultColor.setOrigin(Align.center);
            pressedColor.setTouchable(Touchable.disabled);
            pressedColor.setPosition(getWidth()/2f - defaultColor.getWidth()/2f, getHeight()/2f - defaultColor.getHeight()/2f);
            pressedColor.setOrigin(Align.center);
            if (i != currentColor){
                defaultColor.setVisible(false);
                pressedColor.setVisible(false);
            } else {
                pressedColor.setVisible(false);
            }
            addActor(pressedColor);
            addActor(defaultColor);
            states[i][0] = defaultColor;
            states[i][1] = pressedColor;
        }
        back.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Both images of the current colour are scaled, so the pressed one shown next is
                // already shrunk.
                states[ColorButton.this.currentColor][0].setScale(0.95f);
                states[ColorButton.this.currentColor][1].setScale(0.95f);
                states[ColorButton.this.currentColor][0].setVisible(false);
                states[ColorButton.this.currentColor][1].setVisible(true);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // touchUp and exit both undo the press; exit also covers a pointer dragged off the
                // button.
                states[ColorButton.this.currentColor][0].setScale(1f);
                states[ColorButton.this.currentColor][1].setScale(1f);
                states[ColorButton.this.currentColor][0].setVisible(true);
                states[ColorButton.this.currentColor][1].setVisible(false);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                states[ColorButton.this.currentColor][0].setScale(1f);
                states[ColorButton.this.currentColor][1].setScale(1f);
                states[ColorButton.this.currentColor][0].setVisible(true);
                states[ColorButton.this.currentColor][1].setVisible(false);
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GdxGame.getSound().playSound("btn_small");
                if (!colorLocked) {
                    // touchUp has already restored the old colour, so it is hidden here and the
                    // next one's normal image is shown.
                    states[ColorButton.this.currentColor][0].setVisible(false);
                    states[ColorButton.this.currentColor][1].setVisible(false);
                    // Wraps from the last colour to the first: at 4, 4 + 1 > 4, so the colour
                    // becomes 0.
                    if (ColorButton.this.currentColor + 1 > states.length - 1) ColorButton.this.currentColor = 0;
                    else ColorButton.this.currentColor++;
                    states[ColorButton.this.currentColor][0].setVisible(true);
                    GdxGame.getSound().playSound("digit_change");
                }
                // Runs even when the colour is locked, so subclasses still hear of clicks after
                // locking.
                ColorButton.this.clicked();
            }
        });
    }

    public int getCurrentColor(){
        return currentColor;
    }

    /**
     * Once set, clicks keep the current colour; nothing in this class clears the lock.
     */
    public void lockColor(){
        colorLocked = true;
    }

    /**
     * Hook for subclasses, called after each click with currentColor already updated; empty here.
     */
    public void clicked(){

    }
}
