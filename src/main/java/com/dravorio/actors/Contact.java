/*
 * A contact graphic with a coloured lamp centred on it, optionally mirrored left to right. The
 * lamp starts hidden, and on and off fade it in or out over 0.3 s.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dravorio.escape.GdxGame;

public class Contact extends Group {
    private Actor lamp;

    public Contact(String lightColor, boolean flip){
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_14.txt");
        // Flips a copy of the atlas region, so the shared region stays unflipped for other
        // contacts.
        TextureRegion reg = new TextureRegion(atlas.findRegion("contact"));
        reg.flip(flip, false);
        Actor back = new SimpleActor(reg);
        setSize(back.getWidth(), back.getHeight());
        lamp = new SimpleActor(atlas.findRegion("lamp_"+lightColor));
        lamp.setPosition(getWidth()/2f - lamp.getWidth()/2f, getHeight()/2f - lamp.getHeight()/2f);
        lamp.addAction(Actions.alpha(0));
        addActor(back);
        addActor(lamp);
    }

    public void on(){
        lamp.addAction(Actions.alpha(1,0.3f));
    }

    public void off(){
        lamp.addAction(Actions.alpha(0,0.3f));
    }
}
