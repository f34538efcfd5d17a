/*
 * Builds a routing puzzle where a lamp travels between 21 linked buttons; reaching button 6 powers
 * the unlock button, which marks room 2 solved and returns to the room. populate lays out the
 * buttons, their links, the lamp and the decorative animations, and ready animates the buttons in.
 * buttonClick moves the lamp from the button held in current to a clicked neighbour. A link whose
 * colour is neither Link.COLOR_NONE nor the lamp's colour makes resetLamp blow the lamp up and
 * send it back to the start. actionLock blocks clicks until each move or reset animation ends, and
 * from the second sub-hint on, showPath replays the solution route as fading circles.
 */
package com.dravorio.desk;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.Link;
import com.dravorio.actors.LinkButton;
import com.dravorio.actors.MovingLamp;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleAnimatedActor;
import com.dravorio.actors.SimpleCircle;
import com.dravorio.actors.SimpleUnlockButton;
import com.dravorio.escape.GdxGame;
import com.dravorio.game.Room_02;
import com.dravorio.utils.Prefs;

public class Desk_02 extends DeskStage {

    /**
     * Rest position of the lamp, outside the button grid; resetLamp puts it back here.
     */
    private static final float BASE_X = 81f;
    private static final float BASE_Y = 266f;
    /**
     * Seconds for a move with distance scale 1; buttonClick multiplies it by Link.distanceScale,
     * so the 3f links between buttons 19 and 20 take 1.05 s.
     */
    private static final float STEP_DUR = 0.35f;

    /**
     * Index of the button the lamp sits on, or -1 while it is at BASE_X/BASE_Y; from -1 only
     * button 0 can be entered.
     */
    private int current = -1;
    private LinkButton[] buttons;
    private MovingLamp lamp;
    /**
     * One hint circle per entry of the solution path, so buttons the path visits twice get two
     * circles.
     */
    private Actor[] circles;
    /**
     * Explosion that resetLamp places on the lamp when a move fails.
     */
    private SimpleAnimatedActor exp;
    /**
     * Cap animation over the unlock button, started when the lamp reaches button 6.
     */
    private SimpleAnimatedActor unlockBlock;

    private SimpleUnlockButton unlockButton;

    public Desk_02(Viewport viewport) {
        super(viewport, 2, 2);
    }

    @Override
    public void populate() {
        super.populate();

        TextureAtlas backAtlas = GdxGame.getAssets().getManager().get("na/desk_02.atlas");
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_02.txt");

        SimpleActor back = new SimpleActor(backAtlas.findRegion("back"));
        // Clicking the powered unlock button records room 2 as solved before leaving.
        unlockButton = new SimpleUnlockButton(false) {
            @Override
            public void clicked() {
                super.clicked();
                Prefs.setRoomSolved(2);
                backToRoom();
            }
        };
        unlockButton.setPosition(1116f, 459f);

        Array<TextureRegion> frames = new Array<>();
        for (int i = 0; i < 5; i++) {
            frames.add(new TextureRegion(atlas.findRegion("cap", i)));
        }
        unlockBlock = new SimpleAnimatedActor(0.08f, frames, Animation.PlayMode.NORMAL);
        // Disabled so touches pass through the cap to the unlock button drawn beneath it.
        unlockBlock.setTouchable(Touchable.disabled);
        unlockBlock.setPosition(
                unlockButton.getX() + unlockButton.getWidth() / 2f - unlockBlock.getWidth() / 2f,
                unlockButton.getY() + unlockButton.getHeight() / 2f - unlockBlock.getHeight() / 2f
        );

        lamp = new MovingLamp();
        lamp.setPosition(BASE_X, BASE_Y);

        background.addActor(back);
        background.addActor(unlockButton);
        background.addActor(unlockBlock);

        // Links come in mirrored pairs with the same values: button 0 has Link(1, 7) and button 7
        // has Link(1, 0), and likewise for every link except 5 to 6.
        buttons = new LinkButton[21];
        buttons[0] = new LinkButton("t", 90f);
        buttons[0].setPosition(203f, 261f);
        buttons[0].setLinks(new Link[]{new Link(1, 7), new Link(2, 1)});

        buttons[1] = new LinkButton("t", 90f);
        buttons[1].setPosition(363f, 262f);
        buttons[1].setLinks(new Link[]{new Link(2, 0), new Link(1, 8), new Link(0, 2)});

        buttons[2] = new LinkButton("g", -180f);
        buttons[2].setPosition(514f, 260f);
        buttons[2].setLinks(new Link[]{new Link(0, 1), new Link(0, 9)});

        buttons[3] = new LinkButton("g", 90f);
        buttons[3].setPosition(675f, 260f);
        buttons[3].setLinks(new Link[]{new Link(0, 10), new Link(0, 4)});

        buttons[4] = new LinkButton("t", 90f);
        buttons[4].setPosition(827f, 262f);
        buttons[4].setLinks(new Link[]{new Link(0, 3), new Link(0, 11), new Link(2, 5)});

        buttons[5] = new LinkButton("t", 90f);
        buttons[5].setPosition(983f, 262f);
        buttons[5].setLinks(new Link[]{new Link(2, 4), new Link(1, 12), new Link(2, 6)});

        // Button 6 ends the route: it has no links, so once the lamp is there no further move is
        // found, and buttonClick powers the unlock button on arriving.
        buttons[6] = new LinkButton("end", 0f);
        buttons[6].setPosition(1144f, 262f);
        buttons[6].setLinks(new Link[0]);

        buttons[7] = new LinkButton("t", 0f);
        buttons[7].setPosition(210f, 389f);
        buttons[7].setLinks(new Link[]{new Link(1, 0), new Link(1, 8), new Link(2, 13)});

        buttons[8] = new LinkButton("cross", 0f);
        buttons[8].setPosition(360f, 390f);
        buttons[8].setLinks(new Link[]{new Link(1, 7), new Link(1, 1), new Link(2, 9), new Link(2, 14)});

        buttons[9] = new LinkButton("t", -180f);
        buttons[9].setPosition(510f, 390f);
        buttons[9].setLinks(new Link[]{new Link(2, 8), new Link(0, 2), new Link(2, 15)});

        buttons[10] = new LinkButton("t", 0f);
        buttons[10].setPosition(677f, 385f);
        buttons[10].setLinks(new Link[]{new Link(0, 3), new Link(2, 11), new Link(1, 16)});

        buttons[11] = new LinkButton("cross", 0f);
        buttons[11].setPosition(822f, 388f);
        buttons[11].setLinks(new Link[]{new Link(2, 10), new Link(0, 4), new Link(1, 12), new Link(2, 17)});

        buttons[12] = new LinkButton("t", -180f);
        buttons[12].setPosition(971f, 388f);
        buttons[12].setLinks(new Link[]{new Link(1, 11), new Link(1, 5), new Link(2, 18)});

        buttons[13] = new LinkButton("g", 0f);
        buttons[13].setPosition(207f, 532f);
        buttons[13].setLinks(new Link[]{new Link(2, 7), new Link(1, 14)});

        buttons[14] = new LinkButton("cross", 0f);
        buttons[14].setPosition(359f, 535f);
        buttons[14].setLinks(new Link[]{new Link(1, 13), new Link(2, 8), new Link(1, 15), new Link(1, 19)});

        buttons[15] = new LinkButton("t", -90f);
        buttons[15].setPosition(518f, 528f);
        buttons[15].setLinks(new Link[]{new Link(1, 14), new Link(2, 9), new Link(0, 16)});

        buttons[16] = new LinkButton("t", -90f);
        buttons[16].setPosition(671f, 529f);
        buttons[16].setLinks(new Link[]{new Link(0, 15), new Link(1, 10), new Link(2, 17)});

        buttons[17] = new LinkButton("cross", 0f);
        buttons[17].setPosition(821f, 538f);
        buttons[17].setLinks(new Link[]{new Link(2, 16), new Link(2, 11), new Link(1, 20), new Link(0, 18)});

        buttons[18] = new LinkButton("g", -90f);
        buttons[18].setPosition(971f, 532f);
        buttons[18].setLinks(new Link[]{new Link(0, 17), new Link(2, 12)});

        buttons[19] = new LinkButton("g", 0f);
        buttons[19].setPosition(366f, 661f);
        // The third argument 3f is the distance scale of this long link, which lengthens the move
        // and adds a second move sound in buttonClick.
        buttons[19].setLinks(new Link[]{new Link(1, 14), new Link(2, 20, 3f)});

        buttons[20] = new LinkButton("g", -90f);
        buttons[20].setPosition(813f, 661f);
        buttons[20].setLinks(new Link[]{new Link(2, 19, 3f), new Link(1, 17)});

        // Buttons start at 0.1 scale and fully transparent; ready later grows them in.
        for (int i = 0; i < buttons.length; i++) {
            background.addActor(buttons[i]);
            buttons[i].setIndex(i);
            buttons[i].addAction(sequence(scaleTo(0.1f, 0.1f), alpha(0f)));
        }

        // Added after the buttons so the lamp draws over them.
        background.addActor(lamp);

        // frames is reused: cleared before loading the explosion frames and again for the light
        // frames.
        frames.clear();
        for (int i = 0; i < 5; i++) {
            frames.add(atlas.findRegion("exp", i));
        }
        exp = new SimpleAnimatedActor(0.08f, frames, Animation.PlayMode.NORMAL);
        exp.setTouchable(Touchable.disabled);
        // Transparent until resetLamp fades it in.
        exp.addAction(alpha(0f));

        frames.clear();
        for (int i = 0; i < 4; i++) {
            frames.add(atlas.findRegion("light", i));
        }
        SimpleAnimatedActor light = new SimpleAnimatedActor(0.08f, frames, Animation.PlayMode.LOOP);
        light.setPosition(22f, 390f);
        light.start();

        final SimpleActor capLeft = new SimpleActor(atlas.findRegion("cap_left"));
        capLeft.setPosition(23f, 642f);
        final SimpleActor capRight = new SimpleActor(atlas.findRegion("cap_right"));
        capRight.setPosition(130f, capLeft.getY());

        // Endless piston loop: the left cap rises 20 px over 1 s, snaps back in 0.08 s, then kicks
        // the right cap 25 px; the 1.2 s wait outlasts the right cap's 1.1 s bounce, so its moves
        // never pile up, and one cycle lasts 2.28 s.
        capLeft.addAction(forever(sequence(
                run(new Runnable() {
                    @Override
                    public void run() {
                        GdxGame.getSound().playSound("piston");
                    }
                }),
                moveBy(0f, 20f, 1f, Interpolation.smooth), moveBy(0f, -20f, 0.08f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        capRight.addAction(sequence(moveBy(25f, 0f, 0.1f), moveBy(-25f, 0f, 1f, Interpolation.bounceOut)));
                    }
                }),
                delay(1.2f)
        )));

        // Button indices along the solution path, shown as hint circles
        final int[] path = {0, 7, 13, 14, 8, 1, 2, 9, 15, 16, 10, 3, 4, 11, 10, 16, 15, 9, 2, 1, 8, 14, 19, 20, 17, 18, 12, 5, 6};
        // The path has 29 entries, so 29 circles are built.
        circles = new Actor[path.length];
        for (int i = 0; i < circles.length; i++) {
            Actor act = new SimpleCircle(10, new Color(1f, 1f, 1f, 1f));
            act.setTouchable(Touchable.disabled);
            act.setOrigin(Align.center);
            act.addAction(alpha(0f));
            // Centres the circle on its path button.
            act.setPosition(
                    buttons[path[i]].getX() + buttons[path[i]].getWidth() / 2f - act.getWidth() / 2f,
                    buttons[path[i]].getY() + buttons[path[i]].getHeight() / 2f - act.getHeight() / 2f
            );
            circles[i] = act;
            background.addActor(act);
        }

        // Caps, light and explosion are added last so they draw above the lamp and the hint
        // circles.
        background.addActor(capLeft);
        background.addActor(capRight);
        background.addActor(light);
        background.addActor(exp);
    }

    /**
     * Counts sub-hint requests; the route is shown only from the second request on.
     */
    private int subHintCount;

    @Override
    public void nextSubHint() {
        super.nextSubHint();
        subHintCount++;
        // The first sub-hint does only what DeskStage does; each later one replays the whole path.
        if (subHintCount > 1) {
            showPath();
        }
    }

    private void showPath() {
        // Circle i starts at 0.4 + 0.8·i s, so the 29th circle starts at 22.8 s.
        float delay = 0.4f;
        for (int i = 0; i < circles.length; i++) {
            final Actor act = circles[i];
            // Each circle is reset to zero scale, fades to 0.9 over 0.2 s while it swings out to
            // full size over 0.9 s, then fades out over 0.4 s.
            act.addAction(sequence(
                    delay(delay),
                    scaleTo(0f, 0f),
                    parallel(alpha(0.9f, 0.2f), scaleTo(1f, 1f, 0.9f, Interpolation.swingOut)),
                    alpha(0f, 0.4f)
            ));
            delay += 0.8f;
        }
    }

    @Override
    public void ready() {
        super.ready();
        // Buttons appear 0.1 s apart, so button 20 starts at 2.0 s; each one fades in over 0.4 s
        // while bouncing up from the 0.1 scale set in populate.
        float delay = 0f;
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].addAction(sequence(delay(delay), parallel(alpha(1f, 0.4f), scaleTo(1f, 1f, 0.8f, Interpolation.bounceOut))));
            delay += 0.1f;
        }
    }

    /**
     * True while a lamp move or reset is running; buttonClick ignores clicks until the last step
     * of that animation clears it.
     */
    private boolean actionLock;

    private void resetLamp() {
        // Stops the move and scale still running from buttonClick, so the lamp blows up partway
        // along the link.
        lamp.clearActions();
        GdxGame.getSound().playSound("gates_blow");
        // Centres the explosion on the lamp's current position.
        exp.setPosition(
                lamp.getX() + lamp.getWidth() / 2f - exp.getWidth() / 2f,
                lamp.getY() + lamp.getHeight() / 2f - exp.getHeight() / 2f
        );
        // Rewinds the explosion so it plays from its first frame on every failure.
        exp.setCurrentFrame(0);
        exp.start();
        exp.addAction(sequence(alpha(1f, 0.2f), delay(0.2f), alpha(0f, 0.2f)));
        // The lamp fades out, jumps back to the start at 0.1 scale with its colour reset, and
        // grows back over 0.6 s; only then is actionLock released, about 0.8 s after the reset.
        lamp.addAction(sequence(
                alpha(0f, 0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        lamp.setPosition(BASE_X, BASE_Y);
                        lamp.setScale(0.1f, 0.1f);
                        lamp.resetColor();
                    }
                }),
                alpha(1f), scaleTo(1f, 1f, 0.6f, Interpolation.elasticOut),
                run(new Runnable() {
                    @Override
                    public void run() {
                        actionLock = false;
                    }
                })
        ));
        // Set at once, so the next move must begin again at button 0.
        current = -1;
    }

    public void buttonClick(final int index) {
        // Clicks during any lamp animation are dropped, sound included.
        if (actionLock) return;
        GdxGame.getSound().playSound("btn_metal");
        if (current != -1) {
            LinkButton target = null;
            Link link = null;
            // Scans the current button's links for one whose endPoint is the clicked index; a
            // button that is not a neighbour leaves target null, and only the click sound plays.
            for (int j = 0; j < buttons[current].links.length; j++) {
                link = buttons[current].links[j];
                if (link.endPoint == index) {
                    target = buttons[index];
                    break;
                }
            }

			if (target != null) {
				actionLock = true;
				final LinkButton finalTarget = target;
				// Lamp position that centres it on the target button.
				final float x = target.getX() + target.getWidth() / 2f - lamp.getWidth() / 2f;
				final float y = target.getY() + target.getHeight() / 2f - lamp.getHeight() / 2f;
				// Move time grows with the link's distance scale: 0.35 s for scale 1 and 1.05 s
				// for 3f, while the lamp swells to 1.1.
				lamp.addAction(parallel(scaleTo(1.1f, 1.1f, 0.1f), moveTo(x, y, link.distanceScale*STEP_DUR)));
				// After 0.1 s the previous button is released and current becomes the target, even
				// if the move then fails on colour.
				lamp.addAction(sequence(
						delay(0.1f),
						run(new Runnable() {
									public void run() {
										buttons[current].unlockStates();
										current = index;
									}
								}
						)
				));
				GdxGame.getSound().playSound("gates_move");
				// The move completes when the link has no colour or matches the lamp's colour;
				// otherwise the else branch resets the lamp.
				if (link.color == Link.COLOR_NONE || link.color == lamp.getLampColor()) {
					final Link finalLink = link;
					// Halfway along, a coloured link switches the lamp's colour and a link with a
					// scale above 1 plays a second move sound; at 0.9 of the travel time the lamp
					// shrinks back over 0.1 s. For scale 1 the switch comes at 0.175 s and the
					// release at 0.415 s.
					lamp.addAction(sequence(
							delay(link.distanceScale*STEP_DUR*0.5f),
							run(new Runnable() {
										public void run() {
											if(finalLink.color != Link.COLOR_NONE) lamp.switchColor();
											if(finalLink.distanceScale > 1) GdxGame.getSound().playSound("gates_move");
										}
									}
							),
							delay(link.distanceScale*STEP_DUR*0.4f), scaleTo(1f, 1f, 0.1f),
							run(new Runnable() {
										public void run() {
											finalTarget.lockStates();
											actionLock = false;
											// Arriving on button 6 starts the cap animation and
											// powers the unlock button.
											if (index == 6) {

												GdxGame.getSound().playSound("btn_solved_open");

												unlockBlock.start();
												unlockButton.powerOn();
											}
										}
									}
							)
					));
				} else {
					// Wrong colour for this link: the lamp blows up and returns to the start
					lamp.addAction(sequence(
							delay(link.distanceScale*STEP_DUR*0.4f),
							run(new Runnable() {
										// Fires 0.4 of the way along the link, for example 0.14 s
										// into a scale-1 move.
										public void run() {
											resetLamp();
										}
									}
							)
					));
				}
			}
        } else if (index == 0) {
            // With no current button only button 0 is accepted; any other click just plays the
            // button sound.
            actionLock = true;
            current = index;
            final float x = buttons[index].getX() + buttons[index].getWidth() / 2f - lamp.getWidth() / 2f;
            final float y = buttons[index].getY() + buttons[index].getHeight() / 2f - lamp.getHeight() / 2f;
            GdxGame.getSound().playSound("gates_move");
            lamp.addAction(parallel(scaleTo(1.1f, 1.1f, 0.1f), moveTo(x, y, STEP_DUR)));
            // Same timing as a scale-1 move, but entering button 0 always switches the lamp's
            // colour.
            lamp.addAction(sequence(
                    delay(STEP_DUR*0.5f),
                    run(new Runnable() {
                                public void run() {
                                    lamp.switchColor();
                                }
                            }
                    ),
                    delay(STEP_DUR*0.4f), scaleTo(1f, 1f, 0.1f),
                    run(new Runnable() {
                                public void run() {
                                    buttons[index].lockStates();
                                    actionLock = false;
                                }
                            }
                    )
            ));
        }
    }

    @Override
    public void backToRoom() {
        super.backToRoom();
        // Waits 1.6 s after DeskStage's exit handling before replacing this stage with room 2's.
        addAction(sequence(delay(1.6f), run(new Runnable() {
            @Override
            public void run() {
                hide(new Room_02(getViewport()));
            }
        })));
    }
}
