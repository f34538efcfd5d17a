/*
 * Presents a found hidden item: the prize actor, its localized description, a found-items line and
 * an OK button. The constructor also unlocks the achievement for that item, so each construction
 * makes the unlock call whether or not the popup is ever shown. show() scales the popup in and,
 * when the animation ends, turns input back on and spawns the button. OK runs hide(), which
 * shrinks the popup and notifies the SimpleStage through onHOPopupClose().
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
import com.dravorio.escape.GdxGame;
import com.dravorio.stages.SimpleStage;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class HiddenObject extends Group
{
    private PopupButton button;

    /**
     * prizeIdx is 0-based. It picks the string key item_<prizeIdx> and, plus one, the achievement.
     * addActor moves the prize into this popup, placed on its left side.
     */
    public HiddenObject(Actor prize, int prizeIdx)
    {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/common_01.txt");

        Actor bg = new SimpleActor(atlas.findRegion("hob_popup"));
        setSize(bg.getWidth(), bg.getHeight());
        setOrigin(Align.center);
        setVisible(false);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getFont();

        Label scoreLabel = new Label(Prefs.getFoundItemsText(), style);
        scoreLabel.setWrap(true);
        scoreLabel.setAlignment(Align.center);
        scoreLabel.setSize(getWidth() - 100, 40);
        // Centered across with a 5 px nudge to the right, top edge 55 px below the popup top. On a
        // 900x600 background this gives x = 450 - 400 + 5 = 55 and y = 600 - 55 - 40 = 505.
        scoreLabel.setPosition(getWidth() / 2 - scoreLabel.getWidth() / 2 + 5, getHeight() - 55 - scoreLabel.getHeight());
        scoreLabel.setFontScale(1.1f);

        // String.format builds the key; for example, prizeIdx 3 gives item_3.
        Label label = new Label(Loc.getString(String.format("item_%s", prizeIdx)), style);
        label.setWrap(true);
        label.setAlignment(Align.topLeft);
        label.setSize(450, 240);
        // The description box starts at x=375, to the right of the prize at x=78. Top alignment
        // makes long text flow downward.
        label.setPosition(375, 135);
        label.setFontScale(0.98f);

        prize.setPosition(78, 140);

        button = new PopupButton(Loc.getString("ok"))
        {
            @Override
            public void clicked()
            {
                super.clicked();
                HiddenObject.this.hide();
            }
        };
        // PopupButton hides itself in its own constructor, so the button shows up only once show()
        // spawns it.
        button.setPosition(490, 30);

        addActor(bg);
        addActor(scoreLabel);
        addActor(label);
        addActor(prize);
        addActor(button);

        // prizeIdx 0 maps to case 1.
        unlockAch(prizeIdx + 1);
    }

    // Unlocks the achievement for the found item (1-based item number)
    private void unlockAch(int prizeItem)
    {
        // Each case passes a fixed identifier string to unlockAchievement(). Numbers outside 1 to
        // 15 match no case and unlock nothing.
        switch (prizeItem)
        {
            case 1:
                GdxGame.self().unlockAchievement("CggIu-P1sjgQAhAG");
                break;
            case 2:
                GdxGame.self().unlockAchievement("CggIu-P1sjgQAhAH");
                break;
            case 3:
                GdxGame.self().unlockAchievement("CggIu-P1sjgQAhAI");
                break;
            case 4:
                GdxGame.self().unlockAchievement("CggIu-P1sjgQAhAJ");
                break;
            case 5:
                GdxGame.self().unlockAchievement("CggIu-P1sjgQAhAK");
                break;
            case 6:
                GdxGame.self().unlockAchievement("CggIu-P1sjgQAhAL");
                break;
            case 7:
                GdxGame.self().unlockAchievement("CggIu-P1sjgQAhAM");
                break;
            case 8:
                GdxGame.self().unlockAchievement("CggIu-P1sjgQAhAN");
                break;
            case 9:
                GdxGame.self().unlockAchievement("CggIu-P1sjgQAhAO");
                break;
            case 10:
                GdxGame.self().unlockAchievement("CggIu-P1sjgQAhAP");
                break;
            case 11:
                GdxGame.self().unlockAchievement("CggIu-P1sjgQAhAR");
                break;
            case 12:
                GdxGame.self().unlockAchievement("CggIu-P1sjgQAhAQ");
                break;
            case 13:
                GdxGame.self().unlockAchievement("CggIu-P1sjgQAhAT");
                break;
            case 14:
                GdxGame.self().unlockAchievement("CggIu-P1sjgQAhAW");
                break;
            case 15:
                GdxGame.self().unlockAchievement("CggIu-P1sjgQAhAX");
                break;
        }
    }

    public void hide()
    {
        Gdx.input.setInputProcessor(null);
        GdxGame.getSound().playSound("popup_close");

        // After shrinking and hiding, the stage is cast to SimpleStage and told the popup has
        // closed, so the popup must still be on such a stage.
        addAction(Actions.sequence(
                Actions.scaleTo(0.1f, 0.1f, 0.4f, Interpolation.swingIn),
                Actions.visible(false),
                Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ((SimpleStage) getStage()).onHOPopupClose();
                    }
                })
        ));
    }

    public void show()
    {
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
                        // This popup has a single button, spawned in the same step that restores
                        // input at 0.6 s.
                        button.spawn();
                    }
                })
        ));
    }
}
