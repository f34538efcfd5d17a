/*
 * Holds a field of at most two typed characters, shown in green above an underline. The underline
 * changes colour with focusIn and focusOut. input appends text, and once the value reaches exactly
 * two characters it tells the parent BlaineScreen that input is done.
 */
package com.dravorio.actors;

import static com.dravorio.utils.Prefs.GREEN_COLOR;
import static com.dravorio.utils.Prefs.GREEN_HEX;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

public class InputField extends Group {

    /**
     * Underline colour while focused.
     */
    private static final Color ACTIVE = new Color(218 / 255f, 245 / 255f, 215 / 255f, 1f);
    private String value = "";
    private final Label text;
    private Actor defaultLine;
    private Actor activeLine;

    public InputField(float width, float height) {
        setSize(width, height);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getFont();
        // value stores only the raw text; GREEN_HEX is prefixed each time the label text is set.
        text = new Label(GREEN_HEX + value, style);
        text.setWrap(true);
        text.setAlignment(Align.bottom);
        text.setSize(width, height);
        text.setFontScale(1.2f);

        defaultLine = new SimpleActor((int)getWidth(), 4, GREEN_COLOR);
        activeLine = new SimpleActor((int)getWidth(), 4, ACTIVE);
        activeLine.setVisible(false);

        addActor(text);
        addActor(defaultLine);
        addActor(activeLine);
    }

    public String getValue() {
        return value;
    }

    /**
     * No length limit here: a value of two or more characters makes later input calls do nothing.
     */
    public void setValue(String value) {
        this.value = value;
        text.setText(GREEN_HEX + value);
    }

    public void focusIn() {
        defaultLine.setVisible(false);
        activeLine.setVisible(true);
    }

    public void focusOut() {
        defaultLine.setVisible(true);
        activeLine.setVisible(false);
    }

    public void input(String s) {
        // Appends only while under two characters; inputDone fires only when the length lands
        // exactly on 2, e.g. "1" plus "5".
        if(value.length() < 2) {
            value += s;
            text.setText(GREEN_HEX + value);
            if(value.length() == 2) {
                ((BlaineScreen)getParent()).inputDone();
            }
        }
    }

}
