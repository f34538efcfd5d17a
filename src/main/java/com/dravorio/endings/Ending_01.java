/*
 * Ending scene in which four hero figures fade in over a scaled background while an arrow swings
 * back and forth. ready reveals the first figure. onNextStep(1) plays a sound, unlocks an
 * achievement, and reveals the other three at staggered times.
 */
package com.dravorio.endings;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.escape.GdxGame;
import com.dravorio.escape.GdxViewport;

public class Ending_01 extends EndingStage {

    private Actor hero_0;
    private Actor hero_1;
    private Actor hero_2;
    private Actor hero_3;

    public Ending_01(Viewport viewport) {
        super(viewport);
    }

    @Override
    public void populate() {
        TextureAtlas atlasNA = GdxGame.getAssets().getManager().get("na/ending_01.atlas");
        TextureAtlas atlasPNG = GdxGame.getAssets().getManager().get("png/ending_01.txt");

        Actor back = new SimpleActor(atlasNA.findRegion("back"));
        back.setScale(1.25f);

        // With the origin at the bottom, the arrow pivots at its base; each cycle snaps to 90° and
        // then sweeps 180° to -90° over 1.6s.
        Actor arrow = new SimpleActor(atlasPNG.findRegion("arrow"));
        arrow.setPosition(640f - arrow.getWidth() / 2 + 35f, -675f);
        arrow.setOrigin(Align.bottom);
        arrow.addAction(Actions.forever(Actions.sequence(
                Actions.rotateTo(90f),
                Actions.rotateBy(-180f, 1.6f)
        )));

        hero_0 = new SimpleActor(atlasPNG.findRegion("hero", 0));
        hero_0.setPosition(10f, 480f - hero_0.getHeight() / 2 + 60f);
        hero_0.setScale(.71f);

        hero_1 = new SimpleActor(atlasPNG.findRegion("hero", 1));
        hero_1.setPosition(415f, hero_0.getY() + 10f);
        hero_1.setScale(.75f);

        hero_2 = new SimpleActor(atlasPNG.findRegion("hero", 2));
        hero_2.setPosition(675f, hero_0.getY() + 10f);
        hero_2.setScale(.75f);

        hero_3 = new SimpleActor(atlasPNG.findRegion("hero", 3));
        hero_3.setScale(.75f);
        // Scaling uses the default bottom-left origin, so the drawn width is getWidth() × 0.75;
        // subtracting it puts hero_3's scaled right edge at the world's right edge.
        hero_3.setPosition(GdxViewport.WORLD_WIDTH - hero_3.getWidth() * hero_3.getScaleX(), hero_0.getY());

        hero_0.addAction(Actions.alpha(0f));
        hero_1.addAction(Actions.alpha(0f));
        hero_2.addAction(Actions.alpha(0f));
        hero_3.addAction(Actions.alpha(0f));
        // Raised 10 units here so the step-1 move of -10 brings it back to its laid-out height.
        hero_3.addAction(Actions.moveBy(0f, 10f));

        background.addActor(back);
        background.addActor(hero_0);
        background.addActor(hero_1);
        background.addActor(hero_2);
        background.addActor(hero_3);
        background.addActor(arrow);

        GdxGame.getSound().playMusic("time_amb");

        // Called last so the base class's black layer and title are added above this scene's
        // actors.
        super.populate();
    }

    @Override
    public void onNextStep(int step) {
        super.onNextStep(step);

        // Reveals start 1s, 3s and 5s after step 1, each fading in over 0.8s; hero_3 also drops
        // the 10 units it was raised, with a swingOut ease.
        if (step == 1) {
            GdxGame.getSound().playSound("time_end");
            GdxGame.self().unlockAchievement("ACHIEVEMENT_ID_PLACEHOLDER_1");

            hero_1.addAction(Actions.sequence(Actions.delay(1f), Actions.alpha(1f, .8f)));
            hero_2.addAction(Actions.sequence(Actions.delay(3f), Actions.alpha(1f, .8f)));
            hero_3.addAction(Actions.sequence(Actions.delay(5f), Actions.parallel(
                    Actions.moveBy(0f, -10f, .8f, Interpolation.swingOut),
                    Actions.alpha(1f, .8f)
            )));
        }
    }

    @Override
    public void ready() {
        super.ready();
        // hero_0 slides 10 units right while fading in, both over 0.8s.
        hero_0.addAction(Actions.parallel(Actions.moveBy(10f, 0f, .8f), Actions.alpha(1f, .8f)));
    }
}
