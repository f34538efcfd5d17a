/*
 * A round toggle button that shows a 0 or 1 glyph over a button face and can also fade in an extra
 * overlay glyph. Each click while interactive cross-fades the current glyph out and the other one
 * in and flips enabled, which getValue reports as "1" or "0". disable freezes the value while
 * clicks still make a sound, off fades out the current glyph without changing the value, and
 * activateAlt fades in the overlay when one was chosen at construction.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

public class RoundButton extends Group {

    /**
     * Atlas region names for the optional overlay glyph; NONE skips it.
     */
    public static final String EIGHT = "circle_eight";
    public static final String FIVE = "circle_five";
    public static final String NINE = "circle_nine";
    public static final String THREE = "circle_three";
    public static final String NONE = "";

    private boolean interactive = true;
    /**
     * Starts false, so the button reads "0" with the zero glyph visible and the one glyph
     * transparent.
     */
    private boolean enabled;

    private Actor one;
    private Actor zero;
    private Actor altNumber;

    public RoundButton(String altNumber) {
        TextureAtlas textureAtlas = GdxGame.getAssets().getManager().get("png/desk_08.txt");


        Actor button = new SimpleActor(textureAtlas.findRegion("circle_button"));
        one = new SimpleActor(textureAtlas.findRegion("circle_one"));
        one.setPosition(button.getWidth() / 2f - one.getWidth() / 2f - 3f, button.getHeight() / 2f - one.getHeight() / 2f);
        one.addAction(Actions.alpha(0));
        // Glyphs are added after the face and so lie on top of it; making them untouchable lets
        // touches fall through to the face, which holds the listener.
        one.setTouchable(Touchable.disabled);
        zero = new SimpleActor(textureAtlas.findRegion("circle_zero"));
        zero.setPosition(button.getWidth() / 2f - zero.getWidth() / 2f, button.getHeight() / 2f - zero.getHeight() / 2f);
        zero.setTouchable(Touchable.disabled);

        setSize(button.getWidth(), button.getHeight());
        setOrigin(Align.center);

        addActor(button);
        addActor(one);
        addActor(zero);

        // altNumber stays null when NONE is passed, which is what activateAlt checks for.
        if (!altNumber.equals(NONE)) {
            this.altNumber = new SimpleActor(textureAtlas.findRegion(altNumber));
            this.altNumber.setPosition(button.getWidth() / 2f - this.altNumber.getWidth() / 2f, button.getHeight() / 2f - this.altNumber.getHeight() / 2f);
            this.altNumber.addAction(Actions.alpha(0));
            this.altNumber.setTouchable(Touchable.disabled);
            addActor(this.altNumber);
        }

        button.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // ClickListener has no setScale, so this is the group's own: the whole button
                // shrinks about its center while pressed and returns to full size on release or
                // when the pointer leaves.
                setScale(.95f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                setScale(1);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                setScale(1);
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GdxGame.getSound().playSound("btn_metal");

                if (interactive) {
                    GdxGame.getSound().playSound("gates_change");
                    // A fade still running from a quick earlier tap is dropped, so only this one
                    // decides which glyph ends up shown.
                    one.clearActions();
                    zero.clearActions();
                    if (enabled) {
                        // The incoming glyph starts fading in only after the outgoing one reaches
                        // zero, so each toggle takes about 0.2 seconds.
                        one.addAction(Actions.sequence(Actions.alpha(0, .1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                zero.addAction(Actions.alpha(1, .1f));
                            }
                        })));

                    } else {
                        zero.addAction(Actions.sequence(Actions.alpha(0, .1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                one.addAction(Actions.alpha(1, .1f));
                            }
                        })));
                    }
                    // The value flips right away, before the fade finishes, so getValue already
                    // reports the new state.
                    enabled = !enabled;
                }
            }
        });
    }

    public void disable() {
        // Only stops toggling; the metal click sound still plays on every tap.
        interactive = false;
    }

    public void off() {
        // Fades whichever glyph matches the current value; enabled keeps its value.
        if (enabled) {
            one.addAction(Actions.alpha(0, .2f));
        } else {
            zero.addAction(Actions.alpha(0, .2f));
        }

    }

    public void activateAlt() {
        if (altNumber == null) return;

        GdxGame.getSound().playSound("gates_change");
        // Each call plays the sound again and queues another fade-in.
        altNumber.addAction(Actions.fadeIn(.4f));
    }

    public String getValue() {
        return enabled ? "1" : "0";
    }


}
