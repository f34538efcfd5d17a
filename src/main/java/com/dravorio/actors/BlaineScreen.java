/*
 * A three-step arithmetic quiz panel with a title, a prompt, the task text, three number fields,
 * ten digit buttons, a Continue button and an exit button. Control runs from showInvite to
 * Continue to reset, which fades the task in and spawns the digits. Digit clicks feed the focused
 * field, inputDone is called when an entry is finished, and showResult either advances through
 * nextTask or resets for another try. taskNum (1 to 3, then 4 after the last task) and focus are
 * the state that every step reads.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.desk.DeskStage;
import com.dravorio.desk.Desk_03;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class BlaineScreen extends Group {
    /**
     * Height reserved for the input row; the prompt and the task text fill what is left.
     */
    private static final float INPUT_ZONE = 100f;
    private InputField[] inputFields = new InputField[3];
    private String[] tasks = new String[]{Loc.getString("task_1"), Loc.getString("task_2"), Loc.getString("task_3")};
    private int taskNum = 1;
    /**
     * Index into inputFields that receives digits in task 3: 0 at first, then 2 after the first
     * inputDone.
     */
    private int focus;
    private VirtualButton[] numbers = new VirtualButton[10];
    private Label title;
    private Label invite;
    private Label taskText;
    private VirtualButton continueButton;
    private VirtualExitButton exitButton;

    public BlaineScreen(float width, float height) {
        super();
        setSize(width, height);
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getFont();
        //title
        title = new Label(String.format(Loc.getString("task_title"), taskNum), style);
        title.setWrap(true);
        title.setFontScale(1.2f);
        title.setWidth(getWidth());
        title.setAlignment(Align.center);
        title.setPosition(0, getHeight() - title.getHeight());
        // An alpha action with no duration completes on the first act, so these parts start
        // invisible until reset fades them in.
        title.addAction(Actions.alpha(0));
        //invite
        invite = new Label(Loc.getString("task_invite"), style);
        invite.setWrap(true);
        invite.setFontScale(1.2f);
        // The prompt is 300 narrower than the panel and starts 45 above the input zone, filling
        // the height up to the title.
        invite.setSize(getWidth() - INPUT_ZONE * 3, getHeight() - title.getHeight() - INPUT_ZONE - 45f);
        invite.setAlignment(Align.center);
        invite.setPosition(getWidth() / 2 - invite.getWidth() / 2, INPUT_ZONE + 45f);
        invite.addAction(Actions.alpha(0));


        //task
        taskText = new Label(tasks[taskNum - 1], style);
        taskText.setWrap(true);
        taskText.setFontScale(1.2f);
        taskText.setSize(getWidth(), getHeight() - title.getHeight() - INPUT_ZONE - 45f);
        taskText.setAlignment(Align.left);
        taskText.setPosition(getWidth() / 2 - taskText.getWidth() / 2, 135f);
        taskText.addAction(Actions.alpha(0));

        //Continue
        continueButton = new VirtualButton(220f, 50f, Loc.getString("continue")) {
            @Override
            public void clicked() {
                super.clicked();
                BlaineScreen.this.reset();
            }
        };
        continueButton.setPosition(getWidth() / 2 - continueButton.getWidth() / 2, 0);
        continueButton.setVisible(false);
        continueButton.setFontScale(1.1f);

        //Numbers
        Group numbersNode = new Group();
        numbersNode.setTouchable(Touchable.childrenOnly);
        float x = 0f;
        VirtualButton button = null;
        for (int i = 0; i < numbers.length; i++) {
            final int num = i;
            // The label is Prefs.GREEN_HEX followed by the digit; num is copied into a final local
            // so each anonymous button keeps its own digit.
            button = new VirtualButton(60f, 60f, Prefs.GREEN_HEX + i) {
                @Override
                public void clicked() {
                    super.clicked();
                    clickNumber(num);
                }
            };
            button.setX(x);
            button.setFontScale(1.2f);
            button.setVisible(false);
            numbers[i] = button;
            numbersNode.addActor(button);
            // Buttons are laid out left to right with a 30 gap. If each reports a width of 60, x
            // ends at 900 after ten buttons, and removing the trailing gap gives a row 870 wide.
            x += button.getWidth() + 30f;
        }
        numbersNode.setSize(x - 30f, button.getHeight());
        numbersNode.setPosition(getWidth() / 2 - numbersNode.getWidth() / 2, 10);

        //Input
        InputField input = new InputField(80, 25);
        input.setPosition(getWidth() / 2 - input.getWidth() / 2,
                numbersNode.getHeight() + 10 + INPUT_ZONE / 2 - input.getHeight() / 2 - 15f);
        inputFields[1] = input;

        input = new InputField(inputFields[1].getWidth(), inputFields[1].getHeight());
        input.setPosition(inputFields[1].getX() - 40 - input.getWidth(), inputFields[1].getY());
        inputFields[0] = input;

        input = new InputField(inputFields[1].getWidth(), inputFields[1].getHeight());
        input.setPosition(inputFields[1].getX() + 40 + inputFields[1].getWidth(), inputFields[1].getY());
        inputFields[2] = input;

        for (int i = 0; i < inputFields.length; i++) {
            inputFields[i].addAction(Actions.alpha(0));
            addActor(inputFields[i]);
        }

        //Exit
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_03.txt");
        exitButton = new VirtualExitButton(0.8f, atlas) {
            @Override
            public void clicked() {
                // Marks room 3 solved, then asks the stage to return to the room; the stage must
                // be a Desk_03.
                super.clicked();
                Prefs.setRoomSolved(3);
                ((Desk_03) getStage()).backToRoom();
            }
        };
        exitButton.setPosition(getWidth() / 2 - exitButton.getWidth() / 2, getHeight() / 2 - exitButton.getHeight() / 2);
        exitButton.moveBy(0, -100);
        exitButton.setScale(0.8f);
        exitButton.setVisible(false);

        addActor(title);
        addActor(invite);
        addActor(taskText);
        addActor(continueButton);
        addActor(numbersNode);
        addActor(exitButton);
    }

    /**
     * Fields hold strings, so answers are compared as text. Task 3 joins the left and right fields
     * before comparing, so "12" and "10" give "1210". Any other taskNum yields false.
     */
    private boolean isCorrectAnswer() {
        if (taskNum == 1) {
            return inputFields[1].getValue().equals("20");
        } else if (taskNum == 2) {
            return inputFields[1].getValue().equals("32");
        } else if (taskNum == 3) {
            String firstArg = inputFields[0].getValue();
            String secondArg = inputFields[2].getValue();
            return (firstArg + secondArg).equals("1210");
        }
        return false;
    }

    /**
     * In task 3 the first call moves focus from the left field to the right one, and only the
     * second call checks the answer; tasks 1 and 2 check at once.
     */
    public void inputDone() {
        if (taskNum == 1 || taskNum == 2) {
            showResult(isCorrectAnswer());
        } else if (taskNum == 3) {
            if (focus == 0) {
                inputFields[0].focusOut();
                inputFields[2].focusIn();
                focus = 2;
            } else {
                showResult(isCorrectAnswer());
            }
        }
    }

    /**
     * Runs as one timed sequence on the panel. After 0.5 s the task parts fade out and the digits
     * hide. After another 0.1 s the result sound plays and the prompt fades in. One second later
     * the prompt is hidden and the quiz either moves on or restarts the same task.
     */
    private void showResult(final boolean correct) {
        invite.setText(Loc.getString(correct ? "correct" : "incorrect"));
        addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        title.addAction(Actions.alpha(0, 0.1f));
                        taskText.addAction(Actions.alpha(0, 0.1f));
                        for (int i = 0; i < inputFields.length; i++) {
                            inputFields[i].addAction(Actions.alpha(0, 0.1f));
                        }
                        hideNumbers();
                    }
                }), Actions.delay(0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (correct) {
                            GdxGame.getSound().playSound("correct");
                        } else {
                            GdxGame.getSound().playSound("wrong");
                        }
                        invite.addAction(Actions.alpha(1f, 0.2f));
                    }
                }), Actions.delay(1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        invite.addAction(Actions.alpha(0));
                        if (correct) {
                            // A correct answer advances the task and then asks the DeskStage for
                            // its next hint, so the stage must be a DeskStage.
                            nextTask();
                            ((DeskStage) getStage()).nextHint();
                        } else {
                            reset();
                        }
                    }
                })
        ));
    }

    /**
     * Task 3 pulls the two side fields 50 units toward the middle. Past task 3 (taskNum 4) no
     * reset runs: the closing text fades in and then the exit button spawns.
     */
    private void nextTask() {
        taskNum++;
        if (taskNum == 2) {
            title.setText(String.format(Loc.getString("task_title"), taskNum));
            taskText.setText(Loc.getString("task_2"));
            reset();
        } else if (taskNum == 3) {
            title.setText(String.format(Loc.getString("task_title"), taskNum));
            taskText.setText(Loc.getString("task_3"));
            inputFields[0].moveBy(50f, 0);
            inputFields[2].moveBy(-50f, 0);
            reset();
        } else {
            GdxGame.getSound().playSound("math_solved");
            invite.setText(Loc.getString("bye"));
            invite.addAction(Actions.sequence(Actions.alpha(1f, 0.1f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    exitButton.spawn();
                }
            })));
        }
    }

    /**
     * Clears and unfocuses every field, then steps through the parts 0.1 s apart: the prompt fades
     * out and Continue hides, then the title, the task text and the fields fade in, and the digits
     * come last. Task 3 shows the left and right fields with the left one focused; tasks 1 and 2
     * show only the middle field.
     */
    private void reset() {
        focus = 0;
        for (int i = 0; i < inputFields.length; i++) {
            inputFields[i].setValue("");
            inputFields[i].focusOut();
        }
        GdxGame.getSound().playSound("text_appear");
        invite.addAction(Actions.sequence(
                Actions.alpha(0, 0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        continueButton.setVisible(false);
                    }
                }),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        title.addAction(Actions.alpha(1f, 0.1f));
                    }
                }),
                Actions.delay(0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        taskText.addAction(Actions.alpha(1f, 0.1f));
                    }
                }),
                Actions.delay(0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (taskNum == 1 || taskNum == 2) {
                            inputFields[1].focusIn();
                            inputFields[1].addAction(Actions.alpha(1f, 0.1f));
                        } else if (taskNum == 3) {
                            inputFields[0].focusIn();
                            inputFields[0].addAction(Actions.alpha(1f, 0.1f));
                            inputFields[2].addAction(Actions.alpha(1f, 0.1f));
                        }
                    }
                }),
                Actions.delay(0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showNumbers();

                    }
                })

        ));
    }

    /**
     * In tasks 1 and 2 digits always go to the middle field; in task 3 they go to the field at
     * focus (0 or 2).
     */
    private void clickNumber(int i) {
        if (taskNum == 1 || taskNum == 2) {
            inputFields[1].input(String.valueOf(i));
        } else {
            inputFields[focus].input(String.valueOf(i));
        }
    }


    /**
     * Spawns the digits 0.08 s apart, so digit 9 appears 0.72 s after digit 0.
     */
    private void showNumbers() {
        float i = 0f;
        for (int j = 0; j < numbers.length; j++) {
            final VirtualButton number = numbers[j];
            number.addAction(Actions.sequence(Actions.delay(i), Actions.run(new Runnable() {
                @Override
                public void run() {
                    number.spawn();
                }
            })));
            i += 0.08f;
        }
    }

    /**
     * The digits are hidden at once rather than faded, and invisible actors receive no touches, so
     * no digit can be entered while the result shows.
     */
    private void hideNumbers() {
        for (int i = 0; i < numbers.length; i++) {
            numbers[i].setVisible(false);
        }
    }

    /**
     * Fades the prompt in over 0.2 s and only then spawns Continue, which starts the first task.
     */
    public void showInvite() {
        invite.addAction(Actions.sequence(Actions.alpha(1f, 0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                continueButton.spawn();
            }
        })));
    }
}
