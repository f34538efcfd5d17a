/*
 * Draws one gallery slot: an empty card with a hidden found overlay that pops in when spawn is
 * called. Index 5 uses its own open image and no icon. Every other index adds its icon at 0.45
 * scale. reset hides the overlay again.
 */
package com.dravorio.actors;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

public class ItemCard extends Group {

    private Group openItem;

    public ItemCard(int index) {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/gallery_01.txt");
        Actor back = new SimpleActor(atlas.findRegion("item_empty"));
        setSize(back.getWidth(), back.getHeight());
        setOrigin(Align.center);
        // Every card is drawn at 85 percent around its centre.
        setScale(0.85f);

        openItem = new Group();
        // Hidden from the first frame through an alpha action rather than visibility.
        openItem.addAction(alpha(0));
        Actor on = new SimpleActor(atlas.findRegion(index == 5 ? "hob_5_open" : "item_found"));
        openItem.setSize(on.getWidth(), on.getHeight());
        openItem.setOrigin(Align.center);
        openItem.addActor(on);
        if(index != 5) {
            Actor shadow = new SimpleActor(atlas.findRegion("hob_" + index + "_icon"));
            shadow.setOrigin(Align.center);
            // Centred on the card and raised 10 px; with a centre origin, the 0.45 scale shrinks
            // the icon in place.
            shadow.setPosition(getWidth() / 2f - shadow.getWidth() / 2f, getHeight() / 2f - shadow.getHeight() / 2f + 10f);
            shadow.setScale(0.45f);
            openItem.addActor(shadow);
        }

        addActor(back);
        addActor(openItem);

    }

    public void spawn() {
        GdxGame.getSound().playSound("item_drop");
        // Starts at 2.2x and bounces down to 1x over 0.4 s while fading in over 0.3 s.
        openItem.setScale(2.2f);
        openItem.addAction(parallel(alpha(1f, 0.3f), scaleTo(1f, 1f, 0.4f, Interpolation.bounceOut)));
    }

    public void reset() {
        // Stops an in-flight spawn first; scale is left as is, since spawn sets it again.
        openItem.clearActions();
        openItem.addAction(alpha(0));
    }

}
