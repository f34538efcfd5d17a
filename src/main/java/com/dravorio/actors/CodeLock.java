/*
 * A four-wheel digit lock: each wheel has a background you tap and ten stacked digit images, of
 * which only the current one is opaque. Taps do nothing until powerOn has faded in the zeros, and
 * the last of those fades sets power. A tap moves that wheel to its next digit, from 9 back to 0,
 * and locks the wheel for the short cross-fade. The enter button joins the digits into a string
 * such as "0305" and passes it to the DeskStage's isValid, discarding the result.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.desk.DeskStage;
import com.dravorio.escape.GdxGame;

public class CodeLock extends Group {

    /**
     * Indexed as [wheel][digit]; every image starts transparent.
     */
    private Actor[][] numbers = new Actor[4][10];
    /**
     * True for a wheel while its cross-fade runs, so fast taps cannot start overlapping fades.
     */
    private boolean[] lock = new boolean[4];
    /**
     * Current digit of each wheel, kept in 0..9.
     */
    private int[] code = new int[4];
    /**
     * Stays false until powerOn's last fade has finished.
     */
    private boolean power;

    public CodeLock() {
        super();

        TextureAtlas textureAtlas = GdxGame.getAssets().getManager().get("png/desk_06.txt");
        float x = 0;
        for(int i = 0; i < 4; i++) {
            Actor back = new SimpleActor(textureAtlas.findRegion("num_back"));
            Actor numOff = new SimpleActor(textureAtlas.findRegion("num_off"));
            numOff.setTouchable(Touchable.disabled);
            back.setX(x);
            // Centres the unlit digit on its background, shifted 3 left and 4 down.
            numOff.setPosition(back.getX() + back.getWidth() / 2 - numOff.getWidth() / 2 - 3, back.getHeight() / 2 - numOff.getHeight() / 2 - 4);

            final int index = i;
            back.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    numberClick(index);
                }
            });

            addActor(back);
            addActor(numOff);

            for (int j = 0; j < numbers[i].length; j++) {
                // Looks up the indexed region "num" with index j, so the atlas needs indices 0 to
                // 9.
                Actor num = new SimpleActor(textureAtlas.findRegion("num", j));
                num.setPosition(numOff.getX(), numOff.getY());
                num.addAction(Actions.alpha(0));
                num.setTouchable(Touchable.disabled);
                numbers[i][j] = num;
                addActor(num);
            }

            x += back.getWidth();
            // Every background sets the same height, so the group ends up as tall as one wheel.
            setHeight(back.getHeight());
        }

        Actor enterBack = new SimpleActor(textureAtlas.findRegion("enter_back"));
        // The enter background follows the last wheel and is centred vertically; the group's width
        // ends at its right edge.
        enterBack.setPosition(x, getHeight() / 2 - enterBack.getHeight() / 2);
        setWidth(enterBack.getX() + enterBack.getWidth());
        addActor(enterBack);

        final Actor enterButton = new SimpleActor(textureAtlas.findRegion("enter"));
        enterButton.setPosition(
                        enterBack.getX() + enterBack.getWidth() / 2 - enterButton.getWidth() / 2 + 15,
                        enterBack.getY() + enterBack.getHeight() / 2 - enterButton.getHeight() / 2 - 1
        );

        enterButton.setOrigin(Align.center);

        enterButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                enterButton.setScale(0.95f);

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Scale is restored on release and also in cancel, so an interrupted press does
                // not leave the button shrunk.
                super.touchUp(event, x, y, pointer, button);
                enterButton.setScale(1.0f);
            }

            @Override
            public void cancel() {
                super.cancel();
                enterButton.setScale(1.0f);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GdxGame.getSound().playSound("btn_metal");

                if(power) {
                    StringBuilder builder = new StringBuilder();
                    for(int i = 0; i < code.length; i++) {
                        builder.append(code[i]);
                    }
                    ((DeskStage)getStage()).isValid(builder.toString());
                }
            }
        });

        addActor(enterButton);

    }

    private void numberClick(final int index) {
        if(!power || lock[index]) return;
        lock[index] = true;
        code[index] ++;
        // Wraps the wheel: 9 goes to 10 and then back to 0.
        if(code[index] == 10) code[index] = 0;
        GdxGame.getSound().playSound("digit_change");
        // Fades out the digit before this one, with 9 before 0; for a step from 9 to 0,
        // numbers[index][9] fades.
        numbers[index][code[index] - 1 < 0 ? 9 : code[index] - 1].addAction(Actions.fadeOut(0.1f));
        numbers[index][code[index]].addAction(Actions.sequence(
            Actions.delay(0.08f),
            Actions.fadeIn(0.1f),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                lock[index] = false;
                }
        })));
    }

    public void powerOn() {
        // Zeros appear in wheel order 1, 0, 3, 2 at 0, 0.4, 0.6 and 0.8 s, so power turns on at
        // about 1.1 s, after every zero is shown.
        numbers[1][0].addAction(Actions.fadeIn(0.3f));
        numbers[0][0].addAction(Actions.sequence(Actions.delay(0.4f), Actions.fadeIn(0.3f)));
        numbers[3][0].addAction(Actions.sequence(Actions.delay(0.6f), Actions.fadeIn(0.3f)));
        numbers[2][0].addAction(Actions.sequence(Actions.delay(0.8f), Actions.fadeIn(0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                power = true;
            }
        })));
    }

}
