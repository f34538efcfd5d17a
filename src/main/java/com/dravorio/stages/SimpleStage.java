/*
 * Base class for every screen. The constructor builds a background group and a ui group, calls
 * populate() for subclass content, and then lays a full-screen opaque black rectangle and a hidden
 * loading label over everything. show() fades the black out and then calls ready(), which gives
 * input to the stage. hide() takes input away, fades to black and switches stage. hideAndLoad()
 * fades (optionally zooming), shows the label and calls load(); act() then polls the asset manager
 * each frame and calls onLoadDone() when it finishes. The class also runs the hidden-object popup
 * and ignores every touch pointer but the first.
 */
package com.dravorio.stages;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.FilledRectangle;
import com.dravorio.escape.GdxGame;
import com.dravorio.escape.GdxViewport;
import com.dravorio.popups.HiddenObject;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class SimpleStage extends Stage {
	public Group background;
	public Actor black;
	public Group ui;
	/**
	 * True when no load is pending; false from the end of hideAndLoad's fade until the asset
	 * manager reports completion.
	 */
	private boolean ready = true;
	private Label loading;
	private HiddenObject HOPopup;

	public SimpleStage(Viewport viewport) {
		super(viewport);

		background = new Group();
		background.setSize(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT);
		addActor(background);

		ui = new Group();
		ui.setSize(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT);
		ui.setTouchable(Touchable.childrenOnly);
		addActor(ui);

		// Runs before black and loading exist and before subclass field initializers run, so
		// populate() must not use black or loading, and subclass fields it sets must have no
		// initializers.
		populate();

		// Added after populate so it draws on top of all content. It starts opaque, so a new stage
		// is black until show() fades it out.
		black = new FilledRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0, 0, 0, 1));
		black.setTouchable(Touchable.disabled);
		addActor(black);

		Label.LabelStyle loadStyle = new Label.LabelStyle();
		loadStyle.font = GdxGame.getAssets().getFont();

		loading = new Label(Loc.getString("loading"), loadStyle);
		loading.setWrap(true);
		loading.setAlignment(Align.right);
		loading.setVisible(false);
		loading.setFontScale(1.15f);
		loading.setWidth(380f);
		loading.setPosition(GdxViewport.WORLD_WIDTH - loading.getWidth() - 15, GdxViewport.BOTTOM + 10);
		addActor(loading);
	}

	public void populate() {
	}

	public void load() {
	}

	public void ready() {
		GdxGame.self().showAdsOnReady();
		Gdx.input.setInputProcessor(this);
	}

	public void show() {
		black.addAction(Actions.sequence(Actions.alpha(0, 0.4f), Actions.run(new Runnable() {
			@Override
			public void run() {
				ready();
			}
		})));
	}

	public void hide(final SimpleStage nextStage) {
		Gdx.input.setInputProcessor(null);
		black.addAction(Actions.sequence(Actions.alpha(1f, 0.4f), Actions.run(new Runnable() {
			@Override
			public void run() {
				GdxGame.self().switchStage(nextStage);

			}
		})));
	}

	public void onLoadDone() {
	}

	/**
	 * Ignores a second find while a popup is open, so that find is not recorded either. Otherwise
	 * it marks the item found, dims to 60%, and makes the black layer touchable to block clicks
	 * beneath the popup.
	 */
	public void foundHiddenObject(Actor actor, int num) {
		if (HOPopup != null) {
			return;
		}
		Prefs.setItemFound(num);
		black.addAction(alpha(0.6f, 0.3f));
		black.setTouchable(Touchable.enabled);
		HOPopup = new HiddenObject(actor, num);
		HOPopup.setPosition(640 - HOPopup.getWidth() / 2, 480 - HOPopup.getHeight() / 2);
		HOPopup.show();
		addActor(HOPopup);
	}

	public void onHOPopupClose() {
		// After the 0.3s undim, the black layer goes back to untouchable and input is handed back
		// to this stage.
		black.addAction(Actions.sequence(Actions.alpha(0f, 0.3f), Actions.run(new Runnable() {
			@Override
			public void run() {
				if (HOPopup != null) {
					HOPopup.clear();
					HOPopup.remove();
					HOPopup = null;
				}
				black.setTouchable(Touchable.disabled);
				Gdx.input.setInputProcessor(SimpleStage.this);
			}
		})));
	}

	public void hideAndLoad(final Vector2 zoomPoint) {
		Gdx.input.setInputProcessor(null);

		// With a zoom point, a 0.5s fade runs while the background scales 2.5x about that point;
		// with null, it is a plain 0.4s fade.
		black.addAction(Actions.sequence(zoomPoint != null
				? Actions.parallel(Actions.alpha(1, 0.5f), Actions.run(new Runnable() {
			@Override
			public void run() {
				background.setOrigin(zoomPoint.x, zoomPoint.y);
				background.addAction(scaleTo(2.5f, 2.5f, 0.5f));
			}
		}))
				: Actions.alpha(1, 0.4f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						loading.setVisible(true);
						// Clearing ready before load() makes the next act() start polling the
						// manager.
						ready = false;
						SimpleStage.this.load();
					}
				})));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!ready) {
			// AssetManager.update loads a bit more on each call and returns true once the queue is
			// empty; ready is set first, so onLoadDone runs once per load.
			if (GdxGame.getAssets().getManager().update()) {
				ready = true;
				loading.setVisible(false);
				onLoadDone();
			}
		}
	}

	@Override
	public boolean keyUp(int keycode) {
		if ((keycode == Input.Keys.BACK) || (keycode == Input.Keys.ESCAPE)) {
			if (HOPopup != null) {
				HOPopup.hide();
				return true;
			}
		}
		return super.keyUp(keycode);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Extra fingers (pointer 1 and up) are swallowed, returning true, so only the first touch
		// reaches actors.
		if (pointer > 0) {
			return true;
		}
		return super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (pointer > 0) {
			return true;
		}
		return super.touchDragged(screenX, screenY, pointer);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (pointer > 0) {
			return true;
		}
		return super.touchUp(screenX, screenY, pointer, button);
	}
}
