/*
 * Runs a chain puzzle over nine rotating contacts that must be signalled one at a time through the
 * power button. current indexes the contact the button signals next, and inactive blocks the
 * button during resets and after success. nextContact advances the chain, and reaching the last
 * contact powers the exit block. breakChain undoes the progress with a staggered reset. Leaving
 * stops the skill_spin music and shows room 5 after a delay.
 */
package com.dravorio.desk;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ExitBlock2;
import com.dravorio.actors.RotatingContact;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.UIButton;
import com.dravorio.escape.GdxGame;
import com.dravorio.game.Room_05;

public class Desk_05 extends DeskStage {

    private RotatingContact[] contacts;
    private ExitBlock2 exitBlock;
    /**
     * Index of the contact the power button signals; ranges 0 to 8 and is set back to 0 at the end
     * of breakChain.
     */
    private int current;
    /**
     * True while breakChain is resetting the contacts and permanently once the last contact is
     * reached; the power button does nothing while it is set.
     */
    private boolean inactive;

    public Desk_05(Viewport viewport) {
        super(viewport, 5, 5);
    }

    @Override
    public void populate() {
        super.populate();

        TextureAtlas atlas = GdxGame.getAssets().getManager().get("na/desk_05.atlas");
        TextureAtlas uiAtlas = GdxGame.getAssets().getManager().get("png/desk_05.txt");

        SimpleActor back = new SimpleActor(atlas.findRegion("back"));

        UIButton power = new UIButton(uiAtlas.findRegion("power"), 1f) {
            @Override
            public void touchDown() {
                super.touchDown();
                // Signals on touch-down, not on release, and only to the contact at current.
                if (!inactive) {
                    contacts[current].signal();
                }
            }

            @Override
            public void clicked() {
                // Overrides clicked to play only the button sound.
                GdxGame.getSound().playSound("btn_big");
            }
        };
        power.setPosition(166f, 317f);

        exitBlock = new ExitBlock2();
        exitBlock.setPosition(639f, 385f);

        contacts = new RotatingContact[9];
        contacts[0] = new RotatingContact(90f, 0f, false, 1.6f);
        contacts[0].setPosition(48f, 576f);
        contacts[1] = new RotatingContact(180f, 0f, true, 1.2f);
        contacts[1].setPosition(303f, 622f);
        contacts[2] = new RotatingContact(360f, 180f, false, 1.2f);
        contacts[2].setPosition(518f, 550f);
        contacts[3] = new RotatingContact(90f, 90f, false, 1.2f);
        contacts[3].setPosition(358f, 377f);
        contacts[4] = new RotatingContact(270f, 0f, false, 1.6f);
        contacts[4].setPosition(557f, 282f);
        contacts[5] = new RotatingContact(90f, 0f, true, 1.2f);
        contacts[5].setPosition(840f, 282f);
        contacts[6] = new RotatingContact(270f, 0f, true, 1.2f);
        contacts[6].setPosition(1089f, 278f);
        contacts[7] = new RotatingContact(180f, 90f, true, 1.4f);
        contacts[7].setPosition(1170f, 417f);
        contacts[8] = new RotatingContact(90f, 90f, false, 1.2f);
        contacts[8].setPosition(961f, 541f);

        background.addActor(back);
        background.addActor(power);
        background.addActor(exitBlock);

        for (int i = 0; i < contacts.length; i++) {
            background.addActor(contacts[i]);
        }
    }

    public void nextContact() {
        // At the last index, current is left at 8 and input is locked for good instead of
        // advancing past the array end.
        if (current == contacts.length - 1) {
            inactive = true;
            exitBlock.powerOn();
        } else {
            current++;
        }
    }

    // resets the reached contacts one after another, newest first, then re-enables input
    public void breakChain() {
        // Locking input first stops the power button from signalling a contact that is being
        // reset.
        inactive = true;
        float delay = 0.2f;
        // Resets run from current down to 0, 0.2 s apart. With current = 3, contacts 3, 2, 1 and 0
        // reset at 0.2, 0.4, 0.6 and 0.8 s.
        for (int i = current; i >= 0; i--) {
            // The final copy is needed because the anonymous Runnable cannot capture the changing
            // loop variable.
            final int contact = i;
            addAction(sequence(delay(delay),
                               run(new Runnable() {
                                   @Override
                                   public void run() {
                                       contacts[contact].reset();
                                   }
                               })));
            delay += 0.2f;
        }
        // Scheduled one step after the last reset (1.0 s in the example), so current returns to 0
        // and input reopens only after every reset has run.
        addAction(sequence(delay(delay),
                           run(new Runnable() {
                               @Override
                               public void run() {
                                   current = 0;
                                   inactive = false;
                               }
                           })));
    }

    @Override
    public void backToRoom() {
        super.backToRoom();
        // Stops the skill_spin music before the 1.6 s wait, not when the room is shown.
        GdxGame.getSound().stopMusic("skill_spin");

        addAction(sequence(delay(1.6f),
                           run(new Runnable() {
                               @Override
                               public void run() {
                                   hide(new Room_05(getViewport()));
                               }
                           })));
    }
}
