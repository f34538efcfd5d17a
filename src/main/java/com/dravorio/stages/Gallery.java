/*
 * Shows two sliding panels, one of collected items and one of endings, and replays a chosen
 * ending. Both panels start above the view at GdxViewport.TOP. ready drops in the one picked by
 * the constructor flag, while toEndings and toItems raise one panel and drop the other, with input
 * switched off until the second slide ends. loadEnding records an ending index in a field that
 * load and onLoadDone both switch on: load queues that ending's assets, and onLoadDone builds the
 * matching ending stage with its story lines and switches to it. The two menu methods raise the
 * current panel and then hide the gallery into a new MenuStage.
 */
package com.dravorio.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.EndingsPanel;
import com.dravorio.actors.ItemsPanel;
import com.dravorio.actors.SimpleActor;
import com.dravorio.endings.EndingStage;
import com.dravorio.endings.Ending_01;
import com.dravorio.endings.Ending_02;
import com.dravorio.endings.Ending_03;
import com.dravorio.endings.Ending_04;
import com.dravorio.endings.Ending_05;
import com.dravorio.endings.Ending_06;
import com.dravorio.endings.Ending_07;
import com.dravorio.endings.Ending_08;
import com.dravorio.escape.GdxGame;
import com.dravorio.escape.GdxViewport;
import com.dravorio.utils.Loc;

public class Gallery extends SimpleStage {

    private ItemsPanel items;
    private EndingsPanel endings;
    /**
     * Set once at construction and read only by ready to decide which panel drops in first.
     */
    private boolean startFromEndings;

    /**
     * Index 0–7 of the ending to replay, mapping to Ending_01 through Ending_08; loadEnding stores
     * it before calling hideAndLoad, and load and onLoadDone read it later.
     */
    private int ending;

    public Gallery(Viewport viewport, boolean startFromEndings) {
        super(viewport);
        this.startFromEndings = startFromEndings;
    }

    @Override
    public void populate() {
        super.populate();
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("na/gallery_01.atlas", TextureAtlas.class);
        SimpleActor back = new SimpleActor(atlas.findRegion("back"));
        items = new ItemsPanel();
        // Centered horizontally on x 640 and parked at the top edge so a later slide can bring it
        // down; the endings panel shares the same spot and stays up there until called.
        items.setPosition(640 - items.getWidth() / 2, GdxViewport.TOP);
        endings = new EndingsPanel();
        endings.setPosition(items.getX(), items.getY());
        background.addActor(back);
        background.addActor(items);
        background.addActor(endings);
    }

    public void loadEnding(Vector2 position, int ending) {
        // The intro music is stopped before the transition starts.
        GdxGame.getSound().stopMusic("mus_intro");
        this.ending = ending;
        hideAndLoad(position);
    }

    @Override
    public void load() {
        super.load();
        // Queues only the selected ending's assets; an index outside 0–7 matches no case and
        // queues nothing.
        switch (ending) {
            case 0: {
                GdxGame.getAssets().loadEnding_01();
                break;
            }
            case 1: {
                GdxGame.getAssets().loadEnding_02();
                break;
            }
            case 2: {
                GdxGame.getAssets().loadEnding_03();
                break;
            }
            case 3: {
                GdxGame.getAssets().loadEnding_04();
                break;
            }
            case 4: {
                GdxGame.getAssets().loadEnding_05();
                break;
            }
            case 5: {
                GdxGame.getAssets().loadEnding_06();
                break;
            }
            case 6: {
                GdxGame.getAssets().loadEnding_07();
                break;
            }
            case 7: {
                GdxGame.getAssets().loadEnding_08();
                break;
            }
        }
    }

    @Override
    public void onLoadDone() {
        super.onLoadDone();
        // Stays null when the index matches no case, and that null is what switchStage then
        // receives.
        EndingStage stage = null;
        switch (ending) {
            case 0: {
                stage = new Ending_01(getViewport());
                // The flag and the strings go straight to the ending stage, and the number of
                // story lines varies per ending, from one for the second ending to seven for the
                // sixth and eighth.
                stage.addStory(true, Loc.getString("ending_1_1"), Loc.getString("ending_1_2"));
                break;
            }
            case 1: {
                stage = new Ending_02(getViewport());
                stage.addStory(true, Loc.getString("ending_2_1"));
                break;
            }
            case 2: {
                stage = new Ending_03(getViewport());
                stage.addStory(true, Loc.getString("ending_3_1"), Loc.getString("ending_3_2"), Loc.getString("ending_3_3"), Loc.getString("ending_3_4"));
                break;
            }
            case 3: {
                stage = new Ending_04(getViewport());
                stage.addStory(true, Loc.getString("ending_4_1"), Loc.getString("ending_4_2"), Loc.getString("ending_4_3"), Loc.getString("ending_4_4"));
                break;
            }
            case 4: {
                stage = new Ending_05(getViewport());
                stage.addStory(true, Loc.getString("ending_5_1"), Loc.getString("ending_5_2"), Loc.getString("ending_5_3"), Loc.getString("ending_5_4"));
                break;
            }
            case 5: {
                stage = new Ending_06(getViewport());
                stage.addStory(true, Loc.getString("ending_5_1"), Loc.getString("ending_6_2"), Loc.getString("ending_6_3"),
                        Loc.getString("ending_6_4"), Loc.getString("ending_6_5"), Loc.getString("ending_6_6"), Loc.getString("ending_6_7"));
                break;
            }
            case 6: {
                stage = new Ending_07(getViewport());
                stage.addStory(true, Loc.getString("ending_7_1"), Loc.getString("ending_7_2"), Loc.getString("ending_7_3"));
                break;
            }
            case 7: {
                stage = new Ending_08(getViewport());
                stage.addStory(true, Loc.getString("ending_8_1"), Loc.getString("ending_8_2"), Loc.getString("ending_8_3"),
                        Loc.getString("ending_8_4"), Loc.getString("ending_8_5"), Loc.getString("ending_8_6"), Loc.getString("ending_8_7"));
                break;
            }
        }
        GdxGame.self().switchStage(stage);
    }

    @Override
    public void ready() {
        super.ready();
        // Ending assets are released whenever the gallery becomes ready, including on return from
        // a replayed ending.
        GdxGame.getAssets().unloadEndings();
        GdxGame.getSound().playSound("panel_down");
        // The endings panel settles 30 units higher than the items panel: its target y is 480 −
        // height/2 + 30 against 480 − height/2. Both slides take 0.7 s with a swing-out overshoot.
        if (startFromEndings) {
            endings.addAction(Actions.sequence(
                    Actions.moveTo(endings.getX(), 480 - endings.getHeight() / 2 + 30, 0.7f, Interpolation.swingOut),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // powerOn and showCards run only after the slide has finished, as the
                            // last step of the sequence.
                            endings.powerOn();
                        }
                    })
            ));
        } else {
            items.addAction(Actions.sequence(
                    Actions.moveTo(items.getX(), 480 - items.getHeight() / 2, 0.7f, Interpolation.swingOut),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            items.showCards();
                        }
                    })
            ));
        }
    }

    public void toEndings() {
        // Input is cut for the whole swap so neither panel can be tapped mid-slide; it is handed
        // back to this stage in the final step, after the new panel has landed.
        Gdx.input.setInputProcessor(null);
        GdxGame.getSound().playSound("panel_up");
        items.addAction(Actions.sequence(
                Actions.moveTo(items.getX(), GdxViewport.TOP, 0.6f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The cards are reset once the items panel is out of view, before the
                        // endings panel starts down.
                        items.resetCards();
                        GdxGame.getSound().playSound("panel_down");
                        endings.addAction(Actions.sequence(
                                Actions.moveTo(endings.getX(), 480 - endings.getHeight() / 2 + 30, 0.7f, Interpolation.swingOut),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        Gdx.input.setInputProcessor(Gallery.this);
                                        endings.powerOn();
                                    }
                                })
                        ));
                    }
                })
        ));
    }

    public void toItems() {
        Gdx.input.setInputProcessor(null);
        GdxGame.getSound().playSound("panel_up");
        endings.addAction(Actions.sequence(
                Actions.moveTo(endings.getX(), GdxViewport.TOP, 0.6f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Mirror of toEndings: endings rises over 0.6 s, its mons are reset, then
                        // items drops in and input returns just before showCards.
                        endings.resetMons();
                        GdxGame.getSound().playSound("panel_down");
                        items.addAction(Actions.sequence(
                                Actions.moveTo(items.getX(), 480 - items.getHeight() / 2, 0.7f, Interpolation.swingOut),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        Gdx.input.setInputProcessor(Gallery.this);
                                        items.showCards();
                                    }
                                })
                        ));
                    }
                })
        ));
    }

    public void menuFromItems() {
        // Input is switched off and not restored here, because the stage is left via hide into a
        // new MenuStage once the panel is out of view.
        Gdx.input.setInputProcessor(null);
        GdxGame.getSound().playSound("panel_up");
        items.addAction(Actions.sequence(
                Actions.moveTo(items.getX(), GdxViewport.TOP, 0.6f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        hide(new MenuStage(getViewport()));
                    }
                })
        ));
    }

    public void menuFromEndings() {
        // Same exit as menuFromItems, but raising the endings panel instead.
        Gdx.input.setInputProcessor(null);
        GdxGame.getSound().playSound("panel_up");
        endings.addAction(Actions.sequence(
                Actions.moveTo(endings.getX(), GdxViewport.TOP, 0.6f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        hide(new MenuStage(getViewport()));
                    }
                })
        ));
    }
}
