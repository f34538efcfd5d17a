/*
 * A row or column indicator for the Desk_15 puzzle that lights up when a state string matches its
 * pattern. setPattern must run before check, which swaps the on and off sprites and plays a sound
 * only when the lit state flips.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

public class Chain extends Group {
    private static final String START_END = "0*";
    private String pattern;
    private Actor onState;
    private Actor offState;

    public Chain(boolean isColumn, int i) {
        super();
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_15.txt");
        onState = new SimpleActor(atlas.findRegion(isColumn ? "col_on" : "row_on", i));
        onState.setVisible(false);
        offState = new SimpleActor(atlas.findRegion(isColumn ? "col_off" : "row_off", i));
        setSize(onState.getWidth(), onState.getHeight());
        // Scaling pivots on the bottom edge for columns and on the left edge for rows.
        setOrigin(isColumn ? Align.bottom : Align.left);
        addActor(onState);
        addActor(offState);
    }

    public void setPattern(String pattern) {
        // Each "_" becomes one or more zeros, and zeros are allowed at both ends. So "11_1" gives
        // "0*110+10*", which matches the whole of "0110010" but not "1110".
        this.pattern = START_END + pattern.replace("_", "0+") + START_END;
    }

    public boolean isOn() {
        return onState.isVisible();
    }

    public void check(String state) {
        if (state.matches(pattern)) {
            if (!onState.isVisible()) {
                GdxGame.getSound().playSound("btn_col_yellow");
            }
            onState.setVisible(true);
            offState.setVisible(false);
        } else {
            if (onState.isVisible()) {
                GdxGame.getSound().playSound("btn_col_red");
            }
            onState.setVisible(false);
            offState.setVisible(true);
        }
    }
}
