/*
 * Base stage for ending scenes. populate adds a transparent full-screen black layer and a title
 * showing the found-endings text, then starts the ending music. addStory places a TextEnding in
 * the ui layer, and ready opens it. The shown subclasses add their own actors before calling
 * super.populate, so these layers draw above them.
 */
package com.dravorio.endings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.FilledRectangle;
import com.dravorio.actors.TextBlock;
import com.dravorio.actors.TextEnding;
import com.dravorio.escape.GdxGame;
import com.dravorio.escape.GdxViewport;
import com.dravorio.stages.SimpleStage;
import com.dravorio.utils.Prefs;

public class EndingStage extends SimpleStage {

    private TextBlock title;
    public Actor backBlack;
    private TextEnding textEnding;

    public EndingStage(Viewport viewport) {
        super(viewport);
    }

    @Override
    public void populate() {
        super.populate();

        title = new TextBlock(520f, 40f, Prefs.getFoundEndingsText());
        title.setPosition(20f, GdxViewport.TOP - 20f - title.getHeight());

        backBlack = new FilledRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0f, 0f, 0f, 1f));
        backBlack.setTouchable(Touchable.disabled);
        // Starts fully transparent and ignores touches, so it covers the scene without blocking
        // input.
        backBlack.addAction(Actions.alpha(0f));

        background.addActor(backBlack);
        background.addActor(title);

        GdxGame.getSound().playMusic("mus_ending");
    }

    public void updateTitle() {
        title.setText(Prefs.getFoundEndingsText());
    }

    /**
     * Must be called before ready, which calls open on textEnding with no null check.
     */
    public void addStory(boolean isTrue, String... story) {
        textEnding = new TextEnding(isTrue, story);
        textEnding.setPosition(8f, GdxViewport.BOTTOM + 8f);
        ui.addActor(textEnding);
    }

    /**
     * Empty hook; Ending_01 overrides it to react to step 1.
     */
    public void onNextStep(int step) {

    }

    @Override
    public void ready() {
        super.ready();
        textEnding.open();
    }
}
