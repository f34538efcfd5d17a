/*
 * Builds a 3×3 keypad of digits 1–9 over a panel background and collects a four-digit code in
 * codeLabel, shown with spaces between the digits. Each key's ClickListener appends its digit.
 * When the fourth digit lands, the text is stripped of spaces, the code fades out, and the code is
 * checked by the DeskStage the panel sits on. A match flashes okLabel and a mismatch flashes
 * errorLabel. Either way the sequence ends by clearing the code and making it visible again, which
 * reopens input.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.desk.DeskStage;
import com.dravorio.escape.GdxGame;

public class CodePanel extends Group {
    private Label errorLabel;
    private Label okLabel;
    private Label codeLabel;

    public CodePanel(){
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_04.txt");
        Actor back = new SimpleActor(atlas.findRegion("code_panel"));
        setSize(back.getWidth(), back.getHeight());
        addActor(back);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getManager().get("code_font.ttf");
        // Sets linear filtering on the font's texture held by the asset manager, so every label
        // using this font is drawn with it, not just the three here.
        style.font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        errorLabel = new Label("ERROR", style);
        errorLabel.setPosition(88, 385);
        errorLabel.setWrap(true);
        errorLabel.setAlignment(Align.center);
        // Alpha 0 is given as an action, so it takes effect on the stage's next act; okLabel below
        // starts hidden the same way.
        errorLabel.addAction(Actions.alpha(0));

        okLabel = new Label("CODE OK", style);
        okLabel.setPosition(56, 385);
        okLabel.setWrap(true);
        okLabel.setAlignment(Align.center);
        okLabel.addAction(Actions.alpha(0));

        codeLabel = new Label("", style);
        codeLabel.setPosition(80, 385);
        codeLabel.setHeight(errorLabel.getHeight());
        codeLabel.setAlignment(Align.left);

        addActor(errorLabel);
        addActor(okLabel);
        addActor(codeLabel);

        // Rows are laid from y 256 downward and columns from x 32 rightward, each step taken from
        // the size of the key just placed. So the digits run 1-2-3 on the top row, 4-5-6 below and
        // 7-8-9 at the bottom.
        float vOffset = 256;
        int digit = 1;
        Actor borderSmall = null;
        for (int j = 0; j < 3; j++){
            float hOffset = 32;
            for (int i = 0; i < 3; i++){
                borderSmall = new SimpleActor(atlas.findRegion("button_back"));
                borderSmall.setPosition(hOffset, vOffset);
                addActor(borderSmall);
                // The region index picks the numbered image. The digit ignores touches, so presses
                // reach the key behind it, whose listener scales the digit.
                Actor number = new SimpleActor(atlas.findRegion("button", digit));
                number.setOrigin(Align.center);
                number.setTouchable(Touchable.disabled);
                // Centres the digit on its key, then nudges it one unit right and one up.
                number.setPosition(borderSmall.getX() + borderSmall.getWidth() / 2 - number.getWidth() / 2 + 1,
                        borderSmall.getY() + borderSmall.getHeight() / 2 - number.getHeight() / 2 + 1);
                addActor(number);
                // Copy of the loop counter for the listener, since digit keeps rising after this
                // key is built.
                final int fNum = digit;
                borderSmall.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Only the digit shrinks while pressed, not the key frame; touchUp and
                        // cancel restore scale 1.
                        number.setScale(0.95f);
                        return super.touchDown(event, x, y, pointer, button);
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        number.setScale(1f);
                        super.touchUp(event, x, y, pointer, button);
                    }

                    @Override
                    public void cancel() {
                        number.setScale(1f);
                        super.cancel();
                    }

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        GdxGame.getSound().playSound("btn_digit");
                        String text = codeLabel.getText().toString();
                        // Length 7 is four digits with three spaces ("1 2 3 4"). The text stays at
                        // 7 until the check sequence clears it, so keys pressed meanwhile still
                        // play their sound but add nothing.
                        if (text.length() < 7){
                            // The first digit goes in bare and each later one gets a leading
                            // space, e.g. "3" then "3 7".
                            String txt = text.length()==0?""+fNum:" "+fNum;
                            codeLabel.setText(text + txt);
                            if (codeLabel.getText().length() == 7){
                                // With spaces removed, "3 7 1 9" becomes "3719", the string handed
                                // to isValid.
                                final String code = codeLabel.getText().toString().replace(" ","");
                                // Waits 0.4 s, fades the code out over 0.3 s, then checks it. The
                                // label keeps its text while faded, which keeps the length guard
                                // closed.
                                codeLabel.addAction(Actions.sequence(
                                        Actions.delay(0.4f),
                                        Actions.alpha(0,0.3f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The cast needs the panel to be on a DeskStage when
                                                // this runs.
                                                if (((DeskStage)getStage()).isValid(code)){
                                                    GdxGame.getSound().playSound("correct");
                                                    okLabel.addAction(Actions.sequence(
                                                            Actions.alpha(1,0.3f),
                                                            Actions.delay(0.4f),
                                                            Actions.alpha(0,0.3f),
                                                            Actions.run(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // Clearing the text and restoring alpha, done here
                                                                    // and in the error branch, is the only path that
                                                                    // reopens input after four digits.
                                                                    codeLabel.setText("");
                                                                    codeLabel.addAction(Actions.alpha(1));
                                                                }
                                                            })
                                                    ));
                                                } else {
                                                    GdxGame.getSound().playSound("wrong");
                                                    errorLabel.addAction(Actions.sequence(
                                                            Actions.alpha(1,0.3f),
                                                            Actions.delay(0.4f),
                                                            Actions.alpha(0,0.3f),
                                                            Actions.run(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    codeLabel.setText("");
                                                                    codeLabel.addAction(Actions.alpha(1));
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
                });
                hOffset += borderSmall.getWidth();
                digit++;
            }
            vOffset -= borderSmall.getHeight();
        }
    }
}
