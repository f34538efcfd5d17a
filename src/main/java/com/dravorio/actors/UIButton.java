/*
 * A sprite button that shrinks by 0.05 about its centre while pressed and returns to its default
 * scale on release or when the pointer leaves. Subclasses override clicked() and the touchDown()
 * hook.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

public class UIButton extends SimpleActor {
    public UIButton(TextureRegion uiButton, final float defaultScale) {
        super(uiButton);

        setOrigin(Align.center);
        setScale(defaultScale);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // For example, a default scale of 1 gives 0.95 while pressed.
                UIButton.this.setScale(defaultScale - 0.05f);
                // Runs on every press, before it is known whether a click will follow.
                UIButton.this.touchDown();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                UIButton.this.setScale(defaultScale);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                setScale(defaultScale);
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                UIButton.this.clicked();
            }
        });
    }

    /**
     * Plays the click sound; overrides such as TextIntro's call super to keep it.
     */
    public void clicked() {
        GdxGame.getSound().playSound("btn_click");
    }

    public void touchDown() { }
}
