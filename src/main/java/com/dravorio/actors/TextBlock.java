/*
 * Draws a text box: a white filled rectangle, a black outline on top of it, and a wrapped, centred
 * label inset by OFFSET on every side. setText replaces only the label's text.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

public class TextBlock extends Group {
    private static final float OFFSET = 8;

    private Label label;

    public TextBlock(float width, float height, String value) {
        setSize(width, height);
        setOrigin(Align.center);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getFont();
        label = new Label(value, style);
        label.setWrap(true);
        label.setAlignment(Align.center);
        // The inset is applied on both sides; for example, a 200 by 60 block gives a 184 by 44
        // label at (8, 8).
        label.setSize(width - OFFSET * 2, height - OFFSET * 2);
        label.setPosition(OFFSET, OFFSET);

        UnfilledRectangle border =
                new UnfilledRectangle(width, height, new Color(0, 0, 0, 1));

        // Actors are added back to front: the fill first, then the border, then the label, which
        // is drawn on top.
        addActor(new SimpleActor((int)width, (int)height,
                new Color(1, 1, 1, 1)));
        addActor(border);
        addActor(label);
    }

    public void setText(String text) {
        label.setText(text);
    }
}
