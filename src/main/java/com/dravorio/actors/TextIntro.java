/*
 * A collapsible story panel: a background strip with a hide/show toggle, plus a text zone that
 * unfolds sideways to reveal one page of the story with skip and next buttons. The constructor
 * builds it collapsed, with the text zone at zero x scale and the whole group dimmed. open()
 * brightens the group, unfolds the zone, then shows the text and spawns the buttons. close() fades
 * the contents, folds the zone and shrinks the group, then acts on its action code. The locked
 * flag, set at the start of each transition and cleared at its end, makes every button ignore
 * clicks mid-animation. The panel must sit on an IntroStage, since the handlers cast getStage() to
 * it.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;
import com.dravorio.intro.IntroStage;
import com.dravorio.stages.MenuStage;
import com.dravorio.utils.Loc;

public class TextIntro extends Group {
    /**
     * Action codes passed to close() and read in its final callback: ACT_NOTHING only collapses
     * and unlocks, ACT_NEXT calls IntroStage.next(), and ACT_SKIP skips to the menu.
     */
    private static final int ACT_NOTHING = 0;
    private static final int ACT_NEXT = 1;
    private static final int ACT_SKIP = 2;

    private Group textZone;
    private UIButton hideButton;
    private UIButton showButton;
    private Label text;
    private VirtualButton nextButton;
    private VirtualButton skipButton;
    /**
     * Index of the page shown, starting at 0, so the constructor reads story[0] and story needs at
     * least one entry.
     */
    private int step;
    /**
     * True while open() or close() is animating; each button handler returns early while it is
     * set. After a close with ACT_NEXT or ACT_SKIP it is never cleared, so the panel stays inert.
     */
    private boolean locked;

    public TextIntro(final String[] story) {
        TextureAtlas pngAtlas = GdxGame.getAssets().getManager().get("png/common_01.txt");
        TextureAtlas naAtlas = GdxGame.getAssets().getManager().get("na/common_01.atlas");

        Actor background = new SimpleActor(pngAtlas.findRegion("ui_back"));

        textZone = new Group();
        // Zero x scale keeps the zone folded until open() animates it to 1.
        textZone.setScaleX(0f);
        // The zone starts 8 px inside the background's right edge and extends right, tucked behind
        // the background.
        textZone.setPosition(background.getWidth() - 8, 3);

        Actor textArea = new SimpleActor(naAtlas.findRegion("ui_text_area"));
        textArea.setScale(1.1f);
        // The zone takes the area's scaled size so child layout uses scaled dimensions; for
        // example, a 400 px wide area gives a 440 px zone and a 410 px text box.
        textZone.setSize(textArea.getWidth() * textArea.getScaleX(), textArea.getHeight() * textArea.getScaleY());

        textZone.addActor(textArea);

        hideButton = new UIButton(pngAtlas.findRegion("ui_hide"), 1f) {
            @Override
            public void clicked() {
                super.clicked();
                if (locked) return;
                close(ACT_NOTHING);
            }
        };
        // Centred on the background and nudged 6 px right.
        hideButton.setPosition(background.getWidth() / 2f - hideButton.getWidth() / 2f + 6,
                background.getHeight() / 2f - hideButton.getHeight() / 2f);

        showButton = new UIButton(pngAtlas.findRegion("ui_show"), 1f) {
            @Override
            public void clicked() {
                super.clicked();
                if (locked) return;
                open();
            }
        };
        // Show and hide share one spot; only one is visible at a time, swapped at the end of
        // open() and of close().
        showButton.setPosition(hideButton.getX(), hideButton.getY());
        showButton.setVisible(false);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getFont();
        text = new Label(story[step], style);
        text.setWrap(true);
        text.setAlignment(Align.topLeft);
        // Insets: 20 px left, 10 px right, 80 px below for the button row and 5 px on top.
        text.setSize(textZone.getWidth() - 30, textZone.getHeight() - 85);
        text.setPosition(20, 80);
        text.setVisible(false);

        textZone.addActor(text);

        skipButton = new VirtualButton(200, 45, Loc.getString("skip")) {
            @Override
            public void clicked() {
                super.clicked();
                if (locked) return;
                close(ACT_SKIP);
            }
        };
        skipButton.setPosition(text.getX(), 10);
        skipButton.setVisible(false);

        nextButton = new VirtualButton(200, 45, Loc.getString("next")) {
            @Override
            public void clicked() {
                super.clicked();
                if (locked) return;
                // On the last page, next closes instead of advancing. With three pages, clicks on
                // pages 0 and 1 advance, and a click on page 2 closes with ACT_NEXT.
                if (step >= story.length - 1) {
                    close(ACT_NEXT);
                } else {
                    step++;
                    text.setText(story[step]);
                    ((IntroStage)getStage()).onNextStep(step);
                }
            }
        };
        // Right-aligned to the text box with a 5 px inset, on the same row (y = 10) as skip.
        nextButton.setPosition(text.getX() + text.getWidth() - nextButton.getWidth() - 5, 10);
        nextButton.setVisible(false);

        textZone.addActor(skipButton);
        textZone.addActor(nextButton);

        // With no duration, this sets the dimmed collapsed look at once.
        addAction(Actions.parallel(
                Actions.scaleTo(0.8f, 0.8f),
                Actions.alpha(0.7f)
        ));
        // Adding order sets drawing order, so the zone is drawn behind the background and the
        // toggles on top.
        addActor(textZone);
        addActor(background);
        addActor(hideButton);
        addActor(showButton);
    }

    public void open() {
        locked = true;
        GdxGame.getSound().playSound("panel_open");
        // Two phases: the group grows and brightens over 0.2 s, and only then does the zone unfold
        // over 0.5 s. The contents appear and the lock clears after both.
        addAction(Actions.sequence(
                Actions.parallel(
                        Actions.scaleTo(1f, 1f, 0.2f),
                        Actions.alpha(1f, 0.2f)
                ),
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

    private void showButtons() {
        // Skip appears at once and next follows 0.2 s later through a delayed group action.
        skipButton.spawn();
        addAction(Actions.sequence(
                Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        nextButton.spawn();
                    }
                })
        ));
    }

    private void close(final int action) {
        locked = true;

        GdxGame.getSound().playSound("panel_close");

        // Each item fades over 0.2 s, hides, then snaps back to alpha 1, so the next open shows it
        // at full opacity.
        text.addAction(Actions.sequence(
                Actions.alpha(0f, 0.2f),
                Actions.visible(false),
                Actions.alpha(1f)
        ));
        skipButton.addAction(Actions.sequence(
                Actions.alpha(0f, 0.2f),
                Actions.visible(false),
                Actions.alpha(1f)
        ));
        nextButton.addAction(Actions.sequence(
                Actions.alpha(0f, 0.2f),
                Actions.visible(false),
                Actions.alpha(1f)
        ));

        // The fold starts in the same frame as the fades and lasts 0.5 s, so the contents are
        // hidden before it ends.
        textZone.addAction(Actions.sequence(
                Actions.scaleTo(0f, textZone.getScaleY(), 0.5f, Interpolation.smooth),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showButton.setVisible(true);
                        hideButton.setVisible(false);

                        // Shrinks to 0.75 and dims over 0.2 s before the action code is handled.
                        addAction(Actions.sequence(
                                Actions.parallel(
                                        Actions.scaleTo(0.75f, 0.75f, 0.2f),
                                        Actions.alpha(0.7f, 0.2f)
                                ),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (action == ACT_NEXT) {
                                            ((IntroStage)getStage()).next();
                                        } else if (action == ACT_SKIP) {
                                            // Starts the intro music if it is not already playing,
                                            // before handing over to the menu stage.
                                            if (!GdxGame.getSound().isPlaying("mus_intro")) {
                                                GdxGame.getSound().playMusic("mus_intro");
                                            }

                                            ((IntroStage)getStage()).skip();
                                            ((IntroStage)getStage()).hide(new MenuStage(GdxGame.getViewport()));
                                        } else {
                                            // Only the plain hide case unlocks the panel.
                                            locked = false;
                                        }
                                    }
                                })
                        ));
                    }
                })
        ));
    }
}
