/*
 * A scene2d group that draws a rotating contact with three indicator lamps stacked on its pivot,
 * for a timing puzzle on a Desk_05 stage. The first signal call starts an endless spin and the
 * next one stops it and tests whether the resting angle lies within ACCURACY degrees of endPos. A
 * hit snaps the contact onto endPos, tells the stage to move to the next contact and lights the
 * green lamp, while a miss tells the stage to break the chain. reset animates the contact back to
 * startPos and darkens the lamp. Both outcomes cast getStage() to Desk_05, so the group must be on
 * that stage when it is stopped.
 */
package com.dravorio.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dravorio.desk.Desk_05;
import com.dravorio.escape.GdxGame;

public class RotatingContact extends Group {

    /**
     * Indices into lamps; setIndicator shows only the lamp at the given index.
     */
    private static final int IND_DARK_RED = 0;
    private static final int IND_LIGHT_RED = 1;
    private static final int IND_GREEN = 2;

    /**
     * Tolerance in degrees on each side of endPos within which a stop still counts as a hit.
     */
    private static final float ACCURACY = 16f;

    /**
     * True while the forever-rotate action runs; signal reads it to decide whether to start or
     * stop.
     */
    private boolean rotate;
    private Actor contact;
    private Actor[] lamps = new Actor[3];

    private float startPos;
    private float endPos;
    private boolean counterclockwise;
    private float speed;

    public RotatingContact(float startPos, float endPos, boolean counterclockwise, float speed) {
        this.startPos = startPos;
        this.endPos = endPos;
        this.counterclockwise = counterclockwise;
        this.speed = speed;

        TextureAtlas textureAtlas = GdxGame.getAssets().getManager().get("png/desk_05.txt");

        contact = new SimpleActor(textureAtlas.findRegion("contact"));
        setSize(contact.getWidth(), contact.getHeight());
        // The pivot sits half the height in from both the left and bottom edges, so the contact
        // swings around that point and the lamps are centered on it below.
        setOrigin(getHeight() / 2f, getHeight() / 2f);
        setRotation(startPos);

        lamps[IND_DARK_RED] = new SimpleActor(textureAtlas.findRegion("red_off"));
        lamps[IND_LIGHT_RED] = new SimpleActor(textureAtlas.findRegion("red_on"));
        lamps[IND_GREEN] = new SimpleActor(textureAtlas.findRegion("green_on"));

        addActor(contact);

        for (int i = 0; i < lamps.length; i++) {
            lamps[i].setPosition(getOriginX() - lamps[i].getWidth() / 2f, getOriginY() - lamps[i].getHeight() / 2f);
            addActor(lamps[i]);
        }

        setIndicator(IND_DARK_RED);
    }

    public void signal() {
        if (rotate) {
            rotate = false;
            GdxGame.getSound().stopMusic("skill_spin", true);
            // Removes the forever rotation so the contact holds its current angle before it is
            // tested.
            clearActions();
            checkConnection();
        } else {
            rotate = true;
            GdxGame.getSound().playMusic("skill_spin", false, true);
            setIndicator(IND_LIGHT_RED);
            // A positive rotateBy turns counterclockwise in scene2d, so a clockwise contact keeps
            // lowering its rotation by 360 every speed seconds.
            addAction(Actions.forever(Actions.rotateBy((counterclockwise ? 1 : -1) * 360, speed)));
        }
    }

    public void reset() {
        setIndicator(IND_DARK_RED);
        GdxGame.getSound().playSound("skill_wrong");
        // Fades out, snaps to startPos and shrinks to 10% while invisible, then shows again and
        // bounces back to full size.
        addAction(Actions.sequence(Actions.alpha(0, .1f), Actions.rotateTo(startPos),
                Actions.scaleTo(.1f, .1f), Actions.alpha(1), Actions.scaleTo(1, 1, .1f, Interpolation.bounceOut)));
    }


    private void checkConnection() {

        float angle = getAngle();

        // For a clockwise contact a positive angle is folded to its negative equivalent, e.g. 30
        // becomes -330, and then taken as a magnitude below, so it is compared with endPos as
        // degrees turned clockwise.
        if (!counterclockwise && angle > 0) {
            angle = -(360 - angle);
        }

        if (angle < 0) {
            angle = -angle;
        }

        // Two windows are tested: [endPos-16, endPos) and [endPos, endPos+16], with an endPos of 0
        // moving the first to [344, 360). For endPos 90 counterclockwise, angle 80 falls in the
        // first and rotates by +10, and angle 100 falls in the second and rotates by -10; both
        // land on 90.
        float prevPos = endPos == 0 ? (360 - ACCURACY) : endPos - ACCURACY;
        float cycledEndPos = endPos == 0 ? 360 : endPos;
        float nextPos = endPos;
        float cycledNextPos = endPos + ACCURACY;

        Gdx.app.log("MECH-CUBE", prevPos + " < " + angle + " > " + cycledEndPos + " || " + nextPos + " < " + angle + " > " + cycledNextPos);

        if (angle >= prevPos && angle < cycledEndPos) {
            Gdx.app.log("MECH-CUBE", "Connected");
            fixConnection((cycledEndPos - angle) * (counterclockwise ? 1 : -1));

        } else if (angle >= nextPos && angle <= cycledNextPos) {
            Gdx.app.log("MECH-CUBE", "Connected");
            fixConnection((angle - nextPos) * (counterclockwise ? -1 : 1));

        } else {
            Gdx.app.log("MECH-CUBE", "Miss");
            ((Desk_05) getStage()).breakChain();
        }

    }

    /**
     * Notifies the stage at once, then applies the correction instantly, and only after that plays
     * the success sound and lights the green lamp.
     */
    private void fixConnection(float rotation) {
        ((Desk_05) getStage()).nextContact();

        addAction(Actions.sequence(Actions.rotateBy(rotation), Actions.run(new Runnable() {
            @Override
            public void run() {
                GdxGame.getSound().playSound("skill_correct");
                setIndicator(IND_GREEN);
            }
        })));
    }

    private float getAngle() {
        // Removes whole turns but keeps the sign, so the result lies strictly between -360 and
        // 360; e.g. -750 gives -2 cycles and returns -30.
        int cycles = (int) (getRotation() / 360);
        return getRotation() - cycles * 360;
    }

    public void setToEndPos() {
        setRotation(endPos);
    }

    /**
     * Any value other than the three indices hides every lamp.
     */
    private void setIndicator(int color) {
        for (int i = 0; i < lamps.length; i++) {
            if (i == color) lamps[i].setVisible(true);
            else lamps[i].setVisible(false);
        }
    }
}
