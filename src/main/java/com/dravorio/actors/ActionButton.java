/*
 * A button built from the room_button texture in the game atlas, with a wrapped, centered caption,
 * and it takes its size from that texture. The listener shrinks it to 95% while pressed and
 * restores it on release or when the pointer leaves. On a completed click it forwards to the
 * clicked() inherited from SimpleButton.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

public class ActionButton extends SimpleButton {

    public ActionButton(String text) {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");
        SimpleActor background = new SimpleActor(atlas.findRegion("room_button"));
        // Size comes from the texture region, so the caption bounds set below match the artwork.
        setSize(background.getWidth(), background.getHeight());
        addActor(background);
        // Presses scale around the middle.
        setOrigin(Align.center);
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getFont();
        Label title = new Label(text, style);
        title.setWrap(true);
        title.setAlignment(Align.center);
        title.setSize(getWidth(), getHeight());
        // The caption is nudged 10 right and 7 down after sizing, so its text stays centered
        // within the shifted box.
        title.moveBy(10, -7);
        addActor(title);
        addListener(new ClickListener() {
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
                ActionButton.this.clicked();
            }
        });
    }
}
