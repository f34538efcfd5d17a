/*
 * A speech bubble holding the localized "forever" text; it starts fully transparent and appears
 * with a shake when spawn is called.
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

public class ScreamBubble extends Group {

    public ScreamBubble() {

        TextureAtlas textureAtlas = GdxGame.getAssets().getManager().get("png/intro_01.txt");

        Actor bubble = new SimpleActor(textureAtlas.findRegion("bubble"));
        setSize(bubble.getWidth(), bubble.getHeight());
        setOrigin(Align.center);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getFont();

        Label label = new Label(Loc.getString("forever"), style);
        label.setWrap(true);
        label.setAlignment(Align.center);
        // The label is inset from the bubble's edges, and wrapping with centering keeps the text
        // within that box's width.
        label.setSize(getWidth() - 120, getHeight() - 80);
        label.setPosition(42, 42);
        label.setFontScale(.8f);

        addActor(bubble);
        addActor(label);

        // Alpha is set to zero instantly, so the bubble stays invisible until spawn.
        addAction(Actions.alpha(0f));
    }

    public void spawn() {
        // The 0.2-second fade runs alongside six 0.05-second jolts whose offsets sum to zero on
        // both axes, so after 0.3 seconds the bubble is back where it started.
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
