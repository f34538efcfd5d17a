/*
 * A rotatable tile button whose default and pressed images come from the atlas by type name. A
 * press swaps to the pressed image, and a click reports the tile's index to the Desk_02 stage.
 * lockStates holds the pressed look and makes the listener leave the images alone until
 * unlockStates is called. The links array is stored for other code to read.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.desk.Desk_02;
import com.dravorio.escape.GdxGame;

public class LinkButton extends Group {

    public static final String TYPE_END = "end";
    public static final String TYPE_G = "g";
    public static final String TYPE_T = "t";
    public static final String TYPE_CROSS = "cross";

    private int index;

    private Actor stateDefault;
    private Actor statePressed;

    public Link[] links;

    private boolean stateLock;

    public LinkButton(String type, float rotation) {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_02.txt");

        // The type is joined to a suffix to pick the region, so it must match names in the atlas;
        // e.g. TYPE_CROSS gives cross_default.
        stateDefault = new SimpleActor(atlas.findRegion(type + "_default"));
        statePressed = new SimpleActor(atlas.findRegion(type + "_pressed"));
        statePressed.setVisible(false);

        stateDefault.setOrigin(Align.center);
        statePressed.setOrigin(Align.center);

        // The children ignore touches, so hits fall through to the group and its listener.
        stateDefault.setTouchable(Touchable.disabled);
        statePressed.setTouchable(Touchable.disabled);

        setSize(stateDefault.getWidth(), stateDefault.getHeight());
        setOrigin(Align.center);
        // Rotation is about the group's centre and turns both images with it.
        setRotation(rotation);

        // The default image is added last and draws over the pressed one; visibility decides which
        // one shows.
        addActor(statePressed);
        addActor(stateDefault);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // When locked the pressed look stays, but the press is still tracked, so a click
                // still reports the index.
                if (stateLock) return super.touchDown(event, x, y, pointer, button);

                stateDefault.setScale(0.95f);
                statePressed.setScale(0.95f);
                stateDefault.setVisible(false);
                statePressed.setVisible(true);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (stateLock) {
                    super.touchUp(event, x, y, pointer, button);
                    return;
                }

                stateDefault.setScale(1.00f);
                statePressed.setScale(1.00f);
                stateDefault.setVisible(true);
                statePressed.setVisible(false);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                if (stateLock) return;

                stateDefault.setScale(1.00f);
                statePressed.setScale(1.00f);
                stateDefault.setVisible(true);
                statePressed.setVisible(false);
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // After super, the click goes to the stage's buttonClick with this tile's index,
                // so the tile must sit on a Desk_02 stage and be given its index first; the index
                // is 0 until set.
                super.clicked(event, x, y);
                ((Desk_02) getStage()).buttonClick(index);
            }
        });
    }

    public void lockStates() {
        stateLock = true;
        stateDefault.setScale(0.95f);
        statePressed.setScale(0.95f);
        stateDefault.setVisible(false);
        statePressed.setVisible(true);
    }

    public void unlockStates() {
        stateLock = false;
        stateDefault.setScale(1.00f);
        statePressed.setScale(1.00f);
        stateDefault.setVisible(true);
        statePressed.setVisible(false);
    }

    public void setLinks(Link[] links) {
        this.links = links;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
