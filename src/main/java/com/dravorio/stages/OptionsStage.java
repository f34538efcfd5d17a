package com.dravorio.stages;

import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * SKELETON - to be written.
 */
public class OptionsStage extends SimpleStage {
	public OptionsStage(Viewport viewport) {
		super(viewport);
	}

	public void onShowSubScreen() {
	}

	public void onHideSubScreen() {
	}
}
