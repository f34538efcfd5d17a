/*
 * Shows a popup with the localized "closed" text and two buttons. One button records a vote in
 * Prefs and opens the store page for the current platform; the other closes the popup. The popup
 * is built hidden. show() grows it from 10% to full size, then turns input back on for its stage
 * and spawns the buttons one after another. hide() shrinks and hides it, then hands control back
 * to the RoomStage through onPopupClose(). Input is switched off during each animation, so no
 * touch lands mid-transition.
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
import com.dravorio.escape.GdxGame;
import com.dravorio.game.RoomStage;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class ClosedPopup extends Group
{
    /**
     * Store links chosen by platform; VotePopup reuses these same constants.
     */
    public static final String AS_LINK = "itms-apps://itunes.apple.com/app/idAPP_ID";
    public static final String GP_LINK = "https://play.google.com/store/apps/details?id=com.dravorio.escape";

    private VirtualButton storeButton;
    private VirtualButton closeButton;

    public ClosedPopup()
    {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/common_01.txt");

        Actor bg = new SimpleActor(atlas.findRegion("popup_back"));
        // The popup takes the background region's size, so every child position below is measured
        // in that region's pixels.
        setSize(bg.getWidth(), bg.getHeight());
        // A centered origin makes the show and hide scale animations grow and shrink around the
        // popup's middle rather than its lower-left corner.
        setOrigin(Align.center);
        setVisible(false);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getFont();

        Label label = new Label(Loc.getString("closed"), style);
        label.setWrap(true);
        label.setAlignment(Align.left);
        label.setFontScale(1.1f);
        // The text fills the popup minus 120 px across and 160 px down. Its bottom is at y=135, so
        // it sits above the button row at y=70.
        label.setSize(getWidth() - 120, getHeight() - 160);
        label.setPosition(65, 135);

        storeButton = new VirtualButton(300, 45, Loc.getString("give_feedback"))
        {
            @Override
            public void clicked()
            {
                super.clicked();
                Prefs.setVoted();

                // Android opens GP_LINK; every other platform opens AS_LINK. On desktop show()
                // never spawns this button.
                Gdx.net.openURI(Prefs.PLATFORM == Prefs.ANDROID ? GP_LINK : AS_LINK);
            }
        };
        storeButton.setPosition(75, 70);
        // Buttons start hidden and appear only when show() calls spawn().
        storeButton.setVisible(false);

        closeButton = new VirtualButton(300, 45, Loc.getString("close"))
        {
            @Override
            public void clicked()
            {
                super.clicked();
                ClosedPopup.this.hide();
            }
        };
        // Right-aligned with a 70 px margin: on a 900 px wide background the button starts at 900
        // - 70 - 300 = 530.
        closeButton.setPosition(getWidth() - 70 - closeButton.getWidth(), 70);
        closeButton.setVisible(false);

        addActor(bg);
        addActor(label);
        addActor(storeButton);
        addActor(closeButton);
    }

    public void show()
    {
        // Input is cut off before the opening animation; the first run step restores it to this
        // popup's stage when scaling ends at 0.6 s.
        Gdx.input.setInputProcessor(null);
        GdxGame.getSound().playSound("door_later");

        setScale(0.1f);
        setVisible(true);
        addAction(Actions.sequence(
                Actions.scaleTo(1, 1, 0.6f, Interpolation.swingOut),
                Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Gdx.input.setInputProcessor(getStage());

                        // Desktop gets only the close button, because the store button stays
                        // invisible there.
                        if (Prefs.PLATFORM != Prefs.DESKTOP)
                        {
                            storeButton.spawn();
                        }
                    }
                }),
                Actions.delay(0.2f),
                Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        closeButton.spawn();
                    }
                })
        ));
    }

    public void hide()
    {
        Gdx.input.setInputProcessor(null);
        GdxGame.getSound().playSound("popup_close");

        // The cast needs the popup to still be on a RoomStage when the 0.4 s shrink ends,
        // otherwise a ClassCastException is thrown. This class does not turn input back on after
        // hiding.
        addAction(Actions.sequence(
                Actions.scaleTo(0.1f, 0.1f, 0.4f, Interpolation.swingIn),
                Actions.visible(false),
                Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ((RoomStage) getStage()).onPopupClose();
                    }
                })
        ));
    }
}
