/*
 * A round menu button with an outer ring, an inner ring and a centred text label, hidden until
 * spawn pops it in and sets the rings counter-rotating forever. Its listener shrinks it slightly
 * while pressed and calls clicked, which plays the click sound.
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

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class MenuButton extends Group {

    private Actor extCircle;
    private Actor intCircle;

    /**
     * The resting scale; press feedback and spawn both return to it.
     */
    private float defaultScale;

    public MenuButton(String text, float defaultScale, float textScale) {
        this.defaultScale = defaultScale;

        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/common_01.txt");
        extCircle = new SimpleActor(atlas.findRegion("ring_button_ext"));
        intCircle = new SimpleActor(atlas.findRegion("ring_button_int"));


        setSize(extCircle.getWidth(), extCircle.getHeight());
        setOrigin(Align.center);
        setScale(defaultScale);

        extCircle.setOrigin(Align.center);
        intCircle.setOrigin(Align.center);

        intCircle.setPosition(getWidth() / 2 - intCircle.getWidth() / 2, getHeight() / 2 - intCircle.getHeight() / 2);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = GdxGame.getAssets().getFont();

        Label label = new Label(text, labelStyle);
        label.setWrap(true);
        label.setAlignment(Align.center);
        // The label is inset 45 px at the sides and 40 px at the top and bottom, so it wraps
        // inside the ring.
        label.setSize(getWidth() - 90, getHeight() - 80);
        label.setPosition(45, 40);
        label.setFontScale(textScale);

        addActor(extCircle);
        addActor(intCircle);
        addActor(label);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The pressed scale is 0.05 below rest, e.g. 0.8 becomes 0.75, and it is restored
                // on release or when the pointer leaves.
                setScale(MenuButton.this.defaultScale - 0.05f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                setScale(MenuButton.this.defaultScale);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                setScale(MenuButton.this.defaultScale);
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The listener forwards to the public clicked, so a subclass that overrides it
                // changes what a click does.
                MenuButton.this.clicked();
            }
        });

        // It starts invisible, so it takes no input and draws nothing until spawn.
        addAction(alpha(0));
        setVisible(false);
    }

    public void spawn() {
        setVisible(true);
        // Grows from 0.1 to the resting scale in 0.6 s, swinging past it, while fading in over 0.2
        // s.
        setScale(0.1f);
        addAction(
            parallel(
                alpha(1, 0.2f),
                scaleTo(defaultScale, defaultScale, 0.6f, Interpolation.swingOut)
            )
        );

        // The rings turn opposite ways, 24 s in each direction, for a 48 s cycle; each spawn call
        // adds another pair of loops.
        extCircle.addAction(forever(
            sequence(
                Actions.rotateBy(360, 24, Interpolation.smooth),
                Actions.rotateBy(-360, 24, Interpolation.smooth)
            )
        ));

        intCircle.addAction(forever(
            sequence(
                Actions.rotateBy(-360, 24, Interpolation.smooth),
                Actions.rotateBy(360, 24, Interpolation.smooth)
            )
        ));
    }

    public void clicked() {
        GdxGame.getSound().playSound("btn_click");
    }
}
