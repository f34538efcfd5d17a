/*
 * A SimpleActor that carries an int value and, once enableClick is called, reports that value to
 * the Desk_10 stage's clickNumber on each click, shrinking slightly while pressed.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.desk.Desk_10;

public class MovingButton extends SimpleActor
{
    private int  value;

    public MovingButton(TextureRegion region, int value)
    {
        super(region);
        this.value = value;
        setOrigin(Align.center);
    }


    @Override
    public Polygon getHitbox()
    {
        // The hit area is inset 10 px on every side: a 100x80 button gets an 80x60 box starting 10
        // px in from its corner; scale and rotation are not applied to it.
        Polygon hitbox = new Polygon(new float[] {0, 0, getWidth()-20, 0, getWidth()-20, getHeight()-20, 0, getHeight()-20});
        hitbox.setPosition(getX()+10,getY()+10);
        return hitbox;
    }


    public int getValue()
    {
        return value;
    }


    /**
     * Each call adds another listener, so calling it twice makes every click reach clickNumber
     * twice; the stage must be a Desk_10 or the cast fails.
     */
    public void enableClick()
    {
        addListener(new ClickListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                setScale(0.95f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                setScale(1.0f);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
            {
                setScale(1);
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                ((Desk_10) MovingButton.this.getStage()).clickNumber(value);
            }
        });
    }
}
