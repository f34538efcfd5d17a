/*
 * A reusable popup with three modes, chosen by a preset call before show(): a hint with title and
 * text, an ads-unavailable notice with a purchase button, or an offer to watch an ad or buy. The
 * action field written by the preset decides which buttons show() spawns and whether hide() moves
 * the desk stage to its next sub-hint. switchToHint() switches a popup that is already showing to
 * hint mode without replaying the opening animation. Every close ends with
 * confirmClose(ACT_CANCEL) on the DeskStage.
 */
package com.dravorio.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.VirtualButton;
import com.dravorio.desk.DeskStage;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class HintPopup extends Group
{
    /**
     * Mode values stored in action: presetHint sets ACTION_HINT, presetNoAds sets ACTION_NO_ADS,
     * and presetWatchAds sets ACTION_WATCH_ADS.
     */
    private static final int ACTION_HINT = 0;
    private static final int ACTION_NO_ADS = 1;
    private static final int ACTION_WATCH_ADS = 2;

    private Label title, text;
    private VirtualButton watchButton, closeButton, buyButton;
    /**
     * Starts at 0, which equals ACTION_HINT, until a preset call changes it.
     */
    private int action;

    public HintPopup()
    {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/common_01.txt");

        Actor bg = new SimpleActor(atlas.findRegion("popup_back"));
        setSize(bg.getWidth(), bg.getHeight());
        setOrigin(Align.center);
        setVisible(false);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getFont();

        title = new Label("", style);
        title.setWrap(true);
        title.setAlignment(Align.center);
        title.setFontScale(1.1f);

        text = new Label("", style);
        text.setWrap(true);
        text.setAlignment(Align.center);
        text.setFontScale(1.1f);
        // Same text box as ExitPopup: 160 px tall at (65,135), leaving room for the title above
        // and the buttons below.
        text.setSize(getWidth() - 120, 160);
        text.setPosition(65, 135);

        title.setSize(text.getWidth(), 35);
        // The title sits directly on top of the text box and is 35 px tall; its bottom is at 135 +
        // 160 = 295.
        title.setPosition(text.getX(), text.getY() + text.getHeight());

        watchButton = new VirtualButton(220, 45, Loc.getString("show_ads"))
        {
            @Override
            public void clicked()
            {
                super.clicked();
                // Asks the game to show an ad; the popup neither changes nor closes here.
                GdxGame.self().showAd(true);
            }
        };
        watchButton.setPosition(75, 70);
        watchButton.setVisible(false);

        closeButton = new VirtualButton(watchButton.getWidth(), 45, Loc.getString("close"))
        {
            @Override
            public void clicked()
            {
                super.clicked();
                HintPopup.this.hide();
            }
        };
        // Close shares watch's row at watchButton's y and is right-aligned with a 70 px margin.
        closeButton.setPosition(getWidth() - 70 - closeButton.getWidth(), watchButton.getY());
        closeButton.setVisible(false);

        buyButton = new VirtualButton(watchButton.getWidth(), 45, Loc.getString("no_ads"))
        {
            @Override
            public void clicked()
            {
                super.clicked();
                GdxGame.self().purchaseNoAds();
            }
        };
        // Centered with a 3 px offset; in watch mode it sits between the watch and close buttons.
        buyButton.setPosition(getWidth() / 2 - buyButton.getWidth() / 2 + 3, watchButton.getY());
        buyButton.setVisible(false);

        addActor(bg);
        addActor(title);
        addActor(text);
        addActor(watchButton);
        addActor(buyButton);
        addActor(closeButton);
    }

    public void presetHint(String titleText, String bodyText)
    {
        action = ACTION_HINT;
        // A null title or body shows the error string and skips Prefs.incHintUsed(), so a failed
        // hint is not counted.
        if (titleText == null || bodyText == null)
        {
            text.setText(Loc.getString("error"));
        }
        else
        {
            title.setText(titleText);
            text.setText(bodyText);
            Prefs.incHintUsed();
        }
    }

    /**
     * For a popup already on screen: hides all buttons at once, rewrites the content and spawns
     * only close. It replays no scale animation and leaves input unchanged.
     */
    public void switchToHint(String titleText, String bodyText)
    {
        watchButton.setVisible(false);
        closeButton.setVisible(false);
        buyButton.setVisible(false);

        presetHint(titleText, bodyText);
        closeButton.spawn();
    }

    public void presetNoAds()
    {
        action = ACTION_NO_ADS;
        // Two line breaks separate the message from the shared footer.
        text.setText(Loc.getString("ads_not_available") + "\n\n" + Loc.getString("ads_footer"));
    }

    public void presetWatchAds()
    {
        action = ACTION_WATCH_ADS;
        text.setText(Loc.getString("ads_watch") + "\n\n" + Loc.getString("ads_footer"));
    }

    public void show()
    {
        Gdx.input.setInputProcessor(null);
        GdxGame.getSound().playSound("popup_open");

        setScale(0.1f);
        setVisible(true);

        // delay is when the close button spawns: 0.6 s for a hint, 0.8 s in no-ads mode and 1 s in
        // watch mode, after any other buttons.
        float delay = 0.6f;
        // These action sequences run in parallel on the same group, so every timing counts from
        // the moment show() is called.
        addAction(Actions.sequence(
                Actions.scaleTo(1, 1, 0.6f, Interpolation.swingOut),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.input.setInputProcessor(getStage());
                    }
                })
        ));

        // Watch mode spawns watch at 0.6 s and buy at 0.8 s.
        if (action == ACTION_WATCH_ADS)
        {
            addAction(Actions.sequence(
                    Actions.delay(0.6f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            watchButton.spawn();
                        }
                    }),
                    Actions.delay(0.2f),
                    Actions.run(new Runnable()
                    {
                        @Override
                        public void run() {
                            buyButton.spawn();
                        }
                    })
            ));
            delay = 1;
        }
        else if (action == ACTION_NO_ADS)
        {
            // No-ads mode spawns only buy, at 0.6 s.
            addAction(Actions.sequence(
                    Actions.delay(0.6f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {

                            buyButton.spawn();
                        }
                    })
            ));
            delay = 0.8f;
        }

        addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        closeButton.spawn();
                    }
                })
        ));
    }

    public void hide()
    {
        Gdx.input.setInputProcessor(null);
        GdxGame.getSound().playSound("popup_close");

        addAction(Actions.sequence(
                Actions.scaleTo(0.1f, 0.1f, 0.4f, Interpolation.swingIn),
                Actions.visible(false),
                Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Only a closed hint moves the desk stage to its next sub-hint before
                        // confirmClose(); the ad screens just cancel.
                        if(action == ACTION_HINT)
                        {
                            ((DeskStage) getStage()).nextSubHint();
                        }
                        ((DeskStage) getStage()).confirmClose(DeskStage.ACT_CANCEL);
                    }
                })
        ));
    }
}
