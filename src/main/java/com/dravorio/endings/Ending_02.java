/*
 * Ending scene in which a hero, a backpack and two barrels start tiny and invisible near the left.
 * Once ready runs, they fade in and drift right and down while growing and spinning over roughly a
 * minute. ready also plays a one-shot track and unlocks an achievement.
 */
package com.dravorio.endings;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.SimpleActor;
import com.dravorio.escape.GdxGame;

public class Ending_02 extends EndingStage {

    private SimpleActor hero;
    private SimpleActor backpack;
    private SimpleActor barrel_01;
    private SimpleActor barrel_02;

    public Ending_02(Viewport viewport) {
        super(viewport);
    }

    @Override
    public void populate() {
        TextureAtlas atlasNA = GdxGame.getAssets().getManager().get("na/ending_02.atlas");
        TextureAtlas atlasPNG = GdxGame.getAssets().getManager().get("png/ending_02.txt");

        SimpleActor back = new SimpleActor(atlasNA.findRegion("back"));

        hero = new SimpleActor(atlasPNG.findRegion("hero"));
        // A centre origin makes scaling and rotation happen about each actor's middle rather than
        // its corner.
        hero.setOrigin(Align.center);
        hero.setScale(.15f);
        hero.setPosition(140f, 160f);
        hero.addAction(Actions.alpha(0f));

        backpack = new SimpleActor(atlasPNG.findRegion("backpack"));
        backpack.setOrigin(Align.center);
        backpack.setScale(.1f);
        backpack.setPosition(150f, 450f);
        backpack.addAction(Actions.alpha(0f));

        barrel_01 = new SimpleActor(atlasPNG.findRegion("barrel", 0));
        barrel_01.setOrigin(Align.center);
        barrel_01.setScale(.2f);
        barrel_01.setPosition(210f, 540f);
        barrel_01.addAction(Actions.alpha(0f));

        barrel_02 = new SimpleActor(atlasPNG.findRegion("barrel", 1));
        barrel_02.setOrigin(Align.center);
        barrel_02.setScale(.15f);
        barrel_02.setPosition(200f, 520f);
        barrel_02.addAction(Actions.alpha(0f));

        // Insertion order sets draw order: barrel_02 is furthest back, then backpack, then hero,
        // with barrel_01 in front.
        background.addActor(back);
        background.addActor(barrel_02);
        background.addActor(backpack);
        background.addActor(hero);
        background.addActor(barrel_01);

        // Called after adding these actors so the base class's black layer and title draw above
        // them.
        super.populate();
    }

    @Override
    public void ready() {
        super.ready();

        GdxGame.getSound().playMusicOnce("space_enter");
        GdxGame.self().unlockAchievement("ACHIEVEMENT_ID_PLACEHOLDER_2");

        // The fade-in is short, while scale, move and spin share one long smooth-eased duration:
        // the hero grows from 0.15 to 1, moves 770 right and 400 down, and turns once over 70s.
        hero.addAction(Actions.parallel(Actions.alpha(1f, .4f),
                Actions.scaleTo(1f, 1f, 70f, Interpolation.smooth),
                Actions.moveBy(770f, -400f, 70f, Interpolation.smooth),
                Actions.rotateBy(-360f, 70f, Interpolation.smooth)));
        // Starts 5s in and fades only to 0.9 alpha.
        backpack.addAction(Actions.sequence(Actions.delay(5f), Actions.parallel(Actions.alpha(.9f, .4f),
                Actions.scaleTo(.5f, .5f, 65f, Interpolation.smooth),
                Actions.moveBy(470f, -70f, 65f, Interpolation.smooth),
                Actions.rotateBy(-360f, 65f, Interpolation.smooth))));
        // Its two-turn spin ends at 50s, while its move and growth run to 55s.
        barrel_01.addAction(Actions.parallel(Actions.alpha(1f, .3f),
                Actions.scaleTo(1.1f, 1.1f, 55f, Interpolation.smooth),
                Actions.moveBy(880f, -500f, 55f, Interpolation.smooth),
                Actions.rotateBy(-720f, 50f, Interpolation.smooth)));
        // Starts 3s in; like barrel_01, its rotation ends at 50s, 20s before its 70s move and
        // scale.
        barrel_02.addAction(Actions.sequence(Actions.delay(3f), Actions.parallel(Actions.alpha(.9f, .4f),
                Actions.scaleTo(.7f, .7f, 70f, Interpolation.smooth),
                Actions.moveBy(450f, -340f, 70f, Interpolation.smooth),
                Actions.rotateBy(-400f, 50f, Interpolation.smooth))));
    }
}
