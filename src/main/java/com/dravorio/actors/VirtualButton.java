/*
 * A text button made of a green outline and a wrapped, centred label of the same size. A press
 * scales the group to 0.95 about its centre. spawn() pops the button in vertically with a sound,
 * and clicked() plays a press sound that users such as TextIntro extend.
 */
package com.dravorio.actors;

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

public class VirtualButton extends Group {
    private final Label buttonText;

    public VirtualButton(float width, float height, String text) {
        setSize(width, height);
        setBounds(0, 0, width, height);
        setOrigin(Align.center);

        // The outline matches the button size and uses Prefs.GREEN_COLOR.
        addActor(new UnfilledRectangle(width, height, Prefs.GREEN_COLOR));

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getFont();
        buttonText = new Label(text, style);
        buttonText.setWrap(true);
        buttonText.setAlignment(Align.center);
        // The label fills the button, so centre alignment centres the text both ways.
        buttonText.setSize(width, height);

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

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                setScale(1f);
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                VirtualButton.this.clicked();
            }
        });
    }

    public void setFontScale(float scale) {
        buttonText.setFontScale(scale);
    }

    public void spawn() {
        GdxGame.getSound().playSound("btn_virtual_appear");
        // Starts squashed to 10% height and springs back to full over 0.4 s with swingOut.
        // setVisible is needed because callers hide the button first.
        setScale(1f, 0.1f);
        setVisible(true);

        addAction(Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut));
    }

    public void setText(String text) {
        buttonText.setText(text);
    }

    /**
     * Plays the press sound; overrides call super to keep it.
     */
    public void clicked() {
        GdxGame.getSound().playSound("btn_virtual_press");
    }
}
