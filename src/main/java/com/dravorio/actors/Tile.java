/*
 * A clickable puzzle cell built from layered faces: three coloured backgrounds with one shown at a
 * time, an off face, an "on" overlay that fades in and out, an icon and a number label. baseValue
 * and iconValue are fixed at construction; the label shows baseValue + 1 and the icon uses the
 * "button_icon" region at index iconValue. setInitColor switches the cell to colour mode and
 * nextColor cycles the colours. spawnIcon returns to the off face and pops the icon in, and
 * spawnNum fades the number in. A press scales the cell to 0.95, and each click calls the
 * overridable clicked().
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

public class Tile extends Group {
    private Actor offState;
    private Actor onState;
    private Actor icon;
    private Label num;
    /**
     * One actor per "button" region 0 to 2; currentColor indexes it. nextColor keeps it in range,
     * but setInitColor does not check its argument.
     */
    private Actor[] colors = new Actor[3];
    private int currentColor;
    private int baseValue;
    private int iconValue;

    public Tile(int baseValue, int iconValue) {
        this.baseValue = baseValue;
        this.iconValue = iconValue;

        TextureAtlas deskAtlas = GdxGame.getAssets().getManager().get("png/desk_14.txt");

        offState = new SimpleActor(deskAtlas.findRegion("button_off"));
        // The group takes the off face's size so the icon and number can be centred on it, and its
        // centre origin makes the press scale shrink around the middle.
        setSize(offState.getWidth(), offState.getHeight());
        setOrigin(Align.center);

        onState = new SimpleActor(deskAtlas.findRegion("button_on"));
        // onState stays in the tree but starts fully transparent; on() and off() fade it, and
        // on() shows it again after setInitColor hid it.
        onState.addAction(Actions.alpha(0f));

        // The colours are added first, so they draw beneath the off face, overlay, icon and
        // number.
        for (int i = 0; i < colors.length; i++) {
            colors[i] = new SimpleActor(deskAtlas.findRegion("button", i));
            colors[i].setVisible(false);

            addActor(colors[i]);
        }

        icon = new SimpleActor(deskAtlas.findRegion("button_icon", iconValue));
        icon.setPosition(getWidth() / 2f - icon.getWidth() / 2f, getHeight() / 2f - icon.getHeight() / 2f);
        icon.setOrigin(Align.center);
        icon.setVisible(false);

        addActor(offState);
        addActor(onState);
        addActor(icon);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getFont();
        // The label text is a colour tag followed by baseValue + 1; for example, baseValue 0 shows
        // "1".
        num = new Label("[#FFFFD1]" + (baseValue + 1), style);
        num.setWrap(true);
        num.setAlignment(Align.center);
        num.setOrigin(Align.center);
        // The position is computed from the label's size before the 2.2 font scale below is
        // applied.
        num.setPosition(getWidth() / 2f - num.getWidth() / 2f, getHeight() / 2f - num.getHeight() / 2f);
        num.setFontScale(2.2f);
        num.setVisible(false);

        addActor(num);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Press feedback. touchUp and exit both restore scale 1, so dragging off the tile
                // also resets it.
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
                Tile.this.clicked();
            }
        });
    }

    public void spawnIcon() {
        // Leaves colour mode: hides the current colour and brings back the off face; the overlay
        // and number keep their state.
        colors[currentColor].setVisible(false);
        offState.setVisible(true);

        GdxGame.getSound().playSound("skill_correct");

        // Pops from 0.1 to full size over 0.5 s, overshooting with swingOut.
        icon.setScale(0.1f);
        icon.addAction(Actions.sequence(
                Actions.visible(true),
                Actions.scaleTo(1f, 1f, 0.5f, Interpolation.swingOut)
        ));
    }

    public void spawnNum() {
        GdxGame.getSound().playSound("digit_change");
        // Alpha goes to 0 before the label is made visible, so it never flashes at full opacity
        // for a frame.
        num.addAction(Actions.sequence(
                Actions.alpha(0f),
                Actions.visible(true),
                Actions.alpha(1f, 0.2f)
        ));
    }

    public int getBaseValue() { return baseValue; }

    public int getIconValue() { return iconValue; }

    public void off() {
        // The overlay stays visible but transparent.
        onState.addAction(Actions.alpha(0f, 0.3f));
    }

    public void on() {
        // setVisible is needed because setInitColor hides the overlay, and a fade alone would not
        // show it.
        onState.setVisible(true);
        onState.addAction(Actions.alpha(1f, 0.3f));
    }

    public void setInitColor(int color) {
        offState.setVisible(false);
        onState.setVisible(false);
        num.setVisible(false);
        currentColor = color;

        colors[currentColor].setVisible(true);
    }

    public void nextColor() {
        colors[currentColor].setVisible(false);
        // Cycles 0, 1, 2, then back to 0.
        currentColor++;

        if (currentColor >= colors.length) {
            currentColor = 0;
        }

        colors[currentColor].setVisible(true);
    }

    public int getCurrentColor() { return currentColor; }

    /**
     * An empty hook for subclasses, called after the listener handles a click.
     */
    public void clicked() { }
}
