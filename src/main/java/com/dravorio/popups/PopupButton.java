/*
 * A button built from the popup_button region, with a centered, wrapped label on top. Its
 * ClickListener shrinks it to 95% while pressed and restores full scale on release or when the
 * pointer leaves. Each click goes to clicked(), which plays the press sound; subclasses override
 * clicked() and call super to keep that sound. spawn() reveals the hidden button by stretching it
 * vertically from 10% height.
 */
package com.dravorio.popups;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleButton;
import com.dravorio.escape.GdxGame;

public class PopupButton extends SimpleButton
{
    public PopupButton(String text)
    {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/common_01.txt");

        Actor bg = new SimpleActor(atlas.findRegion("popup_button"));

        setSize(bg.getWidth(), bg.getHeight());
        addActor(bg);
        setVisible(false);
        // A centered origin makes both the press shrink and the spawn stretch happen around the
        // middle.
        setOrigin(Align.center);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getFont();

        Label label = new Label(text, style);
        label.setWrap(true);
        label.setAlignment(Align.center);
        // The label covers the whole button, so center alignment puts the text in its middle.
        label.setSize(getWidth(), getHeight());
        label.setFontScale(1.1f);

        addActor(label);

        addListener(new ClickListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                setScale(0.95f);
                // Returning super's result keeps the listener tracking the touch, so touchUp and
                // clicked follow.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                setScale(1);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
            {
                // Leaving the button while it is pressed also resets the scale, so it never stays
                // shrunk.
                setScale(1);
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                PopupButton.this.clicked();
            }
        });
    }

    @Override
    public void clicked()
    {
        GdxGame.getSound().playSound("btn_virtual_press");
    }

    @Override
    public void spawn()
    {
        GdxGame.getSound().playSound("btn_virtual_appear");
        // Only y starts at 10%, so the button unfolds vertically over 0.4 s.
        setScale(1, 0.1f);
        setVisible(true);
        addAction(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut));
    }
}
