/*
 * A clickable hint button for one row (isLine) or column at lineIndex, holding a target sum taken
 * from the fixed table in getTipNum. It stacks a back plate (rotated 90° for rows), off and on
 * faces, an image of the sum and an arrow. The sum image and arrow both start transparent. isValid
 * compares a given sum with the target and shows the on or off face to match. switchToNumbers and
 * switchToIcons animate between showing the sum and showing the arrow, each over about 0.7 s
 * before the incoming layer grows in. A press scales the children, not the group, to 0.95 and
 * calls the overridable clicked().
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

public class TipButton extends Group {
    /**
     * Public and set once; isLine also picks the rotation, the face offsets and the arrow angle.
     */
    public boolean isLine;
    public int lineIndex;

    private Actor tipNum;
    private Actor tipArrow;
    private Actor onState;
    private Actor offState;

    /**
     * The target sum, fixed at construction; it also indexes the "tip" region drawn for it.
     */
    private int sum;

    public TipButton(boolean isLine, int lineIndex) {
        this.isLine = isLine;
        this.lineIndex = lineIndex;

        TextureAtlas deskAtlas = GdxGame.getAssets().getManager().get("png/desk_16.txt");

        Actor back = new SimpleActor(deskAtlas.findRegion("tip_button_back"));
        back.setOrigin(Align.center);
        // Rotated about its centre for rows; the group size below still uses the back's unrotated
        // width and height.
        back.rotateBy(isLine ? 90 : 0);

        setSize(back.getWidth(), back.getHeight());

        // Face offsets inside the group; rows use 4, 15 instead of 9, 18.
        float offsetX = 9, offsetY = 18;

        if (isLine) {
            offsetX = 4;
            offsetY = 15;
        }

        offState = new SimpleActor(deskAtlas.findRegion("tip_button", 0));
        offState.setPosition(offsetX, offsetY);
        offState.setOrigin(Align.center);

        onState = new SimpleActor(deskAtlas.findRegion("tip_button", 1));
        onState.setPosition(offState.getX(), offState.getY());
        onState.setVisible(false);
        onState.setOrigin(Align.center);

        // Must run after isLine and lineIndex are assigned, since getTipNum reads both.
        sum = getTipNum();

        tipNum = new SimpleActor(deskAtlas.findRegion("tip", sum));
        tipNum.setPosition(offState.getX() + offState.getWidth() / 2f - tipNum.getWidth() / 2f,
                offState.getY() + offState.getHeight() / 2f - tipNum.getHeight() / 2f);
        tipNum.setOrigin(Align.center);
        // An instant alpha of 0 hides the sum image while leaving it visible to scene2d, so later
        // fades can bring it in.
        tipNum.addAction(Actions.alpha(0f));

        tipArrow = new SimpleActor(deskAtlas.findRegion("tip_arrow"));
        tipArrow.setPosition(offState.getX() + offState.getWidth() / 2f - tipArrow.getWidth() / 2f,
                offState.getY() + offState.getHeight() / 2f - tipArrow.getHeight() / 2f);
        tipArrow.setOrigin(Align.center);
        tipArrow.rotateBy(!isLine ? 0 : 90);
        tipArrow.addAction(Actions.alpha(0f));

        addActor(back);
        addActor(offState);
        addActor(onState);
        addActor(tipNum);
        addActor(tipArrow);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the faces, sum and arrow shrink; the back plate keeps its size.
                onState.setScale(0.95f);
                offState.setScale(0.95f);
                tipNum.setScale(0.95f);
                tipArrow.setScale(0.95f);

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                onState.setScale(1f);
                offState.setScale(1f);
                tipNum.setScale(1f);
                tipArrow.setScale(1f);

                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                onState.setScale(1f);
                offState.setScale(1f);
                tipNum.setScale(1f);
                tipArrow.setScale(1f);

                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                TipButton.this.clicked();
            }
        });
    }

    /**
     * Also updates the display on every call. With a target of 16, passing 16 shows the on face
     * and returns true; passing 15 shows the off face and returns false.
     */
    public boolean isValid(int sum) {
        final boolean isValid = this.sum == sum;

        onState.setVisible(isValid);
        offState.setVisible(!isValid);

        return isValid;
    }

    public void switchToNumbers() {
        // The arrow of an earlier switchToIcons fades with the off face.
        tipArrow.addAction(Actions.sequence(Actions.delay(0.3f), Actions.alpha(0f, 0.2f)));
        // The off face shrinks to 0.6 over 0.5 s and fades out from 0.3 s to 0.5 s. At 0.7 s the
        // sum grows in from 0.6, and the off face fades and grows back to full alongside it.
        offState.addAction(Actions.parallel(
                Actions.scaleTo(0.6f, 0.6f, 0.5f),
                Actions.sequence(
                        Actions.delay(0.3f),
                        Actions.alpha(0f, 0.2f),
                        Actions.delay(0.2f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                tipNum.setScale(0.6f);
                                tipNum.setVisible(true);
                                tipNum.addAction(Actions.parallel(
                                        Actions.alpha(1f, 0.2f),
                                        Actions.scaleTo(1f, 1f, 0.5f)
                                ));
                            }
                        }),
                        Actions.parallel(
                                Actions.alpha(1f, 0.2f),
                                Actions.scaleTo(1f, 1f, 0.5f)
                        )
                )
        ));
    }

    public void switchToIcons() {
        // The on face and sum shrink and fade on the same timing as in switchToNumbers.
        onState.addAction(Actions.parallel(
                Actions.scaleTo(0.6f, 0.6f, 0.5f),
                Actions.sequence(
                        Actions.delay(0.3f),
                        Actions.alpha(0f, 0.2f)
                )
        ));
        tipNum.addAction(Actions.parallel(
                Actions.scaleTo(0.6f, 0.6f, 0.5f),
                Actions.sequence(
                        Actions.delay(0.3f),
                        Actions.alpha(0f, 0.2f)
                )
        ));

        // The 0.7 s delay lets both fades finish before the layers are swapped.
        addAction(Actions.sequence(
                Actions.delay(0.7f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        onState.setVisible(false);
                        // Resets the off face to transparent and 0.6 scale so that it grows in
                        // together with the arrow.
                        offState.addAction(Actions.alpha(0f));
                        offState.setScale(0.6f);
                        offState.setVisible(true);
                        tipNum.setVisible(false);
                        tipArrow.setScale(0.6f);

                        offState.addAction(Actions.parallel(
                                Actions.alpha(1f, 0.2f),
                                Actions.scaleTo(1f, 1f, 0.5f)
                        ));
                        tipArrow.addAction(Actions.parallel(
                                Actions.alpha(1f, 0.2f),
                                Actions.scaleTo(1f, 1f, 0.5f)
                        ));
                    }
                })
        ));
    }

    /**
     * A fixed table: rows give 8 for index 0, 21 for index 1 and 16 otherwise; columns give 11, 18
     * and 16. Any other index, including negative ones, gives 16.
     */
    private int getTipNum() {
        if (isLine) {
            if (lineIndex == 0) {
                return 8;
            } else if (lineIndex == 1) {
                return 21;
            } else {
                return 16;
            }
        } else {
            if (lineIndex == 0) {
                return 11;
            } else if (lineIndex == 1) {
                return 18;
            } else {
                return 16;
            }
        }
    }

    /**
     * An empty hook for subclasses, called after the listener handles a click.
     */
    public void clicked() { }
}
