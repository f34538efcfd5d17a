/*
 * Builds a desk monitor from the desk_06 atlas and animates it switching on and stepping through
 * four screen images. The constructor stacks the casing, a hidden lit-screen overlay, two wires
 * and the hidden screens. powerOn opens the overlay, then calls nextChanel to show the first
 * screen and notifies the Desk_06 stage through codeLockPowerOn; later nextChanel calls step on
 * until the last screen.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.desk.Desk_06;
import com.dravorio.escape.GdxGame;

public class Monitor extends Group
{
    private Actor screenOn;
    private Actor[] screens;
    /**
     * -1 means no screen is shown yet, so the first nextChanel shows screens[0].
     */
    private int chanel = -1;


    public Monitor()
    {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_06.txt");

        Actor back = new SimpleActor(atlas.findRegion("mon_back"));
        setSize(back.getWidth(), back.getHeight());
        setOrigin(Align.center);

        screenOn = new SimpleActor(atlas.findRegion("mon_on"));
        screenOn.setPosition(getWidth()/2 - screenOn.getWidth()/2, getHeight()/2 - screenOn.getHeight()/2);
        screenOn.setOrigin(Align.center);
        screenOn.setVisible(false);

        Actor wire1 = new SimpleActor(atlas.findRegion("wire"));
        // Hangs 28 px into the left edge of the casing, 52 px below its centre; wire2 mirrors it
        // on the right at the same height.
        wire1.setPosition(0- wire1.getWidth()+28, getHeight()/2 - wire1.getHeight()/2 - 52);

        TextureRegion wire2Region = new TextureRegion(atlas.findRegion("wire"));
        wire2Region.flip(true, false);
        Actor wire2 = new SimpleActor(wire2Region);
        wire2.setPosition(getWidth()-28, wire1.getY());

        addActor(back);
        addActor(screenOn);
        addActor(wire1);
        addActor(wire2);


        screens = new Actor[4];

        for(int i = 0; i<screens.length; i++)
        {
            screens[i] = new SimpleActor(atlas.findRegion("screen",i));
            screens[i].setOrigin(Align.center);
            // Added last, so the screens draw above the overlay and wires.
            screens[i].setPosition(screenOn.getX() + screenOn.getWidth()/2 - screens[i].getWidth()/2, screenOn.getY() +screenOn.getHeight()/2 - screens[i].getHeight()/2);
            screens[i].setVisible(false);
            addActor(screens[i]);
        }
    }


    public void nextChanel()
    {
        // Stops at index 3, leaving the last screen showing.
        if(chanel == screens.length-1)
            return;

        float del = 0;

        // E.g. going from 0 to 1, screen 0 fades over 0.2 s while screen 1 waits those 0.2 s
        // before appearing.
        if(chanel != -1) {
            screens[chanel].addAction(Actions.fadeOut(0.2f));
            del = 0.2f;
        }

        chanel++;
        // Snaps to a transparent 4% dot, widens into a line, then opens vertically with an
        // overshoot while fading in.
        screens[chanel].addAction(Actions.sequence(
                Actions.delay(del),
               Actions.scaleTo(0.04f, 0.04f),
                Actions.alpha(0),
                Actions.visible(true),
                Actions.parallel(
                        Actions.sequence(
                                Actions.scaleTo(1, 0.04f, 0.2f),
                                Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut)
                        ),
                        Actions.fadeIn(0.3f)
                )
        ));
    }



    public void powerOn()
    {
        GdxGame.getSound().playSound("screen_on");

        screenOn.setScale(0.04f);
        screenOn.addAction(Actions.alpha(0));
        screenOn.setVisible(true);
        screenOn.addAction(Actions.parallel(
                Actions.sequence(
                        Actions.scaleTo(1, 0.04f, 0.2f),
                        Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Runs once the opening ends; the cast requires a Desk_06 stage.
                                Monitor.this.nextChanel();
                                ((Desk_06)getStage()).codeLockPowerOn();
                            }
                        })
                ),
                Actions.fadeIn(0.3f)
        ));
    }

}
