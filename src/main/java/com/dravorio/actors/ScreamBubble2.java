/*
 * A speech bubble with the localized "warning" text, drawn from the ending atlas at a larger font
 * scale and hidden until spawn fades it in with a shake.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Loc;

public class ScreamBubble2 extends Group {

    public ScreamBubble2() {

        TextureAtlas textureAtlas = GdxGame.getAssets().getManager().get("png/ending_05.txt");

        Actor bubble = new SimpleActor(textureAtlas.findRegion("bubble"));
        setSize(bubble.getWidth(), bubble.getHeight());
        setOrigin(Align.center);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getFont();

        Label label = new Label(Loc.getString("warning"), style);
        label.setWrap(true);
        label.setAlignment(Align.center);
        // The label box is inset from the bubble; at scale 1.5, longer text wraps onto more lines
        // within its width.
        label.setSize(getWidth() - 120, getHeight() - 80);
        label.setPosition(38, 45);
        label.setFontScale(1.5f);

        addActor(bubble);
        addActor(label);

        // Starts invisible; only spawn brings the alpha back to 1.
        addAction(Actions.alpha(0f));
    }

    public void spawn() {
        // Fade and shake run in parallel. The x steps 4, -8, 4, -4, 8, -4 and the y steps 0, 4,
        // -4, 4, 0, -4 each sum to zero, so the bubble settles at its original position.
        addAction(Actions.parallel(Actions.alpha(1, .2f), Actions.sequence(
                Actions.moveBy(4f, 0f, .05f),
                Actions.moveBy(-8f, 4f, .05f),
                Actions.moveBy(4f, -4f, .05f),
                Actions.moveBy(-4f, 4f, .05f),
                Actions.moveBy(8f, 0f, .05f),
                Actions.moveBy(-4f, -4f, .05f)
        )));
    }
}
