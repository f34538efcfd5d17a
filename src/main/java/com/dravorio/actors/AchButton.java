/*
 * A scene2d button group made of an icon from the common atlas, a green outline rectangle and a
 * wrapped, centered label, all sized to the given width and height. A ClickListener shrinks the
 * whole group to 95% while it is pressed and calls the public clicked() hook on a completed click,
 * which plays a press sound; spawn() is the entry animation that reveals the button.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Prefs;

public class AchButton extends Group {
    private final Label buttonText;


    public AchButton(float width, float height, String text) {
        setSize(width, height);
        // setBounds also moves the group to (0,0), so callers have to position it after
        // construction.
        setBounds(0, 0, width, height);
        // A centered origin makes both the press shrink and the spawn stretch scale around the
        // middle rather than the bottom-left corner.
        setOrigin(Align.center);
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/common_01.txt");
        SimpleActor icon = new SimpleActor(atlas.findRegion("ach_icon"));
        icon.setOrigin(Align.center);
        // The icon sits 150 units left of the center line and is vertically centered; its 0.6
        // scale pivots on its own center, so the scaling does not move that center.
        icon.setPosition(width / 2 - 150, height / 2 - icon.getHeight() / 2);
        icon.setScale(0.6f);
        addActor(icon);


        UnfilledRectangle rectangle = new UnfilledRectangle(width, height, Prefs.GREEN_COLOR);
        addActor(rectangle);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getFont();
        buttonText = new Label(text, style);
        buttonText.setWrap(true);
        buttonText.setAlignment(Align.center);
        buttonText.setSize(width, height);
        buttonText.setX(10);
        addActor(buttonText);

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

            // Full size is also restored when the pointer leaves the button while still pressed,
            // so the button does not stay shrunk until release.
            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                setScale(1f);
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                AchButton.this.clicked();
            }
        });
    }

    public void spawn() {
        GdxGame.getSound().playSound("btn_virtual_appear");
        // Starts flattened to 10% height and grows back to full size over 0.4 s; swingOut
        // overshoots slightly past 1 before settling, which gives a bounce.
        setScale(1, 0.1f);
        setVisible(true);
        addAction(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut));
    }

    public void setText(String text) {
        buttonText.setText(text);
    }


    public void clicked() {
        GdxGame.getSound().playSound("btn_virtual_press");
    }
}
