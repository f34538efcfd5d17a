/*
 * Splash stage that shows the logo while the game's main assets load, then fades to black and
 * picks the first real screen. The constructor loads the strings, the dialog font and the logo at
 * once and animates the logo in. After 1.8 s it shows a loading label and queues the remaining
 * assets. act then polls the asset manager each frame until loading finishes, and hide chooses the
 * next stage.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.FilledRectangle;
import com.dravorio.actors.SimpleActor;
import com.dravorio.escape.GdxAssets;
import com.dravorio.escape.GdxGame;
import com.dravorio.escape.GdxViewport;
import com.dravorio.intro.Intro_01;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class Loader extends Stage {

    private Actor black;

    /**
     * Starts true so act does not poll the manager before the delayed step queues content. It is
     * set false there and back to true once update reports completion, so hide runs only once.
     */
    private boolean ready = true;

    public Loader(Viewport viewport) {
        super(viewport);

        // Strings are loaded first because the loading label below reads one of them.
        Loc.loadStrings();

        GdxGame.getAssets().loadDialogFont();
        GdxGame.getAssets().loadLogo();
        // finishLoading blocks until done, so the logo atlas and the font are ready for the get
        // calls just below.
        GdxGame.getAssets().getManager().finishLoading();

        TextureAtlas logo = GdxGame.getAssets().getManager().get("png/logo.txt", TextureAtlas.class);

        Actor texture = new SimpleActor(logo.findRegion("logo"));
        texture.setPosition(GdxViewport.WORLD_WIDTH / 2 - texture.getWidth() / 2, GdxViewport.WORLD_HEIGHT / 2 - texture.getHeight() / 2 + 30);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getFont();

        final Label loading = new Label(Loc.getString("loading"), style);
        loading.setWrap(true);
        loading.setAlignment(Align.right);
        loading.setVisible(false);
        loading.setFontScale(1.15f);
        loading.setWidth(380);

        // A fully transparent full-screen rectangle, added last so it covers everything once hide
        // fades it to opaque.
        black = new FilledRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0, 0, 0, 0));

        addActor(texture);
        addActor(loading);
        addActor(black);

        // The logo starts 50 units low and invisible, fades in over 0.4 s and rises back into
        // place over 1.6 s.
        texture.moveBy(0, -50);
        texture.setColor(1, 1, 1, 0);
        texture.addAction(Actions.parallel(
                Actions.alpha(1, 0.4f),
                Actions.moveBy(0, 50, 1.6f, Interpolation.swingOut)));

        addAction(Actions.sequence(
                Actions.delay(1.8f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Right-aligned with a 15-unit margin and placed 10 above the bottom edge,
                        // positioned only now, just before it is shown.
                        loading.setPosition(GdxViewport.WORLD_WIDTH - loading.getWidth() - 15, GdxViewport.BOTTOM + 10);
                        loading.setVisible(true);
                        loadContent();
                        ready = false;
                    }
                })
        ));
    }

    private void loadContent() {
        GdxAssets assets = GdxGame.getAssets();
        // Debug builds queue gallery assets instead of the intro, matching hide, which opens the
        // Gallery in debug.
        if (Prefs.IS_DEBUG) {
            assets.loadCommon();
            assets.loadGallery();
        } else {
            assets.loadIntro();
            assets.loadCommon();
        }
    }

    private void hide() {
        black.addAction(Actions.sequence(
                Actions.alpha(1, 0.4f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Checked in order: debug goes to the Gallery starting on endings; Android
                        // with the agreement not yet accepted goes to Agreement; everything else
                        // starts Intro_01 with its three story lines.
                        if (Prefs.IS_DEBUG) {
                            GdxGame.self().switchStage(new Gallery(getViewport(), true));
                        } else if (Prefs.PLATFORM == Prefs.ANDROID && !Prefs.isAgreementAccepted()) {
                            GdxGame.self().switchStage(new Agreement(getViewport()));
                        } else {
                            Intro_01 intro_01 = new Intro_01(getViewport());
                            intro_01.addStory(Loc.getString("intro_1_1"), Loc.getString("intro_1_2"), Loc.getString("intro_1_3"));
                            GdxGame.self().switchStage(intro_01);
                        }
                    }
                })
        ));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // update loads queued assets a step per frame and returns true once the queue is empty.
        if (!ready && GdxGame.getAssets().getManager().update()) {
            ready = true;
            hide();
        }
    }

    @Override
    public void dispose() {
        // The logo is used only by this stage, so it is unloaded when the stage is disposed.
        GdxGame.getAssets().unloadLogo();
        super.dispose();
    }
}
