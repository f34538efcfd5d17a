/*
 * Shows three numeral images from the desk_10_0 atlas, each an off image with a hidden on image
 * laid over it, and lights them as input arrives. input lights the first on 2 and the second on 6
 * only after the first, then asks the DeskStage for its next hint; enableX lights the third
 * outright.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.desk.DeskStage;
import com.dravorio.escape.GdxGame;

public class RomanNumbers extends Group
{
    private Actor[] onNumbers;
    
    
    public RomanNumbers()
    {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_10_0.txt");
        
        onNumbers = new Actor[3];
        float last = 0;
        Actor off = null;
        
        for(int i = 0; i<onNumbers.length; i++)
        {
            off = new SimpleActor(atlas.findRegion("roman_"+i+"_off"));
            // Placed left to right with 13 px gaps; the third sits 2 px lower.
            off.setPosition(last, i == 2 ? -2 : 0);
            onNumbers[i] = new SimpleActor(atlas.findRegion("roman_"+i+"_on"));
            onNumbers[i].setPosition(off.getX(), off.getY());
            onNumbers[i].setVisible(false);
            
            addActor(off);
            addActor(onNumbers[i]);
            
            last += off.getWidth()+13;
        }
        
        // Width drops the trailing 13 px gap; height comes from the last off image.
        setSize(last-13, off.getHeight());
    }
    
    
    
    public void input(int value)
    {
        // Repeats and other values change nothing and play no sound.
        if(value == 2) {
            if (!onNumbers[0].isVisible()) {
                onNumbers[0].setVisible(true);
                GdxGame.getSound().playSound("gates_change");
            }
        }
        else if(value == 6) {
            if(onNumbers[0].isVisible() && !onNumbers[1].isVisible()) {
                onNumbers[1].setVisible(true);
                GdxGame.getSound().playSound("gates_change");
                ((DeskStage)getStage()).nextHint();
            }
        }
    }
    
    
    public void enableX()
    {
        GdxGame.getSound().playSound("gates_change");
        onNumbers[2].setVisible(true);
    }
    
    
    public boolean needConfirm()
    {
        return onNumbers[0].isVisible() && onNumbers[1].isVisible();
    }
}
