/*
 * Drives a four-digit code display built from stacked scene2d actors: an off image, an on image
 * faded over it, ERROR and OK labels, the typed digits and a blinking lamp on top. powerOn fades
 * the on image in and then starts the lamp's endless blink, and powerOff cancels that work and
 * fades back. input builds the code digit by digit and, on the fourth digit, asks the DeskStage
 * holding this group to check it; it then flashes OK or ERROR and clears the digits. enableHint
 * slides a hint image out from under the display.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.desk.DeskStage;
import com.dravorio.escape.GdxGame;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class LampDisplay extends Group {

    private Actor offState;
    private Actor onState;
    private Actor passHint;
    private Actor lamp;

    private Label errorLabel;
    private Label okLabel;
    private Label codeLabel;

    public LampDisplay() {
        // AssetManager.get throws if the atlas is not loaded yet, so the assets must be loaded
        // before this group is built.
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_10_0.txt");

        offState = new SimpleActor(atlas.findRegion("display_off"));
        onState = new SimpleActor(atlas.findRegion("display_on"));
        // alpha(0) is an action, so the on image turns transparent on the stage's first act, not
        // at once; the same holds for the lamp and the two result labels.
        onState.addAction(alpha(0));
        setSize(offState.getWidth(), offState.getHeight());

        passHint = new SimpleActor(atlas.findRegion("hint"));
        // The hint is centred 15 px right of the middle at y = 10 - height, then moved up a full
        // height to y = 10, where the display images added after it cover it; enableHint moves it
        // back down to show it.
        passHint.setPosition(getWidth() / 2 - passHint.getWidth() / 2 + 15, -passHint.getHeight() + 10);
        passHint.moveBy(0, passHint.getHeight());

        lamp = new SimpleActor(atlas.findRegion("lamp"));
        lamp.setPosition(getWidth() - lamp.getWidth() - 12, getHeight() - lamp.getHeight() - 8);
        lamp.addAction(alpha(0));

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = GdxGame.getAssets().getManager().get("code_font_blue.ttf");
        // The filter is set on the font's texture, which the asset manager shares, so every label
        // drawing this font gets linear filtering.
        labelStyle.font.getRegion().getTexture().setFilter( Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        errorLabel = new Label("ERROR", labelStyle);
        errorLabel.setPosition(74, 33);
        errorLabel.setWrap(true);
        errorLabel.setAlignment(Align.center);
        errorLabel.addAction(alpha(0));

        okLabel = new Label("OK", labelStyle);
        // OK is centred on the ERROR label's horizontal midpoint; each label got its width from
        // its first text.
        okLabel.setPosition(errorLabel.getX() + errorLabel.getWidth() / 2 - okLabel.getWidth() / 2, errorLabel.getY());
        okLabel.setWrap(true);
        okLabel.setAlignment(Align.center);
        okLabel.addAction(alpha(0));

        // Starting with four digits gives the label the width of a full code, so it can be centred
        // like OK; the text is then cleared and that width stays.
        codeLabel = new Label("8888", labelStyle);
        codeLabel.setPosition(errorLabel.getX() + errorLabel.getWidth() / 2 - codeLabel.getWidth() / 2, errorLabel.getY());
        codeLabel.setHeight(errorLabel.getHeight());
        codeLabel.setAlignment(Align.left);
        codeLabel.setText("");

        addActor(passHint);
        addActor(offState);
        addActor(onState);
        addActor(errorLabel);
        addActor(okLabel);
        addActor(codeLabel);
        addActor(lamp);
    }

    /**
     * Appends one digit to the shown code; the key sound plays on every call, even when the digit
     * is dropped.
     */
    public void input(int number) {
        GdxGame.getSound().playSound("btn_digit");
        String text = codeLabel.getText().toString();

        // Codes are capped at four digits, and the text stays four long while a full code waits
        // for its check or its result, so further digits are ignored until the result sequence
        // clears it.
        if (text.length() < 4) {
            String code = text + number;
            codeLabel.setText(code);

            // For a full code the digits hold for 0.4 s and fade over 0.3 s, and only then is the
            // code checked, so the result shows 0.7 s after the fourth digit.
            if (code.length() == 4) {
                codeLabel.addAction(
                    sequence(
                        delay(0.4f),
                        alpha(0, 0.3f),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                // The cast needs this group to sit on a DeskStage; code is the
                                // four-digit string captured when it was completed.
                                if (((DeskStage) getStage()).isValid(code)) {
                                    GdxGame.getSound().playSound("correct");
                                    // OK fades in over 0.3 s, holds 0.4 s and fades out over 0.3
                                    // s, so input reopens about 1.7 s after the fourth digit; the
                                    // ERROR path below runs the same timing.
                                    okLabel.addAction(
                                            sequence(
                                                    alpha(1, 0.3f),
                                                    delay(0.4f),
                                                    alpha(0, 0.3f),
                                                    Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            codeLabel.setText("");
                                                            codeLabel.addAction(alpha(1));
                                                        }
                                                    })
                                            )
                                    );

                                } else {
                                    GdxGame.getSound().playSound("wrong");
                                    errorLabel.addAction(
                                            sequence(
                                                    alpha(1, 0.3f),
                                                    delay(0.4f),
                                                    alpha(0, 0.3f),
                                                    Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            codeLabel.setText("");
                                                            codeLabel.addAction(alpha(1));
                                                        }
                                                    })
                                            )
                                    );
                                }
                            }
                        })
                    )
                );
            }
        }
    }

    /**
     * Fades the on image in over 0.4 s, and only after the fade hides the off image and starts the
     * lamp, so a powerOff during the fade cancels both. Each completed call adds another blink
     * loop to the lamp, which powerOff clears.
     */
    public void powerOn() {
        onState.addAction(
            sequence(
                alpha(1, 0.4f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        offState.setVisible(false);
                        enableLamp();
                    }
                })
            )
        );
    }

    /**
     * clearActions stops the endless blink loop, which would otherwise keep running and playing
     * sounds after power is off, and a powerOn fade still under way, which would start it.
     */
    public void powerOff() {
        lamp.clearActions();
        onState.clearActions();
        lamp.addAction(alpha(0, 0.2f));
        // The digits fade out, but their text is kept.
        codeLabel.addAction(alpha(0, 0.2f));

        // The off image is shown at once, under the on image, which then fades out over 0.4 s.
        offState.setVisible(true);
        onState.addAction(alpha(0, 0.4f, Interpolation.smooth));
    }

    /**
     * Plays a sound and slides the hint down by its height over 1 s; each call moves it down a
     * further height.
     */
    public void enableHint() {
        GdxGame.getSound().playSound("screw_open");
        passHint.addAction(Actions.moveBy(0, - passHint.getHeight(), 1, Interpolation.smooth));
    }

    /**
     * Endless blink pattern of two, three, two and one flashes with pauses between groups and 3 s of
     * rest at the end; each flash plays a sound and lasts 0.8 s.
     */
    private void enableLamp() {
        // One cycle lasts 11.5 s: eight flashes make 6.4 s, the three 0.7 s gaps add 2.1 s, and
        // the rest adds 3 s. Each sound comes from a run placed just before its fade-in.
        lamp.addAction(forever(
            sequence(
                    run(new Runnable() {
                        @Override
                        public void run() {
                            GdxGame.getSound().playSound("btn_col_red");
                        }
                    }),alpha(1, 0.1f),
                    delay(0.5f),
                    alpha(0, 0.2f),

                    run(new Runnable() {
                        @Override
                        public void run() {
                            GdxGame.getSound().playSound("btn_col_red");
                        }
                    }),alpha(1, 0.1f),
                    delay(0.5f),
                    alpha(0, 0.2f),

                    delay(0.7f),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            GdxGame.getSound().playSound("btn_col_red");
                        }
                    }),alpha(1, 0.1f),
                    delay(0.5f),
                    alpha(0, 0.2f),

                    run(new Runnable() {
                        @Override
                        public void run() {
                            GdxGame.getSound().playSound("btn_col_red");
                        }
                    }),alpha(1, 0.1f),
                    delay(0.5f),
                    alpha(0, 0.2f),

                    run(new Runnable() {
                        @Override
                        public void run() {
                            GdxGame.getSound().playSound("btn_col_red");
                        }
                    }),alpha(1, 0.1f),
                    delay(0.5f),
                    alpha(0, 0.2f),

                    delay(0.7f),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            GdxGame.getSound().playSound("btn_col_red");
                        }
                    }),alpha(1, 0.1f),
                    delay(0.5f),
                    alpha(0, 0.2f),

                    run(new Runnable() {
                        @Override
                        public void run() {
                            GdxGame.getSound().playSound("btn_col_red");
                        }
                    }),alpha(1, 0.1f),
                    delay(0.5f),
                    alpha(0, 0.2f),

                    delay(0.7f),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            GdxGame.getSound().playSound("btn_col_red");
                        }
                    }),alpha(1, 0.1f),
                    delay(0.5f),
                    alpha(0, 0.2f),

                    delay(3)
            )
        ));
    }
}
