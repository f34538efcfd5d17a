/*
 * A four-digit code screen that collects digits, asks the DeskStage to validate the full code, and
 * flashes OK or ERROR. Digits are refused, with a silent sound, until powerOn has faded in the lit
 * image and hidden the unlit one. After the fourth digit, the code text fades out after a delay,
 * isValid picks the result label, and that label fades in and out. The code text is then cleared
 * and shown again, which opens input for the next code.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.desk.DeskStage;
import com.dravorio.escape.GdxGame;

public class CodeDisplay extends Group {

    private Label errorLabel;
    private Label okLabel;
    private Label codeLabel;

    private Actor onState;
    private Actor offState;

    public CodeDisplay(){
        super();

        TextureAtlas textureAtlas = GdxGame.getAssets().getManager().get("png/desk_09.txt");

        offState = new SimpleActor(textureAtlas.findRegion("mon_off"));
        onState = new SimpleActor(textureAtlas.findRegion("mon_on"));
        // The lit image starts transparent over the unlit one; powerOn fades it in.
        onState.addAction(Actions.alpha(0.0f));

        setSize(offState.getWidth(), offState.getHeight());

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = GdxGame.getAssets().getManager().get("code_font_blue.ttf");
        // Sets linear filtering on the font's texture, which applies wherever this asset's font is
        // drawn.
        labelStyle.font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        errorLabel = new Label("ERROR", labelStyle);
        // Fixed offsets inside the monitor image; the ERROR, code and OK labels share this y.
        errorLabel.setPosition(38,46);
        errorLabel.setWrap(true);
        errorLabel.setAlignment(Align.center);
        errorLabel.addAction(Actions.alpha(0.0f));

        okLabel = new Label("OK", labelStyle);
        okLabel.setPosition(112,errorLabel.getY());
        okLabel.setWrap(true);
        okLabel.setAlignment(Align.center);
        okLabel.addAction(Actions.alpha(0.0f));

        codeLabel = new Label("", labelStyle);
        codeLabel.setPosition(63, errorLabel.getY());
        codeLabel.setHeight(errorLabel.getHeight());
        codeLabel.setAlignment(Align.left);

        addActor(offState);
        addActor(onState);
        addActor(errorLabel);
        addActor(okLabel);
        addActor(codeLabel);
    }

    public void input(int digit) {
        // The unlit image's visibility serves as the power flag, because powerOn hides it only
        // after its fade ends.
        if(offState.isVisible()) {
            GdxGame.getSound().playSound("btn_digit_silent");
            return;
        }
        GdxGame.getSound().playSound("btn_digit");
        String text = codeLabel.getText().toString();
        // A full code stays in the label until the result animation clears it: 0.4 s delay + 0.3 s
        // fade, then 0.3 + 0.4 + 0.3 s for the result, so digits pressed in that 1.7 s are
        // dropped.
        if(text.length() < 4) {
            // Final so the runnable below can read it; for example, "12" plus 3 gives "123".
            final String code = text + digit;
            codeLabel.setText(code);

            if(code.length() == 4) {
                codeLabel.addAction(Actions.sequence(
                    Actions.delay(0.4f),
                    Actions.alpha(0.0f, 0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // The stage must be a DeskStage; the boolean it returns picks the
                            // sound and the label.
                            if( ((DeskStage)getStage()).isValid(code)) {
                                GdxGame.getSound().playSound("correct");
                                okLabel.addAction(Actions.sequence(
                                    Actions.alpha(1.0f, 0.3f),
                                    Actions.delay(0.4f),
                                    Actions.alpha(0, 0.3f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            codeLabel.setText("");
                                            // Alpha with no duration sets the value at once, so
                                            // the cleared label is visible again right away.
                                            codeLabel.addAction(Actions.alpha(1.0f));
                                        }
                                    })
                                ));
                            }else{
                                GdxGame.getSound().playSound("wrong");
                                errorLabel.addAction(Actions.sequence(
                                    Actions.alpha(1.0f, 0.3f),
                                    Actions.delay(0.4f),
                                    Actions.alpha(0, 0.3f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            codeLabel.setText("");
                                            codeLabel.addAction(Actions.alpha(1.0f));
                                        }
                                    })
                                ));
                            }
                        }
                    })
                ));
            }
        }
    }

    public void powerOn() {
        GdxGame.getSound().playSound("screen_on_2");
        onState.addAction(
            Actions.sequence(
                Actions.alpha(1.0f, 0.4f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Hidden only once the fade ends, so digits are still refused during the
                        // 0.4 s fade-in.
                        offState.setVisible(false);
                    }
                })
            )
        );
    }
}
