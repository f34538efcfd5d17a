/*
 * Shows a hint button that swings into view and fills a progress bar, then signals that a hint is
 * ready. It starts rotated -90 degrees and shifted up 20. open() swings it into place and, 0.8 s
 * in, calls resetTimer. resetTimer grows the bar over HINT_TIMER seconds and calls hey 0.5 s
 * before the end. hey tells the DeskStage a hint is ready and starts a blinking glow. close()
 * stops the bar and the glow and swings the button back out. Taps reach the empty clicked() hook
 * only while the inherited inactive flag is false.
 */
package com.dravorio.actors;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.desk.DeskStage;
import com.dravorio.escape.GdxGame;

public class HelpButton extends DeactivateButton {

    /**
     * Fill time in seconds; hey runs at 14.5 s, just before the bar is full.
     */
    private static final float HINT_TIMER = 15f;

    /**
     * Holds the bar, its glow and the icon, so press scaling shrinks all three together around the
     * icon's centre.
     */
    private Group buttonCircle;
    private Actor bar;
    private Actor barLight;

    public HelpButton(String iconName) {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");
        Actor back = new SimpleActor(atlas.findRegion("ui_button_back"));

        buttonCircle = new Group();
        buttonCircle.setPosition(11f, 11f);
        Actor icon = new SimpleActor(atlas.findRegion(iconName));
        icon.setOrigin(Align.center);

        // Grows upward from its bottom origin as scaleY goes from 0 to 1, so it starts empty.
        bar = new SimpleActor(40, 65, new Color(0.29411766f, 0.84313726f, 0.9019608f, 1f));
        bar.setPosition(23, 8);
        bar.setOrigin(Align.bottom);
        bar.setScaleY(0);

        // Same size and position as the bar and drawn above it; kept at alpha 0 until hey starts
        // the blink.
        barLight = new SimpleActor((int)bar.getWidth(), (int)bar.getHeight(), new Color(0, 1, 1, 1));
        barLight.setPosition(bar.getX(), bar.getY());
        barLight.addAction(alpha(0));

        // Sized to the icon so that the Align.center origin is the icon's centre, the pivot for
        // press scaling.
        buttonCircle.setSize(icon.getWidth(), icon.getHeight());
        buttonCircle.setOrigin(Align.center);
        buttonCircle.addActor(bar);
        buttonCircle.addActor(barLight);
        buttonCircle.addActor(icon);

        setSize(back.getWidth(), back.getHeight());
        // Pivot for the open and close swing; the -90 rotation and +20 shift here are undone by
        // open(), which rotates +90 and moves -20, and close() puts them back.
        setOrigin(78, 150);
        rotateBy(-90);
        moveBy(0, 20);

        // Only the circle listens, so the back frame takes no taps; touchUp and exit both restore
        // scale 1, so dragging off while pressed does not leave it shrunk.
        buttonCircle.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                buttonCircle.setScale(0.95f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                buttonCircle.setScale(1f);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                buttonCircle.setScale(1f);
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(!inactive) HelpButton.this.clicked();
            }
        });

        addActor(back);
        addActor(buttonCircle);

    }

    public void resetTimer() {
        // A hidden button keeps its bar and glow as they are.
        if(!isVisible()) return;
        // Removes the endless blink started by hey before hiding the glow again.
        barLight.clearActions();
        barLight.addAction(alpha(0));

        bar.setScaleY(0);
        // Both branches span HINT_TIMER, so the fill and the delayed hey run together from this
        // call.
        bar.addAction(parallel(scaleTo(1f, 1f, HINT_TIMER),
                sequence(delay(HINT_TIMER - 0.5f), run(new Runnable() {
                    @Override
                    public void run() {
                        hey();
                    } }))));
    }

    private void hey() {
        GdxGame.getSound().playSound("hint_ready");
        ((DeskStage)getStage()).setHintReady(true);
        // Squashes to 0.8 in 0.1 s and springs back over 0.8 s, then loops the glow: wait 1.2 s,
        // fade in 0.3 s, hold 0.4 s, fade out 0.4 s, 2.3 s per cycle.
        buttonCircle.addAction(sequence(scaleTo(0.8f, 0.8f, 0.1f), scaleTo(1f, 1f, 0.8f, Interpolation.swingOut), run(new Runnable() {
            @Override
            public void run() {
                barLight.addAction(forever(sequence(delay(1.2f), alpha(1f, 0.3f), delay(0.4f), alpha(0, 0.4f))));
            } })));
    }

    public void open() {
        // Rotation ends at 1 s and the move at 1.2 s; the timer starts at 0.8 s while the button
        // is still settling.
        addAction(parallel(Actions.rotateBy(90, 1f, Interpolation.swingOut), Actions.moveBy(0, -20, 1.2f, Interpolation.swingOut),
                sequence(delay(0.8f), run(new Runnable() {
                    @Override
                    public void run() {
                        resetTimer();
                    } }))));
    }

    public void close() {
        // The delayed hey lives inside the bar's action, so clearing the bar also cancels a
        // pending hint signal.
        barLight.clearActions();
        bar.clearActions();
        // Reverses open's rotation and shift in 0.6 s, restoring the starting pose.
        addAction(parallel(Actions.rotateBy(-90f, 0.6f, Interpolation.swingIn), Actions.moveBy(0, 20, 0.6f, Interpolation.swingIn)));
    }

    /**
     * Empty hook for subclasses, reached from the circle's listener.
     */
    public void clicked() {
    }

}
