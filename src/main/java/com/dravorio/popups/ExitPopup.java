/*
 * Asks a yes/no question supplied by the caller and reports the answer to its DeskStage. The
 * constructor builds a hidden popup from the shared background. show() scales it in, turns input
 * back on and spawns Yes, then No 0.2 s later. Each button calls hide() with DeskStage.ACT_EXIT or
 * ACT_CANCEL. hide() shrinks and hides the popup and only then passes that code to confirmClose(),
 * so the stage acts after the animation.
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

public class ExitPopup extends Group
{
    private VirtualButton yesButton;
    private VirtualButton noButton;

    public ExitPopup(String message)
    {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/common_01.txt");

        Actor bg = new SimpleActor(atlas.findRegion("popup_back"));
        setSize(bg.getWidth(), bg.getHeight());
        setOrigin(Align.center);
        setVisible(false);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getFont();

        Label label = new Label(message, style);
        label.setWrap(true);
        label.setAlignment(Align.center);
        label.setFontScale(1.1f);
        // Unlike ClosedPopup and VotePopup the text box has a fixed 160 px height and centered
        // text, suited to a short question.
        label.setSize(getWidth() - 120, 160);
        label.setPosition(65, 135);

        yesButton = new VirtualButton(220, 45, Loc.getString("yes"))
        {
            @Override
            public void clicked()
            {
                super.clicked();
                ExitPopup.this.hide(DeskStage.ACT_EXIT);
            }
        };
        // Yes sits 75 px from the left edge; No copies this row through yesButton.getY().
        yesButton.setPosition(75, 70);
        yesButton.setVisible(false);

        noButton = new VirtualButton(220, 45, Loc.getString("no"))
        {
            @Override
            public void clicked()
            {
                super.clicked();
                ExitPopup.this.hide(DeskStage.ACT_CANCEL);
            }
        };
        // No mirrors Yes on the right with a 70 px margin. With 220 px buttons on a 900 px
        // background, its left edge lands at 610.
        noButton.setPosition(getWidth() - 70 - noButton.getWidth(), yesButton.getY());
        noButton.setVisible(false);

        addActor(bg);
        addActor(label);
        addActor(yesButton);
        addActor(noButton);
    }

    public void show()
    {
        // Input stays off while the popup grows. It returns at 0.6 s, when the first run step
        // makes the stage the processor again.
        Gdx.input.setInputProcessor(null);
        GdxGame.getSound().playSound("popup_open");

        setScale(0.1f);
        setVisible(true);
        addAction(Actions.sequence(
                Actions.scaleTo(1, 1, 0.6f, Interpolation.swingOut),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.input.setInputProcessor(getStage());
                        // Yes appears in the same step that restores input; No follows 0.2 s
                        // later.
                        yesButton.spawn();
                    }
                }),
                Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        noButton.spawn();
                    }
                })
        ));
    }

    /**
     * act is final so the anonymous Runnable below can capture it; it is passed unchanged to
     * confirmClose().
     */
    public void hide(final int act)
    {
        Gdx.input.setInputProcessor(null);
        GdxGame.getSound().playSound("popup_close");

        // The popup shrinks in 0.4 s, hides, then calls confirmClose(). It must still be on a
        // DeskStage by then or the cast fails.
        addAction(Actions.sequence(
                Actions.scaleTo(0.1f, 0.1f, 0.4f, Interpolation.swingIn),
                Actions.visible(false),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ((DeskStage) getStage()).confirmClose(act);
                    }
                })
        ));
    }
}
