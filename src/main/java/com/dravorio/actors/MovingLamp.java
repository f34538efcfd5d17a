/*
 * Draws a lamp from the desk_02 atlas that shows either a red or a blue light over a common back
 * and remembers which one, as a Link colour constant. Red is added last so it covers blue;
 * switchColor crossfades between them and resetColor jumps back to red.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

public class MovingLamp extends Group
{
    private Actor red, blue;
    private int lampColor;


    public MovingLamp()
    {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_02.txt");

        Actor back = new SimpleActor(atlas.findRegion("lamp_back"));

        red = new SimpleActor(atlas.findRegion("lamp_red"));
        blue = new SimpleActor(atlas.findRegion("lamp_blue"));
        blue.addAction(Actions.alpha(0));
        // Starts red: blue is made transparent by the instant alpha action above.
        lampColor = Link.COLOR_RED;

        red.setPosition(back.getWidth()/2 - red.getWidth()/2, back.getHeight()/2 - red.getHeight()/2 );
        blue.setPosition(red.getX(), red.getY());

        setSize(back.getWidth(), back.getHeight());
        setOrigin(Align.center);

        addActor(back);
        addActor(blue);
        addActor(red);
    }


    public int getLampColor()
    {
        return lampColor;
    }


    /**
     * Sets red without animation; the alpha actions take effect on the next act.
     */
    public void resetColor()
    {
        lampColor = Link.COLOR_RED;
        red.addAction(Actions.alpha(1));
        blue.addAction(Actions.alpha(0));
    }


    public void switchColor()
    {
        GdxGame.getSound().playSound("gates_change");
        // A crossfade still running from a switch just before is dropped, so this one decides.
        red.clearActions();
        blue.clearActions();

        // lampColor flips at once, so getLampColor reports the new colour while the 0.2 s
        // crossfade (0.1 s out, then 0.1 s in) is still running.
        if(lampColor == Link.COLOR_RED)
        {
            lampColor = Link.COLOR_BLUE;
            red.addAction(Actions.alpha(0, 0.1f));
            blue.addAction(Actions.sequence(
                    Actions.delay(0.1f),
                    Actions.alpha(1, 0.1f)
            ));
        }
        else
        {
            lampColor = Link.COLOR_RED;
            red.addAction(Actions.sequence(
                    Actions.delay(0.1f),
                    Actions.alpha(1, 0.1f)
            ));
            blue.addAction(Actions.alpha(0, 0.1f));
        }
    }
}
