package com.dravorio.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.AchButton;
import com.dravorio.actors.Credits;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.Statistics;
import com.dravorio.actors.VirtualButton;
import com.dravorio.escape.GdxGame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

/**
 * Options screen opened from the menu: music, sound and language toggles, the store and
 * achievements where the platform has them, and the statistics and credits sub-screens, which
 * replace the panel buttons while they are shown. The three keys on the left take the code that
 * the credits print.
 */
public class OptionsStage extends SimpleStage {
	/**
	 * Key presses, keys numbered 1 to 3 from the top, that give item 5 and the key code for the
	 * secret door of room 11.
	 */
	private static final String KEY_CODE = "1332322";

	// populate() runs inside the superclass constructor, so none of these has an initializer.
	private VirtualButton musicButton;
	private VirtualButton soundButton;
	private VirtualButton languageButton;
	private VirtualButton adsButton;
	private VirtualButton restoreButton;
	private AchButton achievementsButton;
	private VirtualButton statisticsButton;
	private VirtualButton creditsButton;
	private VirtualButton backButton;
	private Credits credits;
	private Statistics statistics;
	/**
	 * Everything spawned in the panel except back, which stays while a sub-screen is shown.
	 */
	private Array<Group> panelButtons;
	/**
	 * The last key presses, at most as many as KEY_CODE has digits.
	 */
	private String keys;

	public OptionsStage(Viewport viewport) {
		super(viewport);
	}

	@Override
	public void populate() {
		super.populate();
		TextureAtlas buttons = GdxGame.getAssets().getManager().get("png/common_01.txt", TextureAtlas.class);
		// The agreement screen's look.
		Agreement.addBackground(this);

		// Key 1 is the top one; each next key sits 2 units under the one before.
		keys = "";
		// Frames 0 and 1 of options_btn are a key's up and down looks.
		Drawable up = new Image(buttons.findRegion("options_btn", 0)).getDrawable();
		Drawable down = new Image(buttons.findRegion("options_btn", 1)).getDrawable();
		// Key 1 sits at y 535; each next key is its own height plus 2 lower.
		float keyY = 535;
		for (int i = 1; i <= 3; i++) {
			// Copied to a final local so each listener keeps its own key number.
			final int key = i;
			Button button = new Button(up, down);
			button.setPosition(128, keyY);
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					pressKey(key);
				}
			});
			ui.addActor(button);
			keyY -= button.getHeight() + 2;
		}

		// Invisible layout rectangle, the same as the agreement's: 250..1112 by 244..730.
		Actor panel = new Actor();
		panel.setSize(862, 486);
		panel.setPosition(250, 244);

		// Two columns of 400x45 buttons, 10 apart, rows 55 apart from the top of the panel. The
		// store and achievements rows come last in their columns, so leaving them out on desktop
		// leaves no gap.
		float left = panel.getX() + 26;
		// left is 276 and right 686, so 400-wide buttons leave 10 between the columns.
		float right = left + 410;
		// top is 244 + 486 - 26 - 45 = 659, the bottom of the first row.
		float top = panel.getY() + panel.getHeight() - 26 - 45;
		panelButtons = new Array<Group>();

		musicButton = new VirtualButton(400, 45, "") {
			@Override
			public void clicked() {
				super.clicked();
				// The pref is set first: playMusic does nothing while music is off.
				Prefs.setMusic(!Prefs.musicEnabled());
				if (Prefs.musicEnabled()) {
					GdxGame.getSound().playMusic("mus_intro");
				} else {
					GdxGame.getSound().stopMusic("mus_intro");
				}
				updateCaptions();
			}
		};
		musicButton.setPosition(left, top);
		panelButtons.add(musicButton);

		soundButton = new VirtualButton(400, 45, "") {
			@Override
			public void clicked() {
				super.clicked();
				Prefs.setSound(!Prefs.soundEnabled());
				updateCaptions();
			}
		};
		soundButton.setPosition(left, top - 55);
		panelButtons.add(soundButton);

		languageButton = new VirtualButton(400, 45, "") {
			@Override
			public void clicked() {
				super.clicked();
				// Reloads Loc for the next language.
				Prefs.switchLanguage();
				updateCaptions();
			}
		};
		languageButton.setPosition(left, top - 110);
		panelButtons.add(languageButton);

		statisticsButton = new VirtualButton(400, 45, "") {
			@Override
			public void clicked() {
				super.clicked();
				hidePanel();
				// Counts may have changed since the screen was built, e.g. by the key code.
				statistics.reloadStrings();
				statistics.show();
			}
		};
		statisticsButton.setPosition(right, top);
		panelButtons.add(statisticsButton);

		creditsButton = new VirtualButton(400, 45, "") {
			@Override
			public void clicked() {
				super.clicked();
				hidePanel();
				credits.show();
			}
		};
		creditsButton.setPosition(right, top - 55);
		panelButtons.add(creditsButton);

		// These three buttons exist only off desktop; updateCaptions makes the same test, since
		// they stay null otherwise.
		if (Prefs.PLATFORM != Prefs.DESKTOP) {
			adsButton = new VirtualButton(400, 45, "") {
				@Override
				public void clicked() {
					super.clicked();
					// The store answers through GdxGame.onPurchased, which disables the ads.
					if (!Prefs.adsDisabled()) {
						GdxGame.self().purchaseNoAds();
					}
				}
			};
			// Rows 4 and 5 of the left column, under the language button.
			adsButton.setPosition(left, top - 165);
			panelButtons.add(adsButton);

			restoreButton = new VirtualButton(400, 45, "") {
				@Override
				public void clicked() {
					super.clicked();
					GdxGame.self().restorePurchases();
				}
			};
			restoreButton.setPosition(left, top - 220);
			panelButtons.add(restoreButton);

			achievementsButton = new AchButton(400, 45, "") {
				@Override
				public void clicked() {
					super.clicked();
					GdxGame.self().displayAchievements();
				}
			};
			// Row 3 of the right column, under credits.
			achievementsButton.setPosition(right, top - 110);
			panelButtons.add(achievementsButton);
		}

		backButton = new VirtualButton(250, 45, "") {
			@Override
			public void clicked() {
				super.clicked();
				back();
			}
		};
		// The bottom-right corner of the panel, 12 in from each edge.
		backButton.setPosition(panel.getX() + panel.getWidth() - backButton.getWidth() - 12, panel.getY() + 12);
		// Hidden until ready() spawns it after the panel.
		backButton.setVisible(false);

		for (Group button : panelButtons) {
			// All start hidden; spawnPanel shows them one at a time.
			button.setVisible(false);
			ui.addActor(button);
		}
		ui.addActor(backButton);

		// Both sub-screens are centred in the panel and start hidden.
		credits = new Credits();
		credits.setPosition(panel.getX() + panel.getWidth() / 2 - credits.getWidth() / 2, panel.getY() + panel.getHeight() / 2 - credits.getHeight() / 2);
		statistics = new Statistics();
		statistics.setPosition(panel.getX() + panel.getWidth() / 2 - statistics.getWidth() / 2, panel.getY() + panel.getHeight() / 2 - statistics.getHeight() / 2);
		ui.addActor(credits);
		ui.addActor(statistics);

		updateCaptions();
	}

	@Override
	public void ready() {
		super.ready();
		spawnPanel();
		// Back appears 0.1 s after the last panel button: at 0.9 s with 8 buttons off desktop, at
		// 0.6 s with 5 on desktop.
		addAction(Actions.sequence(Actions.delay(0.1f * (panelButtons.size + 1)), Actions.run(new Runnable() {
			@Override
			public void run() {
				backButton.spawn();
			}
		})));
	}

	/**
	 * Sets every caption from the current settings and language, the sub-screens' included.
	 */
	private void updateCaptions() {
		musicButton.setText(Loc.getString(Prefs.musicEnabled() ? "music_enb" : "music_dis"));
		soundButton.setText(Loc.getString(Prefs.soundEnabled() ? "sound_enb" : "sound_dis"));
		languageButton.setText(Prefs.getLanguageDisplay());
		statisticsButton.setText(Loc.getString("statistics"));
		creditsButton.setText(Loc.getString("credits"));
		backButton.setText(Loc.getString("back"));
		if (Prefs.PLATFORM != Prefs.DESKTOP) {
			adsButton.setText(Loc.getString(Prefs.adsDisabled() ? "ads_dis" : "ads_enb"));
			restoreButton.setText(Loc.getString("restore"));
			achievementsButton.setText(Loc.getString("achievements"));
		}
		// Reloaded while still hidden, so the sub-screens show the new language when opened.
		credits.reloadStrings();
		statistics.reloadStrings();
	}

	/**
	 * Spawns the panel buttons 0.1 s apart, in the order they were added.
	 */
	private void spawnPanel() {
		for (int i = 0; i < panelButtons.size; i++) {
			final Group button = panelButtons.get(i);
			// Button i appears at 0.1 * (i + 1) s, the first at 0.1 s and the fifth at 0.5 s.
			addAction(Actions.sequence(Actions.delay(0.1f * (i + 1)), Actions.run(new Runnable() {
				@Override
				public void run() {
					// A sub-screen opened in the meantime keeps the panel hidden.
					if (credits.isVisible() || statistics.isVisible()) {
						return;
					}
					// AchButton has its own spawn; every other panel entry is a VirtualButton.
					if (button instanceof AchButton) {
						((AchButton) button).spawn();
					} else {
						((VirtualButton) button).spawn();
					}
				}
			})));
		}
	}

	/**
	 * Makes room for a sub-screen; input stays off until it has been shown.
	 */
	private void hidePanel() {
		// Input stays off until the sub-screen calls onShowSubScreen.
		Gdx.input.setInputProcessor(null);
		for (Group button : panelButtons) {
			button.setVisible(false);
		}
	}

	/**
	 * Closes the sub-screen that is shown, otherwise returns to the menu. A sub-screen is visible from
	 * show() to the end of its hide(), and input is off in between, so visibility tells which one
	 * is open.
	 */
	private void back() {
		if (credits.isVisible()) {
			// Input stays off until onHideSubScreen, so back cannot run again during the hide.
			Gdx.input.setInputProcessor(null);
			credits.hide();
		} else if (statistics.isVisible()) {
			Gdx.input.setInputProcessor(null);
			statistics.hide();
		} else {
			// With no sub-screen open, back leaves for a new menu stage.
			hide(new MenuStage(getViewport()));
		}
	}

	/**
	 * Called by Credits and Statistics once they have been shown.
	 */
	public void onShowSubScreen() {
		Gdx.input.setInputProcessor(this);
	}

	/**
	 * Called by Credits and Statistics once they have been hidden.
	 */
	public void onHideSubScreen() {
		spawnPanel();
		// Input returns at once while the buttons are still appearing, 0.1 s apart.
		Gdx.input.setInputProcessor(this);
	}

	/**
	 * Every correct entry hands over the key code, which Ending_06 uses up; item 5 is only given
	 * the first time.
	 */
	private void pressKey(int key) {
		GdxGame.getSound().playSound("btn_small");
		// keys holds a sliding window of the last 7 presses, so any run of presses ending in the
		// code matches.
		keys += key;
		if (keys.length() > KEY_CODE.length()) {
			keys = keys.substring(1);
		}
		// keys is kept after a match; the window moves on with the next press.
		if (!keys.equals(KEY_CODE)) {
			return;
		}
		GdxGame.getSound().playSound("bender");
		GdxGame.getRuntime().haveKeyCode = true;
		if (!Prefs.isItemFound(5)) {
			TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/common_01.txt", TextureAtlas.class);
			foundHiddenObject(new SimpleActor(atlas.findRegion("hob_5_icon")), 5);
		}
	}

	@Override
	public boolean keyUp(int keycode) {
		// The superclass closes the hidden-object popup first.
		if (super.keyUp(keycode)) {
			return true;
		}
		if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
			back();
			return true;
		}
		return false;
	}
}
