/*
 * Runs a colour-code display from the desk_10 atlas: five bars record colour inputs and, when the
 * sequence matches, the caption is rearranged and the Desk_11 stage is told to enable its unlock
 * button. enterColor fills bars one at a time, guarded by lock; filling the fifth calls check,
 * which flashes red and resets on a mismatch or relights green and calls powerOn on a match.
 * enablePhaseTwo separately switches the screen image on and starts two caption letters
 * flickering. The steps are timed with scene2d actions, so barIndex and lock change only when
 * those actions finish.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dravorio.desk.Desk_11;
import com.dravorio.escape.GdxGame;

public class PowerMonitor extends Group
{
    /**
     * Expected colour per bar, compared index by index in check.
     */
    private static final int[] COLOR_ORDER = {4,2,4,3,0};
    private int barIndex;

    private Actor[] greenBars;
    private Actor[] redBars;
    /**
     * Colours entered so far; not cleared on a reset, each new round overwrites it from index 0.
     */
    private int[] colors = new int[5];

    /**
     * True while a bar is animating or a check is running, and stays true after a correct code, so
     * later input is ignored.
     */
    private boolean lock;
    private Actor[] letters;

    private Actor offState; //screen off
    private Actor onState; //screen on


    public PowerMonitor()
    {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_10.txt");

        offState = new SimpleActor(atlas.findRegion("display_off"));
        onState = new SimpleActor(atlas.findRegion("display_on"));
        onState.setVisible(false);

        setSize(offState.getWidth(), offState.getHeight());
        addActor(offState);
        addActor(onState);


        greenBars = new Actor[5];
        redBars = new Actor[5];
        // Bars stack upward from y = -4 at x = -55, each overlapping the one below by 3 px; red is
        // added first so green draws over it.
        float y = -4;

        for(int i = 0; i<greenBars.length; i++)
        {
            greenBars[i] = new SimpleActor(atlas.findRegion("bar_green"));
            redBars[i] = new SimpleActor(atlas.findRegion("bar_red"));
            greenBars[i].setPosition(-55, y);
            redBars[i].setPosition(-55, y);
            greenBars[i].addAction(Actions.alpha(0));
            redBars[i].addAction(Actions.alpha(0));
            addActor(redBars[i]);
            addActor(greenBars[i]);
            y += greenBars[i].getHeight()-3;
        }



        letters = new Actor[7];
        letters[0] = new SimpleActor(atlas.findRegion("letter_n"));
        letters[1] = new SimpleActor(atlas.findRegion("letter_o"));
        letters[2] = new SimpleActor(atlas.findRegion("letter_p"));
        letters[3] = new SimpleActor(atlas.findRegion("letter_o"));
        letters[4] = new SimpleActor(atlas.findRegion("letter_w"));
        letters[5] = new SimpleActor(atlas.findRegion("letter_e"));
        letters[6] = new SimpleActor(atlas.findRegion("letter_r"));

        // Lays out the caption as two words: letters 0-1, then an extra 24 px gap before letters
        // 2-6, with 4 px between letters, all vertically centred and transparent.
        float x = 32;
        for(int i = 0; i<letters.length; i++) {
            letters[i].setPosition(x, getHeight()/2-letters[i].getHeight()/2);
            letters[i].addAction(Actions.alpha(0));
            addActor(letters[i]);
            x += letters[i].getWidth()+4;
            if(i == 1)
                x += 24;
        }
    }


    public void enterColor(int color)
    {
        if(lock)
            return;

        // The lock goes on before the 0.1 s fade so taps during it are dropped; the runnable
        // either unlocks for the next bar or, on the fifth, keeps it locked for check.
        lock = true;
        colors[barIndex] = color;

        greenBars[barIndex].addAction(Actions.sequence(
                Actions.alpha(1, 0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if(barIndex+1 == greenBars.length)
                            check();
                        else {
                            barIndex++;
                            lock = false;
                        }
                    }
                })
        ));
    }


    private void check()
    {
        boolean c = true;

        // Stops at the first mismatch; e.g. inputs 4,2,4,3,1 fail at index 4.
        for(int i = 0; i<colors.length; i++)
        {
            if(colors[i] != COLOR_ORDER[i])
            {
                c = false;
                break;
            }
        }

        for(int i = 0; i<greenBars.length; i++)
        {
            greenBars[i].addAction(Actions.alpha(0, 0.2f));
        }

        final boolean checkCorrect = c;
        // Greens fade out over 0.2 s, then the result shows (red bars take 0.5 s: 0.1 in, 0.2
        // hold, 0.2 out), and 0.5 s later the monitor either powers on or resets to bar 0 and
        // unlocks.
        addAction(Actions.sequence(
                Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if(checkCorrect) {
                            for (int i = 0; i < greenBars.length; i++)
                            {
                                greenBars[i].addAction(Actions.alpha(1, 0.2f));
                            }
                            GdxGame.getSound().playSound("colors_correct");
                        }
                        else {
                            for (int i = 0; i < redBars.length; i++)
                            {
                                redBars[i].addAction(Actions.sequence(
                                        Actions.alpha(1, 0.1f),
                                        Actions.delay(0.2f),
                                        Actions.alpha(0, 0.2f)
                                ));
                            }
                            GdxGame.getSound().playSound("colors_wrong");
                        }
                    }
                }),
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if(checkCorrect)
                            powerOn();
                        else
                        {
                            barIndex = 0;
                            lock = false;
                        }
                    }
                })
        ));
    }


    private void powerOn()
    {
        for (int i = 0; i < letters.length; i++)
        {
            // Clearing first stops any flicker loops from enablePhaseTwo so the fade-out is not
            // overridden.
            letters[i].clearActions();
            letters[i].addAction(Actions.alpha(0, 0.2f));
        }

        addAction(Actions.sequence(
                Actions.delay(0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Rebuilds the caption with the words swapped: letters 2-6 from x = 35, a
                        // 24 px gap, then letter 1 followed by letter 0.
                        float x = 35;
                        for(int i = 2; i<letters.length; i++)
                        {
                            letters[i].setPosition(x, letters[i].getY());
                            letters[i].addAction(Actions.alpha(1, 0.2f));
                            x += letters[i].getWidth()+4;
                        }
                        x += 24;
                        letters[1].setPosition(x, letters[1].getY());
                        letters[1].addAction(Actions.alpha(1, 0.2f));
                        x += letters[1].getWidth()+4;
                        letters[0].setPosition(x, letters[0].getY());
                        letters[0].addAction(Actions.alpha(1, 0.2f));
                    }
                }),
                Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ((Desk_11)PowerMonitor.this.getStage()).enableUnlockButton();
                    }
                })
        ));
    }


    public void enablePhaseTwo()
    {
        // Instant alpha 0 first, so the on image fades in from transparent instead of popping in
        // when made visible.
        onState.addAction(Actions.alpha(0));
        onState.addAction(Actions.sequence(
                Actions.visible(true),
                Actions.alpha(1, 0.4f, Interpolation.smooth),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The off image is hidden only after the on image is fully opaque over it.
                        offState.setVisible(false);

                        for(int i = 0; i<letters.length; i++)
                            letters[i].addAction(Actions.alpha(i == 0 || i == 5 ? 0.55f : 1, 0.2f));

                        // Flickers forever; one cycle lasts 3.6 s (2.3 + five 0.1 + 0.5 + 0.3),
                        // against 3.3 s for letter 5, so the two drift out of step.
                        letters[0].addAction(Actions.forever(Actions.sequence(
                                Actions.delay(2.3f),
                                Actions.alpha(0),
                                Actions.delay(0.1f),
                                Actions.alpha(0.55f),
                                Actions.delay(0.1f),
                                Actions.alpha(0),
                                Actions.delay(0.1f),
                                Actions.alpha(0.55f),
                                Actions.delay(0.1f),
                                Actions.alpha(0),
                                Actions.delay(0.1f),
                                Actions.alpha(0.55f),
                                Actions.delay(0.5f),
                                Actions.alpha(0),
                                Actions.delay(0.3f),
                                Actions.alpha(0.55f)
                        )));

                        letters[5].addAction(Actions.forever(Actions.sequence(
                                Actions.delay(2.0f),
                                Actions.alpha(0),
                                Actions.delay(0.1f),
                                Actions.alpha(0.55f),
                                Actions.delay(0.1f),
                                Actions.alpha(0),
                                Actions.delay(0.1f),
                                Actions.alpha(0.55f),
                                Actions.delay(0.1f),
                                Actions.alpha(0),
                                Actions.delay(0.1f),
                                Actions.alpha(0.55f),
                                Actions.delay(0.5f),
                                Actions.alpha(0),
                                Actions.delay(0.3f),
                                Actions.alpha(0.55f)
                        )));
                    }
                })
        ));
    }
}
