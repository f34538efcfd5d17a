/*
 * Builds a four-stage exit puzzle desk and drives it through codes entered in strict order,
 * tracked by the step counter. The first code drops the screwdriver box and makes the screwdriver
 * draggable. The second lowers the green field, reveals the paper and makes the box clickable to
 * slide back up. The third powers the unlock button, whose click marks room 4 solved and returns
 * to the room. Separately, the toggle slides the code panel aside. Dropping the screwdriver onto
 * the cap unscrews the four bolts and swings the cap away.
 */
package com.dravorio.desk;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.CodePanel;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleAnimatedActor;
import com.dravorio.actors.SimpleUnlockButton;
import com.dravorio.escape.GdxGame;
import com.dravorio.escape.GdxViewport;
import com.dravorio.game.Room_04;
import com.dravorio.listeners.ScrewdriverDrag;
import com.dravorio.utils.Prefs;

public class Desk_04 extends DeskStage {

    /**
     * Each code is accepted only while step holds the matching value: 0, 1 and 2 in turn.
     */
    private static final String CODE_1 = "1321";
    private static final String CODE_2 = "9223";
    private static final String CODE_3 = "5112";

    private Actor screwdriverBox, accessDenied, paper;
    private SimpleActor screwdriver, field;
    private SimpleUnlockButton unlockButton;
    private CodePanel codePanel;
    private SimpleActor toggleCap;
    private Actor[] bolts;

    /**
     * Y of the screwdriver box before openBox drops it by 100; the box click registered in
     * fieldDown moves it back to this height.
     */
    private float sTopBorder;
    /**
     * Counts accepted codes, from 0 up to 3; isValid checks it so a code entered early or a second
     * time is not accepted here.
     */
    private int step;

    public Desk_04(Viewport viewport) {
        super(viewport, 4, 4);
    }

    @Override
    public void populate() {
        super.populate();

        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_04.txt");

        Actor exitBack = new SimpleActor(atlas.findRegion("exit_back"));
        // Centres the exit panel on x = 640, then shifts it 65 left, and places it 20 below centre
        // on y = 480; most other pieces are placed relative to this panel.
        exitBack.setPosition(640f - exitBack.getWidth() / 2f - 65f, 480f - exitBack.getHeight() / 2f - 20f);

        unlockButton = new SimpleUnlockButton(false) {
            @Override
            public void clicked() {
                // Prefs.setRoomSolved(4) runs only on this click, and the button only receives
                // power from the third code.
                super.clicked();
                Prefs.setRoomSolved(4);
                backToRoom();
            }
        };
        unlockButton.setPosition(exitBack.getX() + exitBack.getWidth() / 2f - unlockButton.getWidth() / 2f - 2f,
                                 exitBack.getY() + exitBack.getHeight() / 2f - unlockButton.getHeight() / 2f + 1f);

        accessDenied = new SimpleActor(atlas.findRegion("access_denied"));
        accessDenied.setPosition(exitBack.getX(), exitBack.getY() + 1f);
        accessDenied.setScale(1f, 0.98f);
        // Starts fully transparent so fieldDown can fade the warning in later.
        accessDenied.addAction(alpha(0f));

        Actor box = new SimpleActor(atlas.findRegion("box"));
        box.setTouchable(Touchable.disabled);
        box.setPosition(20f, 570f);

        screwdriverBox = new SimpleActor(atlas.findRegion("screwdriver_box"));
        screwdriverBox.setPosition(box.getX() + box.getWidth() / 2 - screwdriverBox.getWidth() / 2f,
                                   box.getY() + box.getHeight() / 2 - screwdriverBox.getHeight() / 2f - 20f);
        // Read after the box's position is set, so it holds the box's resting height.
        sTopBorder = screwdriverBox.getY();

        screwdriver = new SimpleActor(atlas.findRegion("screwdriver"));
        screwdriver.setOrigin(Align.center);
        screwdriver.setPosition(screwdriverBox.getX() + screwdriverBox.getWidth() / 2f - screwdriver.getWidth() / 2f,
                                screwdriverBox.getY() + screwdriverBox.getHeight() / 2f - screwdriver.getHeight() / 2f + 4f);

        paper = new SimpleActor(atlas.findRegion("paper"));
        paper.setPosition(box.getX() + box.getWidth() / 2f - paper.getWidth() / 2f, box.getY() - paper.getHeight());
        // Stays hidden until the fade-in started by the second code reaches its run step.
        paper.setVisible(false);

        field = new SimpleActor(atlas.findRegion("green_field"));
        field.setPosition(exitBack.getX() + 1f, exitBack.getY() + 4f);
        // The rectangle is taken from the field's starting bounds before any move. fieldDown later
        // slides the field down by exactly its height.
        field.enableClipping(new Rectangle(field.getX(), field.getY(), field.getWidth(), field.getHeight()));

        codePanel = new CodePanel();
        codePanel.setPosition(exitBack.getX() + exitBack.getWidth() / 2 - codePanel.getWidth() / 2f,
                              exitBack.getY() + exitBack.getHeight() / 2 - codePanel.getHeight() / 2f);

        Actor topLine = new SimpleActor(atlas.findRegion("line"));
        topLine.setPosition(exitBack.getX(), exitBack.getY() + exitBack.getHeight() + 10f);

        Actor bottomLine = new SimpleActor(atlas.findRegion("line"));
        bottomLine.setPosition(topLine.getX(), exitBack.getY() - 10f - bottomLine.getHeight());

        Actor decorLeft = new SimpleActor(atlas.findRegion("decor", 0));
        decorLeft.setPosition(box.getX(), codePanel.getY());

        Actor decorRight = new SimpleActor(atlas.findRegion("decor", 1));
        decorRight.setPosition(GdxViewport.WORLD_WIDTH - decorRight.getWidth() - 20f, codePanel.getY());

        Actor toggleBack = new SimpleActor(atlas.findRegion("toggle_back"));
        toggleBack.setPosition(exitBack.getX() + exitBack.getWidth() + 70f,
                               exitBack.getY() + exitBack.getHeight() - toggleBack.getHeight() - 30f);

        final Actor toggle = new SimpleActor(atlas.findRegion("toggle"));
        toggle.setPosition(toggleBack.getX() + 96f, toggleBack.getY() + toggleBack.getHeight() / 2f - toggle.getHeight() / 2f - 2f);
        toggle.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GdxGame.getSound().playSound("digits_slide");
                // Removing the listener first makes the toggle a one-shot control, so a second
                // click cannot restart the slide.
                toggle.clearListeners();
                // The toggle slides right by its width less 10 over 0.8 s. The code panel starts
                // moving only when that slide ends.
                toggle.addAction(sequence(moveBy(toggle.getWidth() - 10f, 0f, 0.8f, Interpolation.smooth),
                                          run(new Runnable() {
                                              @Override
                                              public void run() {
                                                  codePanelMove();
                                              }
                                          })));
                // Advances the hint at click time, not after the animations finish.
                nextHint();
            }
        });

        toggleCap = new SimpleActor(atlas.findRegion("cap"));
        toggleCap.setPosition(toggleBack.getX() + toggleBack.getWidth() / 2f - toggleCap.getWidth() / 2f,
                              toggleBack.getY() + toggleBack.getHeight() / 2f - toggleCap.getHeight() / 2f);

        Actor rightContacts = decorRightContacts(5);
        rightContacts.setY(485f);

        Actor scarLeft = decorScar(false, false, false);
        scarLeft.setPosition(decorLeft.getX() + decorLeft.getWidth() / 2f - scarLeft.getWidth() / 2f, decorLeft.getY() + decorLeft.getHeight());

        Actor scarRight = decorScar(true, true, false);
        scarRight.setPosition(toggleCap.getX() + toggleCap.getWidth() / 2f - scarRight.getWidth() / 2f, toggleCap.getY() - 10f - scarRight.getHeight());

        Actor topContacts = decorTopContacts(8);
        topContacts.setX(640f - topContacts.getWidth() / 2f);

        Array<TextureRegion> decorLight = new Array<TextureRegion>();
        for (int i = 0; i < 4; i++) {
            decorLight.add(new TextureRegion(atlas.findRegion("light", i)));
        }
        SimpleAnimatedActor light = new SimpleAnimatedActor(0.16f, decorLight, Animation.PlayMode.LOOP_PINGPONG);
        light.setPosition(decorLeft.getX() + 55f, decorLeft.getY() + 55f);
        light.start();

        // Actors draw in the order they are added, so later ones appear on top: the box covers the
        // screwdriver and its holder, and the cap is added after the toggle.
        background.addActor(topContacts);
        background.addActor(scarLeft);
        background.addActor(scarRight);
        background.addActor(rightContacts);
        background.addActor(exitBack);
        background.addActor(toggleBack);
        background.addActor(toggle);
        background.addActor(topLine);
        background.addActor(bottomLine);
        background.addActor(decorLeft);
        background.addActor(decorRight);
        background.addActor(light);
        background.addActor(unlockButton);
        background.addActor(accessDenied);
        background.addActor(field);
        background.addActor(paper);
        background.addActor(screwdriverBox);
        background.addActor(screwdriver);
        background.addActor(box);
        background.addActor(toggleCap);

        // Bolts are added after the cap so they draw over it.
        bolts = new Actor[4];
        for (int i = 0; i < bolts.length; i++) {
            bolts[i] = new SimpleActor(atlas.findRegion("bolt"));
            bolts[i].setOrigin(Align.center);
            background.addActor(bolts[i]);
        }

        // Bolt order is top-left, bottom-left, bottom-right, top-right, each inset 12 px from the
        // cap's corners. openVentilation unscrews them in this same order.
        bolts[0].setPosition(toggleCap.getX() + 12f, toggleCap.getY() + toggleCap.getHeight() - 12f - bolts[0].getHeight());
        bolts[1].setPosition(bolts[0].getX(), toggleCap.getY() + 12f);
        bolts[2].setPosition(toggleCap.getX() + toggleCap.getWidth() - bolts[2].getWidth() - 12f, bolts[1].getY());
        bolts[3].setPosition(bolts[2].getX(), bolts[0].getY());

        // the cap swings around the centre of the last bolt
        toggleCap.setOrigin(bolts[3].getX() + bolts[3].getWidth() / 2f - toggleCap.getX(),
                            bolts[3].getY() + bolts[3].getHeight() / 2f - toggleCap.getY());

        // Added last so the code panel draws above every bolt and the cap.
        background.addActor(codePanel);
    }

    private void openBox() {
        GdxGame.getSound().playSound("screw_open");
        // Box and screwdriver both drop 100 over 0.8 s, so they stay aligned while falling.
        screwdriverBox.addAction(moveBy(0f, -100f, 0.8f, Interpolation.bounceOut));
        screwdriver.addAction(sequence(moveBy(0f, -100f, 0.8f, Interpolation.bounceOut),
                                       run(new Runnable() {
                                           @Override
                                           public void run() {
                                               // Dragging is attached only after the fall ends, so
                                               // the screwdriver cannot be grabbed mid-animation.
                                               screwdriver.addListener(new ScrewdriverDrag(screwdriver));
                                           }
                                       })));
    }

    public boolean screwdriverCheck() {
        // Tests the two hitbox polygons for overlap, so any contact between the screwdriver and
        // the cap counts.
        return Intersector.overlapConvexPolygons(screwdriver.getHitbox(), toggleCap.getHitbox());
    }

    public void screwdriverCheckValid() {
        // Dropping all listeners ends dragging before the screwdriver fades out over 0.2 s and is
        // hidden.
        screwdriver.clearListeners();
        screwdriver.addAction(sequence(alpha(0f, 0.2f), visible(false)));
        openVentilation();
    }

    private void fieldDown() {
        GdxGame.getSound().playSound("laser_on");
        // The field moves down its own height over 3.4 s with a swing-in ease.
        field.addAction(moveBy(0f, -field.getHeight(), 3.4f, Interpolation.swingIn));
        // The action is queued on the warning actor. After 3 s it shows the paper and arms the box
        // click, then the warning fades in over 1.3 s.
        accessDenied.addAction(sequence(delay(3f),
                                        run(new Runnable() {
                                            @Override
                                            public void run() {
                                                paper.setVisible(true);
                                                screwdriverBox.addListener(new ClickListener() {
                                                    @Override
                                                    public void clicked(InputEvent event, float x, float y) {
                                                        super.clicked(event, x, y);
                                                        // One-shot, as with the toggle: the listener is
                                                        // removed before the box slides back to sTopBorder.
                                                        screwdriverBox.clearListeners();
                                                        GdxGame.getSound().playSound("slider_screw_start");
                                                        screwdriverBox.addAction(moveTo(screwdriverBox.getX(), sTopBorder, 2f, Interpolation.bounceOut));
                                                        nextHint();
                                                    }
                                                });
                                            }
                                        }),
                                        alpha(1f, 1.3f, Interpolation.bounceOut)));
    }

    private void codePanelMove() {
        // The panel moves right by its width less 22 over 3 s; only when it stops does the cap
        // fade out over 0.3 s.
        codePanel.addAction(sequence(moveBy(codePanel.getWidth() - 22f, 0f, 3f, Interpolation.smooth),
                                     run(new Runnable() {
                                         @Override
                                         public void run() {
                                             toggleCap.addAction(alpha(0f, 0.3f));
                                         }
                                     })));
    }

    private void openVentilation() {
        GdxGame.getSound().playSound("screw_unscrew");
        nextHint();

        // The local float delay shares its name with the statically imported delay method; Java
        // keeps methods and variables apart, so delay(delay) calls the action with the running
        // value.
        float delay = 0f;
        // Each bolt starts 0.9 s after the previous one: at 0, 0.9, 1.8 and 2.7 s. Each turns a
        // full -360° in 0.8 s, fades in 0.2 s, then hides, so one bolt finishes just as the next
        // starts.
        for (int i = 0; i < bolts.length; i++) {
            bolts[i].addAction(sequence(delay(delay), rotateBy(-360f, 0.8f), alpha(0f, 0.2f), visible(false)));
            delay += 0.9f;
        }
        // After the loop delay is 3.6 s, so the cap waits for the last bolt to vanish. It rotates
        // to 15° about the last bolt's centre, then drops 110.
        toggleCap.addAction(sequence(delay(delay), rotateTo(15f, 1.2f, Interpolation.swingOut), moveBy(0f, -110f, 0.4f, Interpolation.smooth)));
    }

    // the three codes only work in order, each one unlocking the next stage
    @Override
    public boolean isValid(String pass) {
        // The code and the step must both match. A correct code out of order, or repeated after
        // step advanced, falls through to super.isValid.
        if (pass.equals(CODE_1) && step == 0) {
            step++;
            openBox();
            nextHint();
            return true;
        } else if (pass.equals(CODE_2) && step == 1) {
            step++;
            fieldDown();
            nextHint();
            return true;
        } else if (pass.equals(CODE_3) && step == 2) {
            step++;
            // The last stage calls no nextHint.
            disableReserveProtect();
            return true;
        }
        return super.isValid(pass);
    }

    private void disableReserveProtect() {
        unlockButton.powerOn();
        GdxGame.getSound().playSound("laser_off");
        // Fades the warning over 0.4 s, then hides it so it no longer covers the unlock button.
        accessDenied.addAction(sequence(alpha(0f, 0.4f), visible(false)));
    }

    @Override
    public void backToRoom() {
        super.backToRoom();
        // The 1.6 s delay leaves time before the room stage is built and shown through hide.
        addAction(sequence(delay(1.6f),
                           run(new Runnable() {
                               @Override
                               public void run() {
                                   hide(new Room_04(getViewport()));
                               }
                           })));
    }
}
