/*
 * Builds a title plate from the room_button region with the given text centred and wrapped over it
 * in the game font.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

public class RoomTitle extends Group
{
    public RoomTitle(String text)
    {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");

        Actor back = new SimpleActor(atlas.findRegion("room_button"));

        setSize(back.getWidth(), back.getHeight());

        addActor(back);
        setOrigin(Align.center);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getFont();
        Label label = new Label(text, style);
        label.setWrap(true);
        label.setAlignment(Align.center);
        // The label covers the whole plate so wrapping follows its width, then is shifted 10 px
        // right and 7 px down.
        label.setSize(getWidth(), getHeight());
        label.moveBy(10, -7);
        addActor(label);
    }
}
