/*
 * A tappable board square that shows a target overlay on the squares listed in availableMoves
 * while a piece actor stands on it. stepIn stores the piece and marks each listed square, stepOut
 * unmarks them, and isAvailable reports a square as usable only while it is marked and not
 * destroyed. destroy shrinks and fades the square and turns its input off until reset restores it;
 * nothing in this class fills availableMoves.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravorio.escape.GdxGame;

public class ChessCell extends Group {


    /**
     * Once set, mark and unmark do nothing, so a destroyed square keeps its target state until
     * reset clears this flag.
     */
    private boolean destroyed;
    private boolean marked;
    private Actor aim;
    private Actor cell;
    /**
     * Public list whose targets are shown by stepIn and hidden by stepOut; nothing in this class
     * adds to it.
     */
    public Array<ChessCell> availableMoves = new Array<>();

    /**
     * Piece actor standing on this square; it is shrunk and restored together with the square on
     * press, and null when no piece is linked.
     */
    private SimpleAnimatedActor horse;

    public ChessCell() {
        super();
        TextureAtlas textureAtlas = GdxGame.getAssets().getManager().get("png/desk_10.txt");

        cell = new SimpleActor(textureAtlas.findRegion("tile"));
        aim = new SimpleActor(textureAtlas.findRegion("target"));

        // Centres the target over the tile; for a 100-wide tile and a 40-wide target, x = 50 - 20
        // = 30.
        aim.setPosition(cell.getWidth() / 2 - aim.getWidth() / 2, cell.getHeight() / 2 - aim.getHeight() / 2);
        aim.setOrigin(Align.center);

        // With input off, touches on the target fall through to the tile, so the whole square
        // stays clickable.
        aim.setTouchable(Touchable.disabled);
        // The target starts fully transparent and stays so until mark fades it in.
        aim.addAction(Actions.alpha(0));

        setSize(cell.getWidth(), cell.getHeight());
        setOrigin(Align.center);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A press the listener refuses gets no touchUp, so it must not shrink the square.
                if (!super.touchDown(event, x, y, pointer, button)) return false;

                // scaleBy is relative, so the -0.05 here and the +0.05 in touchUp cancel out and
                // the square returns to its scale after each press.
                addAction(Actions.scaleBy(-0.05f, -0.05f, 0.1f));
                if(horse != null) horse.addAction(Actions.scaleBy(-0.05f, -0.05f, 0.1f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                addAction(Actions.scaleBy(0.05f, 0.05f, 0.1f));
                if(horse != null) horse.addAction(Actions.scaleBy(0.05f, 0.05f, 0.1f));
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ChessCell.this.clicked();
            }
        });

        addActor(cell);
        addActor(aim);
    }

    /**
     * The target starts at a tenth of its size, then fades to 0.8 alpha while it grows to full
     * width at a tenth of its height and springs to full size over 0.6 s.
     */
    private void mark() {
        if(!destroyed) {
            marked = true;
            aim.setScale(0.1f, 0.1f);
            aim.addAction(Actions.parallel(
                  Actions.alpha(0.8f, 0.1f),
                  Actions.sequence(
                     Actions.scaleTo(1, 0.1f, 0.2f, Interpolation.smooth),
                     Actions.scaleTo(1, 1, 0.6f, Interpolation.swingOut)
                  )
            ));
        }
    }

    public void unmark() {
        if(!destroyed) {
            marked = false;
            // Fades out over 0.2 s without stopping a mark animation that may still be running.
            aim.addAction(Actions.alpha(0.0f, 0.2f));
        }
    }

    /**
     * After this, presses on the square no longer scale the piece.
     */
    public void clearHorseLink() {
        horse = null;
    }

    public void destroy() {
        destroyed = true;

        setTouchable(Touchable.disabled);
        // Shrinks by 0.3 of scale, then fades out; reset later scales back to 1 and fades in.
        addAction(Actions.sequence(
              Actions.scaleBy(-0.3f, -0.3f, 0.4f),
              Actions.alpha(0f, 0.4f)
        ));
    }

    public boolean isAvailable() {
        return !destroyed && marked;
    }

    /**
     * Destroyed squares in availableMoves ignore the mark call, so only live squares show targets.
     */
    public void stepIn(SimpleAnimatedActor horse) {
        GdxGame.getSound().playSound("laser_off");
        this.horse = horse;
        for(int i = 0; i < availableMoves.size; i++) {
            availableMoves.get(i).mark();
        }
    }

    /**
     * Leaves the horse link in place; clearHorseLink or reset drops it.
     */
    public void stepOut() {
        for(int i = 0; i < availableMoves.size; i++) {
            availableMoves.get(i).unmark();
        }
    }

    public void reset() {
        horse = null;
        if(destroyed) {
            marked = false;
            // Stops any pending mark animation so it cannot make the target visible again after it
            // is hidden.
            aim.clearActions();
            aim.addAction(Actions.alpha(0f));
            destroyed = false;
            setTouchable(Touchable.enabled);
            addAction(Actions.sequence(
                  Actions.alpha(1f, 0.2f),
                  Actions.scaleTo(1f, 1f, 0.3f)
            ));
        }else if(marked){
            unmark();
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Runs after a full press and release through the listener, and can also be called directly.
     */
    public void clicked() {
        GdxGame.getSound().playSound("btn_metal");
    }
}
