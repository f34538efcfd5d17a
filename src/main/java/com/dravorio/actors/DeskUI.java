/*
 * Builds the top bar for a desk level: a border image scaled by 1.25 drawn over three buttons.
 * Exit and hint clicks go to the owning DeskStage, and skip goes to the game's skip purchase.
 * openUI and closeUI animate the buttons open or closed 0.2 seconds apart using actions on this
 * group. Both read the skip button's visibility, which openUI refreshes from the stage's solved
 * state on non-desktop platforms.
 */
package com.dravorio.actors;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dravorio.desk.DeskStage;
import com.dravorio.escape.GdxGame;
import com.dravorio.escape.GdxViewport;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class DeskUI extends Group {
	public DeskUI() {
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");
		Actor top = new SimpleActor(atlas.findRegion("top_border"));
		top.setTouchable(Touchable.disabled);
		top.setScale(1.25f);
		// Scaling does not change an actor's reported width or height, so the group's size applies
		// the same 1.25 factor by hand.
		setSize(top.getWidth() * 1.25f, top.getHeight() * 1.25f);
		exitButton = new DeskButton("exit_button") {
			@Override
			public void clicked() {
				super.clicked();
				((DeskStage) getStage()).exitPressed(Loc.getString("exit_confirm"));
			}
		};
		// Places the button 2 units in from the world's right edge, with its top at y = 80 since y
		// is 80 minus its own height.
		exitButton.setPosition(GdxViewport.WORLD_WIDTH - exitButton.getWidth() - 2f, 0.0f - exitButton.getHeight() + 80);
		helpButton = new HelpButton("hint_button") {
			@Override
			public void clicked() {
				super.clicked();
				((DeskStage) getStage()).hintPressed();
			}
		};
		helpButton.setPosition(exitButton.getX() - helpButton.getWidth(), exitButton.getY());
		skipButton = new SkipButton() {
			@Override
			public void clicked() {
				super.clicked();
				GdxGame.self().purchaseSkipLevel();
			}
		};
		skipButton.setPosition(-4f, exitButton.getY() - 14f);
		// Hidden on desktop from the start, and openUI never shows it there, so both delayed skip
		// steps do nothing on that platform.
		skipButton.setVisible(Prefs.PLATFORM != Prefs.DESKTOP);
		addActor(helpButton);
		addActor(exitButton);
		addActor(skipButton);
		// Added last so the border draws over the buttons; because touch is disabled on it, clicks
		// still reach them.
		addActor(top);
	}

	public Group getUIButton() {
		return helpButton;
	}

	public float getUIButtonBorder() {
		return helpButton.getX() - 745f;
	}

	public void resetHintTimer() {
		helpButton.resetTimer();
	}

	public void openUI() {
		exitButton.open();
		if (Prefs.PLATFORM != Prefs.DESKTOP) {
			// Set before the delayed steps run, so the last step opens skip only while the level
			// is unsolved.
			skipButton.setVisible(!((DeskStage) getStage()).isSolved());
		}
		addAction(sequence(delay(0.2f), run(new Runnable() {
			@Override
			public void run() {
				helpButton.open();
			}
		}), delay(0.2f), run(new Runnable() {
			@Override
			public void run() {
				if (skipButton.isVisible()) {
					skipButton.open();
				}
			}
		})));
	}

	/**
	 * Runs in the reverse of openUI's order for the first two buttons: hint closes at once, exit
	 * after 0.2 s, and skip after 0.4 s if it is showing.
	 */
	public void closeUI() {
		helpButton.close();
		addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
			@Override
			public void run() {
				exitButton.close();
			}
		}), Actions.delay(0.2f), Actions.run(new Runnable() {
			@Override
			public void run() {
				if (skipButton.isVisible()) {
					skipButton.close();
				}
			}
		})));
	}

	private DeskButton exitButton;
	private HelpButton helpButton;
	private SkipButton skipButton;
}
