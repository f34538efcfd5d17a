/*
 * Lines up five ColorButtons, all starting at colour 1, and after every click checks whether they
 * show the order in COLOR_ORDER. Once they do, the buttons are locked and the Desk_11 stage's
 * monitor is enabled. After that, each click passes the clicked button's colour to the stage
 * instead.
 */
package com.dravorio.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.desk.Desk_11;

public class ColorButtonsBlock extends Group {
    private ColorButton[] buttons;
    private static final int[] COLOR_ORDER = {4, 1, 0, 3, 2};
    private boolean phaseTwo;

    public ColorButtonsBlock(){
        buttons = new ColorButton[5];
        float offset = 0;
        for (int i=0; i<buttons.length; i++){
            buttons[i] = new ColorButton(1){
                @Override
                public void clicked() {
                    super.clicked();
                    check(getCurrentColor());
                }
            };
            buttons[i].setX(offset);
            addActor(buttons[i]);
            offset += buttons[i].getWidth()+4;
        }
        // Drops the 4-unit gap added after the last button.
        setSize(offset-4, buttons[0].getHeight());
    }

    private void check(int color){
        if (!phaseTwo){
            boolean valid = true;
            for (int i=0; i<buttons.length; i++){
                if (buttons[i].getCurrentColor() != COLOR_ORDER[i]){
                    valid = false;
                    break;
                }
            }
            if (valid){
                phaseTwo = true;
                for (int i=0; i<buttons.length; i++) buttons[i].lockColor();
                ((Desk_11)getStage()).enableMonitor();
            }
        } else {
            ((Desk_11)getStage()).enterColor(color);
        }
    }
}
