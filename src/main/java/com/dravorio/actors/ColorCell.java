/*
 * A pressable colour cell on the Desk_09 stage. Each click flashes a press overlay, plays a click
 * plus the colour's own sound, and reports the colour to the stage's checkChain. lightOn,
 * independent of clicks, fades in the on overlay with the same colour sound. The colour string is
 * the prefix of both atlas regions (<color>_press, <color>_on) and part of the sound name
 * btn_col_<color>, so any value given needs matching assets.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.desk.Desk_09;
import com.dravorio.escape.GdxGame;

public class ColorCell extends Group {
    private String color;

    public static final String YELLOW = "yellow";
    public static final String GREEN = "green";
    public static final String BLUE = "blue";
    public static final String RED = "red";
    public static final String PURPLE = "purple";
    public static final String LIGHT_BLUE = "light_blue";
    public static final String ORANGE = "orange";

    private Actor onState;

    public ColorCell(String color){
        this.color = color;
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_09.txt");
        Actor back = new SimpleActor(atlas.findRegion("cell_back"));
        final Actor pressState = new SimpleActor(atlas.findRegion(color+"_press"));
        onState = new SimpleActor(atlas.findRegion(color+"_on"));
        pressState.addAction(Actions.alpha(0));
        onState.addAction(Actions.alpha(0));
        setSize(back.getWidth(), back.getHeight());
        setOrigin(Align.center);
        // The listener sits on the whole group and scales it about its centre, set just above, so
        // the cell shrinks in place while pressed.
        addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                setScale(0.95f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                setScale(1f);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                setScale(1f);
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GdxGame.getSound().playSound("btn_small");
                GdxGame.getSound().playSound(String.format("btn_col_%s", ColorCell.this.color));
                // The flash takes 0.6 s: 0.2 s in, 0.2 s held, 0.2 s out.
                pressState.addAction(Actions.sequence(
                       Actions.alpha(1, 0.2f),
                        Actions.delay(0.2f),
                        Actions.alpha(0, 0.2f)
                ));
                ((Desk_09)getStage()).checkChain(color);
            }
        });
        // Adding order sets the drawing order: back at the bottom, the on overlay above it and the
        // press flash on top.
        addActor(back);
        addActor(onState);
        addActor(pressState);
    }

    public void lightOn(){
        GdxGame.getSound().playSound(String.format("btn_col_%s", color));
        onState.addAction(Actions.alpha(1,0.2f));
    }
}
