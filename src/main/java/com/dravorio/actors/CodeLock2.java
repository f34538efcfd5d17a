/*
 * A four-wheel digit lock that works like CodeLock, except each wheel's unlit digit is itself the
 * tap target and the wheels are 23 apart. powerOn fades in the zeros, sets power and tells the
 * Desk_08 stage through onCodeLockPowerOn. powerOff fades out the shown digits, resets the wheels
 * to 0000, clears their locks and drops power, and isEnabled reports that flag.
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
import com.dravorio.desk.Desk_08;
import com.dravorio.escape.GdxGame;

public class CodeLock2 extends Group {

    /**
     * Indexed as [wheel][digit]; only the current digit of each wheel is made opaque.
     */
    private Actor[][] numbers = new Actor[4][10];
    /**
     * True for a wheel while its cross-fade runs, so fast taps on it are ignored.
     */
    private boolean[] lock = new boolean[4];
    private int[] code = new int[4];
    private boolean power;

    public CodeLock2() {
        super();

        TextureAtlas textureAtlas = GdxGame.getAssets().getManager().get("png/desk_08.txt");
        float x = 0;
        for(int i = 0; i < 4; i++) {
            Actor numOff = new SimpleActor(textureAtlas.findRegion("num_off"));
            // With no background, the unlit digit image receives the taps.
            numOff.setX(x);

            final int index = i;
            numOff.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    numberClick(index);
                }
            });

            addActor(numOff);

            for (int j = 0; j < numbers[i].length; j++) {
                Actor num = new SimpleActor(textureAtlas.findRegion("num", j));
                num.setPosition(numOff.getX(), numOff.getY());
                num.addAction(Actions.alpha(0));
                num.setTouchable(Touchable.disabled);
                numbers[i][j] = num;
                addActor(num);
            }

            // Leaves a 23-unit gap after each wheel, including the last one, before the enter
            // button.
            x += numOff.getWidth() + 23;
            setHeight(numOff.getHeight());
        }

        final Actor enterButton = new SimpleActor(textureAtlas.findRegion("enter"));
        // Width is set from the enter button's right edge, so the group spans all wheels and the
        // button.
        enterButton.setPosition(x + 2, getHeight() / 2 - enterButton.getHeight() / 2 + 2);
        enterButton.setOrigin(Align.center);

        setWidth(enterButton.getX() + enterButton.getWidth());

        enterButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                enterButton.setScale(0.95f);

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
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
        // Fades out the previous digit, with 9 before 0.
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
        numbers[1][0].addAction(Actions.fadeIn(0.2f));
        numbers[0][0].addAction(Actions.sequence(Actions.delay(0.1f), Actions.fadeIn(0.2f)));
        numbers[3][0].addAction(Actions.sequence(Actions.delay(0.3f), Actions.fadeIn(0.2f)));
        // Power is set at 0.4 s, while wheel 3's zero keeps fading in until 0.5 s.
        numbers[2][0].addAction(Actions.sequence(Actions.delay(0.2f), Actions.fadeIn(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                power = true;
                ((Desk_08)getStage()).onCodeLockPowerOn();
            }
        })));
    }

    public void powerOff() {
        for(int i = 0; i < numbers.length; i++) {
            // Reads each wheel's current digit before the loop below resets it, so the right image
            // fades out.
            numbers[i][code[i]].addAction(Actions.fadeOut(0.2f));
        }
        for (int i = 0; i < code.length; i++) {
            code[i] = 0;
        }
        for (int i = 0; i < lock.length; i++) {
            // The unlock runnable of a cross-fade still in progress also sets its flag to false
            // when it fires.
            lock[i] = false;
        }
        power = false;
    }

    public boolean isEnabled() {
        return power;
    }


}
