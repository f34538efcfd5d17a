/*
 * Asks for a rating with the localized vote_on_exit text. One button records the vote and opens
 * the platform's store page; the other closes the popup. show() scales the hidden popup in, then
 * restores input and spawns the store button, with the leave button 0.2 s later. hide() shrinks
 * the popup and reports to the MenuStage through onPopupClose(). Unlike ClosedPopup, this popup
 * offers the store button on every platform, desktop included.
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
import com.dravorio.stages.MenuStage;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class VotePopup extends Group
{
    private VirtualButton storeButton;
    private VirtualButton closeButton;

    public VotePopup()
    {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/common_01.txt");

        Actor bg = new SimpleActor(atlas.findRegion("popup_back"));
        setSize(bg.getWidth(), bg.getHeight());
        setOrigin(Align.center);
        setVisible(false);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getFont();

        Label label = new Label(Loc.getString("vote_on_exit"), style);
        label.setWrap(true);
        label.setAlignment(Align.left);
        label.setFontScale(1.1f);
        // Same text box as ClosedPopup: the popup size minus 120 px across and 160 px down, bottom
        // at y=135.
        label.setSize(getWidth() - 120, getHeight() - 160);
        label.setPosition(65, 135);

        storeButton = new VirtualButton(300, 45, Loc.getString("give_feedback"))
        {
            @Override
            public void clicked()
            {
                super.clicked();
                Prefs.setVoted();

                // Reuses ClosedPopup's links: Android gets GP_LINK, every other platform AS_LINK.
                Gdx.net.openURI(Prefs.PLATFORM == Prefs.ANDROID ? ClosedPopup.GP_LINK : ClosedPopup.AS_LINK);
            }
        };
        storeButton.setPosition(75, 70);
        storeButton.setVisible(false);

        closeButton = new VirtualButton(300, 45, Loc.getString("leave"))
        {
            @Override
            public void clicked()
            {
                super.clicked();
                VotePopup.this.hide();
            }
        };
        // Right-aligned with a 70 px margin, on the same y=70 row as the store button.
        closeButton.setPosition(getWidth() - 70 - closeButton.getWidth(), 70);
        closeButton.setVisible(false);

        addActor(bg);
        addActor(label);
        addActor(storeButton);
        addActor(closeButton);
    }

    public void show()
    {
        // Input stays off until the 0.6 s opening scale finishes.
        Gdx.input.setInputProcessor(null);
        GdxGame.getSound().playSound("popup_open");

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
                        storeButton.spawn();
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

        // The popup must still be on a MenuStage when the 0.4 s shrink ends, or the cast in the
        // callback fails.
        addAction(Actions.sequence(
                Actions.scaleTo(0.1f, 0.1f, 0.4f, Interpolation.swingIn),
                Actions.visible(false),
                Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ((MenuStage) getStage()).onPopupClose();
                    }
                })
        ));
    }
}
