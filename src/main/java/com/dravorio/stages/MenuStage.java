/*
 * Builds the main menu and routes the player out of it. The start button and the tappable stat bar
 * each record a load target, then call the inherited hideAndLoad. Its fade ends in load(), which
 * queues the matching asset set, and onLoadDone then enters the saved checkpoint room or fades to
 * the gallery. ready() unloads the other asset groups and spawns the logo, bar and buttons one
 * after another, each with a sound. The exit button and the back/escape key close the app, except
 * that on some platforms the exit button first shows a vote popup, and onPopupClose dims back,
 * drops it and exits.
 */
package com.dravorio.stages;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.Logo;
import com.dravorio.actors.MenuButton;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.StatBar;
import com.dravorio.escape.GdxGame;
import com.dravorio.escape.GdxViewport;
import com.dravorio.game.RoomStage;
import com.dravorio.popups.VotePopup;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class MenuStage extends SimpleStage {
	/**
	 * Values for loadTarget. Only these two are checked, so any other value (0 by default) makes
	 * load and onLoadDone do nothing beyond the base class.
	 */
	private static final int TARGET_GAME = 4;
	private static final int TARGET_GALLERY = 3;

	private Logo logo;
	private MenuButton startButton;
	private MenuButton optionsButton;
	private MenuButton exitButton;
	private VotePopup vote;
	private StatBar bar;

	/**
	 * Must be set before hideAndLoad runs, because load() at the end of the fade and onLoadDone()
	 * after loading both read it. It has no initializer on purpose: populate() runs inside
	 * super(viewport), and an initializer here would run afterwards and overwrite anything set
	 * there.
	 */
	private int loadTarget;

	public MenuStage(Viewport viewport) {
		super(viewport);

	}

	@Override
	public void populate() {
		super.populate();

		// AssetManager.get throws if this atlas is not already loaded, so the menu assets must be
		// loaded before this stage is built.
		TextureAtlas locAtlas = GdxGame.getAssets().getManager().get("na/common_01.atlas");

		Actor menu = new SimpleActor(locAtlas.findRegion("menu"));
		menu.setScale(1.25f);

		startButton = new MenuButton(Loc.getString("start"), 0.8f, 2.8f) {
			@Override
			public void clicked() {
				GdxGame.getSound().playSound("spot_press");
				GdxGame.getSound().stopMusic("mus_intro");
				// The target is set before hideAndLoad because the fade ends by calling load(),
				// which reads it; the background zooms about (640, 480) while the screen goes
				// black.
				loadTarget = TARGET_GAME;
				hideAndLoad(new Vector2(640, 480));
			}
		};
		startButton.setPosition(280, 530);

		optionsButton = new MenuButton(Loc.getString("options"), 0.8f, 1.3f) {
			@Override
			public void clicked() {
				GdxGame.getSound().playSound("spot_press");
				// Goes through this class's hide override, so the screen zooms and fades as for
				// start, but no assets are loaded.
				MenuStage.this.hide(new OptionsStage(MenuStage.this.getViewport()));
			}
		};
		optionsButton.setPosition(570, 220);

		exitButton = new MenuButton(Loc.getString("exit"), 0.66f, 1.8f) {
			@Override
			public void clicked() {
				// Exits at once on desktop, after a vote, or in the demo. Otherwise it dims the
				// screen to 60% black and makes the black layer touchable so clicks under the
				// popup are caught, then centres the vote popup on (640, 480).
				if (Prefs.PLATFORM == Prefs.DESKTOP || Prefs.isVoted() || Prefs.IS_DEMO) {
					Gdx.app.exit();
				} else {
					GdxGame.getSound().playSound("spot_press");
					black.addAction(alpha(0.6f, 0.3f));
					black.setTouchable(Touchable.enabled);
					vote = new VotePopup();
					vote.setPosition(640 - vote.getWidth() / 2, 480 - vote.getHeight() / 2);
					vote.show();
					MenuStage.this.addActor(vote);
				}
			}
		};
		// Places the button so it overhangs the right and top world edges by 30 units.
		exitButton.setPosition(GdxViewport.WORLD_WIDTH - exitButton.getWidth() + 30,
				GdxViewport.TOP - exitButton.getHeight() + 30);

		logo = new Logo();
		logo.setPosition(25, GdxViewport.BOTTOM + 15);

		bar = new StatBar();
		bar.setPosition(GdxViewport.WORLD_WIDTH - bar.getWidth() + 10, GdxViewport.BOTTOM - 5);
		// Shifts the bar right by its own width so it starts off-screen; ready() slides it back by
		// the same amount.
		bar.moveBy(bar.getWidth(), 0);
		// Press feedback: the bar shrinks to 0.95 on touch down and returns to 1 on touch up or
		// when the pointer leaves it. A full click loads the gallery by the same path as start.
		bar.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				bar.setScale(0.95f);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				bar.setScale(1f);
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
				bar.setScale(1f);
				super.exit(event, x, y, pointer, toActor);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				GdxGame.getSound().playSound("spot_press");
				loadTarget = TARGET_GALLERY;
				hideAndLoad(new Vector2(640, 480));
			}
		});

		// Add order is draw order: the menu backdrop is drawn first and the buttons last, on top.
		background.addActor(menu);
		background.addActor(logo);
		background.addActor(bar);
		background.addActor(startButton);
		background.addActor(optionsButton);
		background.addActor(exitButton);

	}

	/**
	 * Replaces the base hide without calling it. Input is cleared first so nothing can be pressed
	 * during the transition. The black fade takes 0.5s, and the background zooms 2.5x about (640,
	 * 480) at the same time, before the stage switches.
	 */
	@Override
	public void hide(final SimpleStage nextStage) {
		Gdx.input.setInputProcessor(null);

		black.addAction(Actions.sequence(Actions.parallel(Actions.alpha(1, 0.5f), Actions.run(new Runnable() {
			@Override
			public void run() {
				background.setOrigin(640, 480);
				background.addAction(scaleTo(2.5f, 2.5f, 0.5f));
			}
		})), Actions.run(new Runnable() {
			@Override
			public void run() {
				GdxGame.self().switchStage(nextStage);
			}
		})));

	}

	@Override
	public void load() {
		super.load();
		// Only queues loading; SimpleStage.act then polls the manager each frame and calls
		// onLoadDone once everything is in.
		if (loadTarget == TARGET_GAME) {
			GdxGame.getAssets().loadGame();
		} else if (loadTarget == TARGET_GALLERY) {
			GdxGame.getAssets().loadGallery();
		}
	}

	@Override
	public void onLoadDone() {
		super.onLoadDone();
		if (loadTarget == TARGET_GAME) {
			// The checkpoint's direction becomes the entry direction. portalOff is set true unless
			// the save is room 1 with direction 0, and it is never reset to false here.
			GdxGame.getRuntime().dirFrom = Prefs.getDirection();
			int room = Prefs.getCheckpoint();
			if (room != 1 || Prefs.getDirection() != 0) {
				GdxGame.getRuntime().portalOff = true;
			}
			// Switches with no fade of its own, because hideAndLoad has already left the black
			// layer opaque.
			GdxGame.self().switchStage(RoomStage.getRoomByNum(room));
			GdxGame.getSound().playMusic("mus_main");
		} else if (loadTarget == TARGET_GALLERY) {
			// The black layer is already opaque and the background already at 2.5x, so this hide
			// mostly adds a 0.5s wait before the gallery appears.
			hide(new Gallery(getViewport(), false));
		}
	}

	@Override
	public void ready() {
		super.ready();

		// Frees every other asset group each time the menu becomes interactive, so returning from
		// the game, an ending or the gallery releases their assets.
		GdxGame.getAssets().unloadIntro();
		GdxGame.getAssets().unloadGame();
		GdxGame.getAssets().unloadEndings();
		GdxGame.getAssets().unloadGallery();

		// Spawn timeline after ready: the logo and bar appear at 0.2s, start at 0.6s, options and
		// the purchase hint at 0.8s, and exit at 1.0s.
		addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
			@Override
			public void run() {
				GdxGame.getSound().playSound("logo_mechcube");
				logo.spawn();
				bar.addAction(sequence(moveBy(-bar.getWidth(), 0, 1f, Interpolation.swingOut), Actions.run(new Runnable() {
					@Override
					public void run() {
						bar.enableLight();
					}
				})));
			}
		}), delay(0.4f), run(new Runnable() {
			@Override
			public void run() {
				GdxGame.getSound().playSound(String.format("menu_spot_%s", 1));
				startButton.spawn();
			}
		}), delay(0.2f), run(new Runnable() {
			@Override
			public void run() {
				GdxGame.getSound().playSound(String.format("menu_spot_%s", 2));
				optionsButton.spawn();
				addPurchaseHint();
			}
		}), delay(0.2f), run(new Runnable() {
			@Override
			public void run() {
				// On iOS the exit button's spawn and its sound are skipped.
				if (Prefs.PLATFORM == Prefs.IOS) {
					return;
				}
				GdxGame.getSound().playSound(String.format("menu_spot_%s", 3));
				exitButton.spawn();
			}
		})));
	}

	private void addPurchaseHint() {
		// No hint on desktop or once ads are disabled.
		if (Prefs.PLATFORM == Prefs.DESKTOP || Prefs.adsDisabled()) {
			return;
		}
		Color color = new Color(0.98039216f, 0.98039216f, 1f, 1f);

		final Actor mark = new SimpleActor(30, 2, color);
		mark.setOrigin(Align.left);
		mark.setPosition(optionsButton.getX() + 200, optionsButton.getY() + 200);
		mark.setRotation(45);
		mark.setVisible(false);

		final Actor line = new SimpleActor(220, 2, color);
		line.setPosition(mark.getX() + 20, mark.getY() + 20);
		line.setOrigin(Align.left);
		line.setVisible(false);

		final Label.LabelStyle style = new Label.LabelStyle();
		style.font = GdxGame.getAssets().getFont();

		final Label label = new Label(Loc.getString("ads_dis_hint"), style);
		label.setWrap(true);
		label.setAlignment(Align.bottom);
		// Centres the label horizontally on the line: x = line.x + 220/2 − label width/2, one unit
		// above the line.
		label.setPosition(line.getX() + line.getWidth() / 2 - label.getWidth() / 2, line.getY() + 1);
		label.setFontScale(0.9f);
		label.setVisible(false);

		background.addActor(mark);
		background.addActor(line);
		background.addActor(label);

		// After 0.4s the mark is collapsed to zero width before it becomes visible, so it grows
		// from its left end over 0.1s without a flash. The line then grows the same way over 0.4s,
		// and only after that does the label appear.
		mark.addAction(sequence(delay(0.4f), scaleTo(0, 1), visible(true), scaleTo(1, 1, 0.1f), run(new Runnable() {
			@Override
			public void run() {
				line.addAction(
						sequence(scaleTo(0, 1), visible(true), scaleTo(1, 1, 0.4f), Actions.run(new Runnable() {
							@Override
							public void run() {
								label.setVisible(true);
							}
						})));
			}
		})));
	}

	/**
	 * Fades the dim layer out over 0.3s, then removes the vote popup if one is present and exits
	 * the app in every case.
	 */
	public void onPopupClose() {
		black.addAction(Actions.sequence(Actions.alpha(0f, 0.3f), Actions.run(new Runnable() {
			@Override
			public void run() {
				if (vote != null) {
					vote.clear();
					vote.remove();
					vote = null;
				}
				Gdx.app.exit();
			}
		})));

	}

	@Override
	public boolean keyUp(int keycode) {
		// With the vote popup open, back/escape only hides it and consumes the key; otherwise it
		// exits the app.
		if ((keycode == Input.Keys.BACK) || (keycode == Input.Keys.ESCAPE)) {
			if (vote != null) {
				vote.hide();
				return true;
			}
			Gdx.app.exit();
		}
		return super.keyUp(keycode);
	}
}
