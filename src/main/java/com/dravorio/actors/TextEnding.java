/*
 * Shows an ending story as a collapsible panel. A fixed back piece holds hide/show toggle buttons,
 * and a text zone opens sideways from it by animating its x scale from 0 to 1. While open, a Next
 * button pages through the story strings and tells the stage each new page index. On the last
 * page, Next is replaced by a restart button, or by a gallery button when the panel is shown from
 * the gallery. close() collapses the panel and then acts on the chosen button: it reloads the
 * checkpoint room, returns to the gallery or goes back to the menu. A locked flag ignores clicks
 * while an open or close animation runs.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.endings.EndingStage;
import com.dravorio.escape.GdxGame;
import com.dravorio.game.RoomStage;
import com.dravorio.stages.Gallery;
import com.dravorio.stages.MenuStage;
import com.dravorio.stages.SimpleStage;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class TextEnding extends Group {
    /**
     * Action codes passed to close(), saying what happens after the panel has collapsed.
     */
    private static final int ACT_NOTHING = 0;
    private static final int ACT_RESTART = 1;
    private static final int ACT_TO_MENU = 2;

    private UIButton hideButton, showButton;
    private Group textZone;
    private Label text;
    private String[] story;
    /**
     * Index of the shown story page. It starts at 0, so st must contain at least one string.
     */
    private int step;
    private boolean locked;
    private VirtualButton nextButton, restartButton, toMenuButton;
    private boolean gallery;

    public TextEnding(boolean gallery, String[] st) {
        this.gallery = gallery;
        story = st;

        TextureAtlas pngAtlas = GdxGame.getAssets().getManager().get("png/common_01.txt");
        TextureAtlas naAtlas = GdxGame.getAssets().getManager().get("na/common_01.atlas");

        Actor back = new SimpleActor(pngAtlas.findRegion("ui_back"));

        textZone = new Group();
        // An x scale of 0 hides the text zone until open() expands it.
        textZone.setScaleX(0);
        // The zone starts 8 px before the right edge of the back piece, and the back piece is
        // added after it, so it overlaps the zone's left edge.
        textZone.setPosition(back.getWidth() - 8, 3);
        Actor textArea = new SimpleActor(naAtlas.findRegion("ui_text_area"));
        textArea.setScale(1.1f);
        textZone.setSize(textArea.getWidth() * textArea.getScaleX(),
                textArea.getHeight() * textArea.getScaleY());
        textZone.addActor(textArea);

        hideButton = new UIButton(pngAtlas.findRegion("ui_hide"), 1) {
            @Override
            public void clicked() {
                super.clicked();
                if (locked) return;
                close(ACT_NOTHING);
            }
        };
        hideButton.setPosition(
                back.getWidth() / 2 - hideButton.getWidth() / 2 + 6,
                back.getHeight() / 2 - hideButton.getHeight() / 2);

        showButton = new UIButton(pngAtlas.findRegion("ui_show"), 1) {
            @Override
            public void clicked() {
                super.clicked();
                if (locked) return;
                open();
            }
        };
        showButton.setPosition(hideButton.getX(), hideButton.getY());
        showButton.setVisible(false);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getFont();
        text = new Label(story[step], style);
        text.setWrap(true);
        text.setAlignment(Align.topLeft);
        text.setSize(textZone.getWidth() - 15 * 2, textZone.getHeight() - 85);
        text.setPosition(20, 80);
        text.setVisible(false);
        textZone.addActor(text);

        nextButton = new VirtualButton(220, 45, Loc.getString("next")) {
            @Override
            public void clicked() {
                super.clicked();
                if (locked) return;

                // The page advances only while pages remain. Once the last page is reached, Next
                // hides and restart appears. For example, with three pages, the second click shows
                // page 2 and swaps the buttons.
                if (step < story.length - 1) {
                    step++;
                    text.setText(story[step]);
                    ((EndingStage)getStage()).onNextStep(step);
                }
                if (step == story.length - 1) {
                    nextButton.setVisible(false);
                    restartButton.spawn();
                }
            }
        };
        // Next and restart share one spot at the right of the text area, 5 px in from its edge.
        // To-menu sits at the left, level with them.
        nextButton.setPosition(
                text.getX() + text.getWidth() - nextButton.getWidth() - 5, 10);
        nextButton.setVisible(false);

        restartButton = new VirtualButton(220, 45,
                Loc.getString(gallery ? "to_gallery" : "restart")) {
            @Override
            public void clicked() {
                super.clicked();
                if (locked) return;
                close(ACT_RESTART);
            }
        };
        restartButton.setPosition(nextButton.getX(), nextButton.getY());
        restartButton.setVisible(false);

        toMenuButton = new VirtualButton(220, 45, Loc.getString("to_menu")) {
            @Override
            public void clicked() {
                super.clicked();
                if (locked) return;
                close(ACT_TO_MENU);
            }
        };
        toMenuButton.setPosition(text.getX(), nextButton.getY());
        toMenuButton.setVisible(false);

        textZone.addActor(restartButton);
        textZone.addActor(nextButton);
        textZone.addActor(toMenuButton);

        // The panel starts in its collapsed look, shrunk to 0.8 and partly transparent.
        addAction(Actions.parallel(Actions.scaleTo(0.8f, 0.8f), Actions.alpha(0.7f)));
        addActor(textZone);
        addActor(back);
        addActor(hideButton);
        addActor(showButton);
    }

    /**
     * Grows the whole panel to full size and opacity, then widens the text zone. Only after both
     * steps does it reveal the text and buttons and unlock clicks.
     */
    public void open() {
        locked = true;
        GdxGame.getSound().playSound("panel_open");
        addAction(Actions.sequence(
                Actions.parallel(
                        Actions.scaleTo(1f, 1f, 0.2f),
                        Actions.alpha(1f, 0.2f)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        textZone.addAction(Actions.sequence(
                                Actions.scaleTo(1f, textZone.getScaleY(), 0.5f, Interpolation.smooth),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        showButton.setVisible(false);
                                        hideButton.setVisible(true);
                                        text.setVisible(true);
                                        showButtons();
                                        locked = false;
                                    }
                                })
                        ));
                    }
                })
        ));
    }

    /**
     * To-menu appears first. After 0.2 s, Next appears if there is more than one page and the last
     * is not yet reached; otherwise restart appears.
     */
    private void showButtons() {
        toMenuButton.spawn();
        addAction(Actions.sequence(
                Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (story.length > 1 && step != story.length - 1) {
                            nextButton.spawn();
                        } else {
                            restartButton.spawn();
                        }
                    }
                })
        ));
    }

    /**
     * Stops each ending and ambience track listed here before the scene changes.
     */
    private void stopEndingMusic() {
        GdxGame.self().setAdsIsComing();
        GdxGame.getSound().stopMusic("mus_ending", true);
        GdxGame.getSound().stopMusic("dino_amb", true);
        GdxGame.getSound().stopMusic("dino_steps", true);
        GdxGame.getSound().stopMusic("time_amb", true);
        GdxGame.getSound().stopMusic("fly_amb", true);
        GdxGame.getSound().stopMusic("laser_alarm", true);
        GdxGame.getSound().stopMusic("amb_sphere", true);
    }

    /**
     * Text and buttons fade out, are hidden, and then get their alpha reset to 1, so a later open
     * shows them fully opaque. Only the right-hand button that is visible is faded.
     */
    private void close(final int action) {
        locked = true;
        GdxGame.getSound().playSound("panel_close");
        text.addAction(Actions.sequence(
                Actions.alpha(0, 0.2f),
                Actions.visible(false),
                Actions.alpha(1)));
        toMenuButton.addAction(Actions.sequence(
                Actions.alpha(0, 0.2f),
                Actions.visible(false),
                Actions.alpha(1)));
        if (restartButton.isVisible()) {
            restartButton.addAction(Actions.sequence(
                    Actions.alpha(0, 0.2f),
                    Actions.visible(false),
                    Actions.alpha(1)));
        } else {
            nextButton.addAction(Actions.sequence(
                    Actions.alpha(0, 0.2f),
                    Actions.visible(false),
                    Actions.alpha(1)));
        }
        // After the zone collapses, the show and hide buttons swap, and the panel shrinks to 0.75
        // and partial transparency before the action runs.
        textZone.addAction(Actions.sequence(
                Actions.scaleTo(0, textZone.getScaleY(), 0.5f, Interpolation.smooth),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showButton.setVisible(true);
                        hideButton.setVisible(false);
                        addAction(Actions.sequence(
                                Actions.parallel(
                                        Actions.scaleTo(0.75f, 0.75f, 0.2f),
                                        Actions.alpha(0.7f, 0.2f)),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (gallery) {
                                            backFromGallery(action);
                                            return;
                                        }
                                        // Going to the menu stores the runtime's dirFrom as the
                                        // direction and resets the runtime after the menu stage is
                                        // requested.
                                        if (action == ACT_TO_MENU) {
                                            stopEndingMusic();
                                            GdxGame.getSound().playMusic("mus_intro");
                                            Prefs.setDirection(GdxGame.getRuntime().dirFrom);
                                            ((SimpleStage)getStage()).hide(new MenuStage(GdxGame.getViewport()));
                                            GdxGame.getRuntime().reset();
                                        } else if (action == ACT_RESTART) {
                                            stopEndingMusic();
                                            GdxGame.getSound().playMusic("mus_main");
                                            // Restart reopens the room for the saved checkpoint
                                            // number.
                                            GdxGame.self().switchStage(RoomStage.getRoomByNum(Prefs.getCheckpoint()));
                                        } else {
                                            // Hiding leaves the panel in place, so clicks are
                                            // unlocked again for the show button.
                                            locked = false;
                                        }
                                    }
                                })
                        ));
                    }
                })
        ));
    }

    /**
     * The gallery variant of close: to-menu goes to the menu, restart opens the gallery again, and
     * both play the intro music. Hiding only unlocks clicks.
     */
    private void backFromGallery(int action) {
        if (action == ACT_TO_MENU) {
            stopEndingMusic();
            GdxGame.getSound().playMusic("mus_intro");
            ((SimpleStage)getStage()).hide(new MenuStage(GdxGame.getViewport()));
        } else if (action == ACT_RESTART) {
            stopEndingMusic();
            GdxGame.getSound().playMusic("mus_intro");
            ((SimpleStage)getStage()).hide(new Gallery(GdxGame.getViewport(), true));
        } else {
            locked = false;
        }
    }
}
