package com.dravorio.actors;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Базовый класс для кнопок, которые можно деактивировать.
 * */
public class DeactivateButton extends Group {

    /**
     * When true, subclasses ignore clicks.
     */
    public boolean inactive;

    public DeactivateButton(){
        super();
    }
}
