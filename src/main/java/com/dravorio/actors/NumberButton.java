/*
 * A number button from the desk_09 atlas: a back with the digit region for its number centred on
 * it, shrinking to 95% around its centre while pressed. A click calls the clicked hook unless
 * setOff has disabled the button.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

public class NumberButton extends Group
{
    /**
     * Also selects the digit image, as the region index in the atlas.
     */
    public int number;
    private boolean off;


    public NumberButton(int number)
    {
        this.number = number;

        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_09.txt");

        Actor back = new SimpleActor(atlas.findRegion("button_back"));
        Actor num = new SimpleActor(atlas.findRegion("num", number));

        num.setPosition(back.getWidth()/2-num.getWidth()/2, back.getHeight()/2-num.getHeight()/2);

        setSize(back.getWidth(), back.getHeight());
        setOrigin(Align.center);

        // While off, presses neither scale the button nor reach clicked, but the listener still
        // tracks the touch.
        addListener(new ClickListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if (!off)
                    setScale(0.95f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                if (!off)
                    setScale(1.0f);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
            {
                if (!off)
                    setScale(1);
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                if (!off)
                    NumberButton.this.clicked();
            }
        });

        addActor(back);
        addActor(num);
    }


    public void setOff(boolean off)
    {
        this.off = off;
        // Restores full size so a button switched off mid-press does not stay shrunk.
        setScale(1.0f);
    }


    /**
     * Does nothing here; overriding it is how a click gets an effect.
     */
    public void clicked() {}
}
