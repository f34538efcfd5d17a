/*
 * Animates three copies of one gear image turning forever between a backing image and a front
 * overlay.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

public class Gears extends Group {

	public Gears() {
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/desk_16.txt");
		Actor back = new SimpleActor(atlas.findRegion("gear_back"));
		Actor front = new SimpleActor(atlas.findRegion("gear_front"));
		setSize(back.getWidth(), back.getHeight());
		Actor gear1 = new SimpleActor(atlas.findRegion("gear"));
		gear1.setPosition(222f, 18f);
		gear1.setOrigin(Align.center);
		Actor gear2 = new SimpleActor(atlas.findRegion("gear"));
		gear2.setPosition(125f, -5f);
		gear2.setOrigin(Align.center);
		// The gear scales around its centre because the origin is set before the scale.
		gear2.setScale(0.78f);
		gear2.setRotation(45f);
		Actor gear3 = new SimpleActor(atlas.findRegion("gear"));
		gear3.setPosition(60f, 40f);
		gear3.setOrigin(Align.center);
		gear3.setScale(0.6f);
		gear3.setRotation(60f);
		
		// The periods are 18, 17 and 14 s. The middle gear turns the opposite way to its
		// neighbours.
		gear1.addAction(Actions.forever(Actions.rotateBy(360f, 18f)));
		gear2.addAction(Actions.forever(Actions.rotateBy(-360f, 17f)));
		gear3.addAction(Actions.forever(Actions.rotateBy(360f, 14f)));
		
		addActor(back);
		addActor(gear1);
		// gear3 is added before gear2, so the middle gear is drawn over the small one. front is
		// added last and covers all three.
		addActor(gear3);
		addActor(gear2);
		addActor(front);
	}
	
}
