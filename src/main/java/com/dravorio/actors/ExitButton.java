/*
 * Builds a round exit-to-menu button on a backing plate, centred in a group sized to that plate.
 * Only the inner circle listens for input. It shrinks to 95 % while pressed and, on a completed
 * click, forwards to the no-argument clicked() inherited from SimpleButton.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;

public class ExitButton extends SimpleButton {

	public ExitButton() {
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");
		final Actor back = new SimpleActor(atlas.findRegion("exit_back"));
		final Actor buttonCircle = new SimpleActor(atlas.findRegion("exit_to_menu"));
		setSize(back.getWidth(), back.getHeight());
		setOrigin(Align.center);
		buttonCircle.setOrigin(Align.center);
		// A centred origin and a centred position make the press scale shrink toward the middle of
		// the plate.
		buttonCircle.setPosition(getWidth()/2f-buttonCircle.getWidth()/2f, getHeight()/2f-buttonCircle.getHeight()/2f);
		addActor(back);
		addActor(buttonCircle);
		buttonCircle.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				buttonCircle.setScale(0.95f);
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				buttonCircle.setScale(1f);
				super.touchUp(event, x, y, pointer, button);
			}
			
			@Override
			public void exit(InputEvent event, float x, float y, int pointer,
					Actor toActor) {
				buttonCircle.setScale(1f);
				super.exit(event, x, y, pointer, toActor);
			}
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The call is qualified with ExitButton.this because inside the listener the name
				// clicked resolves to the listener's own methods, and a no-argument call would not
				// compile.
				ExitButton.this.clicked();
			}
		});
	}
}
