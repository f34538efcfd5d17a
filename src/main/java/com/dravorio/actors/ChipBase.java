/*
 * A non-touchable actor marking a slot: it copies the position and size of the chip given at
 * creation, keeps the slot's colour and current chip, and holds an array of linked slots set
 * afterwards.
 */
package com.dravorio.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class ChipBase extends Actor {

    private ChipBase[] links;
    private Chip chip;
    private String baseColor;

    public ChipBase(Chip pChip, String pBaseColor) {
        chip = pChip;
        baseColor = pBaseColor;

        // A null chip leaves position and size at zero.
        if(chip != null) {
            setPosition(chip.getX(), chip.getY());
            setSize(chip.getWidth(), chip.getHeight());
        }
        setTouchable(Touchable.disabled);
    }

    public ChipBase[] getLinks() {
        return links;
    }

    public void setLinks(ChipBase[] links) {
        this.links = links;
    }

    public Chip getChip() {
        return chip;
    }

    public void setChip(Chip pChip) {
        chip = pChip;
    }

    public String getBaseColor() {
        return baseColor;
    }
}
