/*
 * Shows eight localized credit lines, keys line_0 to line_7, stacked top to bottom, plus a build
 * label placed below and left of them. show fades the lines in from the top with a 0.1 s stagger,
 * then tells the OptionsStage and fades in the build label. hide reverses this and calls back when
 * done. Both callbacks cast the stage, so the group must be on an OptionsStage by then.
 */
package com.dravorio.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;
import com.dravorio.stages.OptionsStage;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class Credits extends Group {
    private static final String BUILD = Prefs.GREEN_HEX + "Press 1-33-23-22";

    private Label[] labels = new Label[8];
    private Label buildLabel;

    public Credits() {
        Label.LabelStyle ls = new Label.LabelStyle();
        ls.font = GdxGame.getAssets().getFont();
        float y = 0;
        boolean tab = false;
        // Filled from the last index with y rising, so line_7 sits at y 0 and line_0 on top. The
        // gaps alternate 10 and 20, grouping the lines in pairs.
        for (int i = labels.length - 1; i>=0; i--) {
            Label lbl = new Label(Loc.getString(String.format("line_%s", i)), ls);
            lbl.setAlignment(Align.center);
            lbl.setWidth(400);
            lbl.setY(y);
            lbl.setFontScale(1.1f);
            lbl.addAction(Actions.alpha(0));
            y += lbl.getHeight() + (tab ? 20 : 10);
            tab = !tab;
            labels[i] = lbl;
            addActor(lbl);
        }
        buildLabel = new Label(BUILD, ls);
        buildLabel.setPosition(-221, -85);
        buildLabel.addAction(Actions.alpha(0));
        addActor(buildLabel);
        // The eight steps end on a 20 gap (steps 2, 4, 6 and 8 use 20), so y - 20 is the top edge
        // of line_0.
        setSize(400, y - 20);
        setTouchable(Touchable.disabled);
        setVisible(false);
    }

    public void reloadStrings(){
        // Only the line texts are re-read; positions and the build label stay as they were.
        for (int i=0; i<labels.length; i++) labels[i].setText(Loc.getString(String.format("line_%s", i)));
    }

    public void show(){
        setVisible(true);
        float delay = 0;
        for (int i=0; i<labels.length; i++){
            labels[i].addAction(Actions.sequence(
                    Actions.delay(delay),
                    Actions.alpha(1, 0.1f)
            ));
            delay += 0.1f;
        }
        // Eight labels give a delay of 0.8 s, by which time the last fade, started at 0.7 s, has
        // ended.
        addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ((OptionsStage)getStage()).onShowSubScreen();
                        buildLabel.addAction(Actions.alpha(1,0.1f));
                    }
                })
        ));
    }

    public void hide(){
        buildLabel.addAction(Actions.alpha(0,0.1f));
        float delay = 0;
        for (int i=labels.length-1; i>=0; i--){
            labels[i].addAction(Actions.sequence(
                    Actions.delay(delay),
                    Actions.alpha(0, 0.1f)
            ));
            delay += 0.1f;
        }
        addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setVisible(false);
                        ((OptionsStage)getStage()).onHideSubScreen();
                    }
                })
        ));
    }

    /**
     * Hides at once without the stage callback, dropping a show or hide still under way.
     */
    public void forceHide(){
        // Clearing the group's own actions drops a pending show or hide callback.
        clearActions();
        buildLabel.clearActions();
        buildLabel.addAction(Actions.alpha(0));
        for (int i=0; i<labels.length; i++) {
            labels[i].clearActions();
            labels[i].addAction(Actions.alpha(0));
        }
        setVisible(false);
    }
}
