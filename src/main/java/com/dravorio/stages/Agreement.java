/*
 * Builds the screen that asks the player to accept the agreement before play goes on. It shows a
 * shared decorative background, a title and wrapped body text placed inside an invisible 862×486
 * panel, three option buttons on the left that only play a sound, and two buttons along the
 * panel's bottom edge. populate lays everything out with both bottom buttons hidden, and ready
 * then spawns them one after the other. Agreeing records acceptance in Prefs and hands the stage
 * on to the first intro; the other button opens the policy page through Gdx.net.openURI.
 */
package com.dravorio.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.EnergyBar;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleCircle;
import com.dravorio.actors.VirtualButton;
import com.dravorio.escape.GdxGame;
import com.dravorio.intro.Intro_01;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class Agreement extends SimpleStage {

    private static final String POLICY_URL = "https://policy.example/privacy-policy";

    /**
     * Kept as fields because ready spawns them after populate has created them, so populate has to
     * run first.
     */
    private VirtualButton agreeButton;
    private VirtualButton moreButton;

    public Agreement(Viewport viewport) {
        super(viewport);
    }

    @Override
    public void populate() {
        super.populate();
        TextureAtlas buttons = GdxGame.getAssets().getManager().get("png/common_01.txt", TextureAtlas.class);

        addBackground(this);

        // Frames 0 and 1 of one region give the up and down looks, and the same two drawables are
        // shared by all three buttons, so they look identical.
        Drawable up = new Image(buttons.findRegion("options_btn", 0)).getDrawable();
        Drawable down = new Image(buttons.findRegion("options_btn", 1)).getDrawable();
        Button b1 = new Button(up, down);
        b1.setPosition(128, 535);
        b1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GdxGame.getSound().playSound("btn_small");
            }
        });

        Button b2 = new Button(up, down);
        // Each button is stacked under the one before it with a 2-unit gap: b2 sits at 535 minus
        // b1's height minus 2, and b3 the same distance below b2.
        b2.setPosition(128, b1.getY() - b1.getHeight() - 2);
        b2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GdxGame.getSound().playSound("btn_small");
            }
        });

        Button b3 = new Button(up, down);
        b3.setPosition(128, b2.getY() - b2.getHeight() - 2);
        b3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GdxGame.getSound().playSound("btn_small");
            }
        });

        // The panel is never added to the stage; it only supplies coordinates, spanning x 250–1112
        // and y 244–730, for placing the labels and the bottom buttons.
        Actor panel = new Actor();
        panel.setSize(862, 486);
        panel.setPosition(250, 244);

        agreeButton = new VirtualButton(500, 45, Loc.getString("agree")) {
            @Override
            public void clicked() {
                super.clicked();
                // Acceptance is stored before leaving, so Loader's agreement check skips this
                // screen on later launches.
                Prefs.acceptAgreement();
                Intro_01 intro = new Intro_01(Agreement.this.getViewport());
                intro.addStory(Loc.getString("intro_1_1"), Loc.getString("intro_1_2"), Loc.getString("intro_1_3"));
                Agreement.this.hide(intro);
            }
        };
        // Right-aligned with a 12-unit inset: x = 250 + 862 − 500 − 12 = 600, y = 244 + 12 = 256.
        agreeButton.setPosition(panel.getX() + panel.getWidth() - agreeButton.getWidth() - 12, panel.getY() + 12);
        // Starts hidden; ready spawns it 0.1 s after moreButton.
        agreeButton.setVisible(false);

        moreButton = new VirtualButton(250, agreeButton.getHeight(), Loc.getString("more")) {
            @Override
            public void clicked() {
                super.clicked();
                Gdx.net.openURI(POLICY_URL);
            }
        };
        // Reuses agreeButton's height and y so both sit on one line, inset 12 units from the
        // panel's left edge at x 262.
        moreButton.setPosition(panel.getX() + 12, agreeButton.getY());
        moreButton.setVisible(false);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getFont();

        Label title = new Label(Loc.getString("agreement_title"), style);
        title.setAlignment(Align.center);
        // Centered on the panel middle, x 681, using the width measured before the 1.1 font scale
        // is set; y lands 50 below the panel top at 680.
        title.setPosition(panel.getX() + panel.getWidth() / 2 - title.getWidth() / 2, panel.getY() + panel.getHeight() - 50);
        title.setFontScale(1.1f);

        Label text = new Label(Loc.getString("agreement_text"), style);
        text.setAlignment(Align.topLeft);
        text.setWrap(true);
        // Wrapping needs a fixed width: 862 − 60 = 802, which when centered gives x = 681 − 401 =
        // 280, with the text placed at y 630.
        text.setWidth(panel.getWidth() - 60);
        text.setFontScale(1.1f);
        text.setPosition(panel.getX() + panel.getWidth() / 2 - text.getWidth() / 2, panel.getY() + panel.getHeight() - 100);

        // Labels go on the background layer and all buttons on ui, both layers inherited from
        // SimpleStage.
        background.addActor(title);
        background.addActor(text);

        ui.addActor(b1);
        ui.addActor(b2);
        ui.addActor(b3);
        ui.addActor(moreButton);
        ui.addActor(agreeButton);
    }

    /**
     * The options look, shared with the options screen: the background, three blinking dots and
     * the energy bar.
     */
    static void addBackground(SimpleStage stage) {
        TextureAtlas common = GdxGame.getAssets().getManager().get("na/common_01.atlas", TextureAtlas.class);

        SimpleActor back = new SimpleActor(common.findRegion("options_back"));
        back.setScale(1.25f);

        // Three 4-unit green dots that the loop below fades in one at a time.
        SimpleCircle back_circle_1 = new SimpleCircle(4, Prefs.GREEN_COLOR);
        SimpleCircle back_circle_2 = new SimpleCircle(4, Prefs.GREEN_COLOR);
        SimpleCircle back_circle_3 = new SimpleCircle(4, Prefs.GREEN_COLOR);

        back_circle_1.setPosition(155, 695);
        back_circle_2.setPosition(200, 680);
        back_circle_3.setPosition(160, 640);

        // Instant alpha actions keep each dot invisible from the first frame until its turn in the
        // loop.
        back_circle_1.addAction(Actions.alpha(0));
        back_circle_2.addAction(Actions.alpha(0));
        back_circle_3.addAction(Actions.alpha(0));

        EnergyBar bar = new EnergyBar();
        bar.setPosition(1167, 437);

        // A forever loop on the stage itself: every 1.6 s the next dot fades in over 0.2 s, holds
        // 0.8 s and fades out over 0.4 s. Each 1.4 s blink ends before the next starts, and a full
        // round takes 4.8 s.
        stage.addAction(Actions.forever(Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        back_circle_1.addAction(Actions.sequence(Actions.alpha(1, 0.2f), Actions.delay(0.8f), Actions.alpha(0, 0.4f)));
                    }
                }),
                Actions.delay(1.6f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        back_circle_2.addAction(Actions.sequence(Actions.alpha(1, 0.2f), Actions.delay(0.8f), Actions.alpha(0, 0.4f)));
                    }
                }),
                Actions.delay(1.6f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        back_circle_3.addAction(Actions.sequence(Actions.alpha(1, 0.2f), Actions.delay(0.8f), Actions.alpha(0, 0.4f)));
                    }
                }),
                Actions.delay(1.6f)
        )));

        // Added in this order so the back image is drawn first, with the dots and the energy bar
        // on top of it.
        stage.background.addActor(back);
        stage.background.addActor(back_circle_1);
        stage.background.addActor(back_circle_2);
        stage.background.addActor(back_circle_3);
        stage.background.addActor(bar);
    }

    @Override
    public void ready() {
        super.ready();
        // moreButton spawns 0.1 s after ready and agreeButton 0.1 s after that, so the two appear
        // left first, then right.
        addAction(Actions.sequence(
                Actions.delay(0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        moreButton.spawn();
                    }
                }),
                Actions.delay(0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        agreeButton.spawn();
                    }
                })
        ));
    }
}
