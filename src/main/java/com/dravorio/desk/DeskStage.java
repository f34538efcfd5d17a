package com.dravorio.desk;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.DeskUI;
import com.dravorio.actors.SimpleActor;
import com.dravorio.escape.GdxGame;
import com.dravorio.escape.GdxViewport;
import com.dravorio.listeners.UIButtonDrag;
import com.dravorio.popups.ExitPopup;
import com.dravorio.popups.HintPopup;
import com.dravorio.stages.SimpleStage;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

/**
 * Base of the puzzle desks: the desk bar with exit, hint and skip, the hint and exit popups, the
 * leaving effects, and the shared decoration. The desks switch back to their room themselves.
 */
public class DeskStage extends SimpleStage {
	/**
	 * Actions passed to confirmClose: cancel only closes the popup, exit leaves the desk, unlock
	 * calls onUnlock.
	 */
	public static final int ACT_CANCEL = 0;
	public static final int ACT_EXIT = 1;
	public static final int ACT_UNLOCK = 2;

	/**
	 * 0-based step of the puzzle; picks the hint text desk_<desk>_<currentHint>.
	 */
	protected int currentHint;
	/**
	 * Hints closed since the last nextHint().
	 */
	protected int currentSubHint;
	// Set in populate(), which runs inside the superclass constructor, so it has no initializer.
	private DeskUI deskUI;
	private int desk;
	private int room;
	private boolean hintReady;
	private boolean leaving;
	private ExitPopup exitPopup;
	private HintPopup hintPopup;

	public DeskStage(Viewport viewport, int desk, int room) {
		super(viewport);
		// desk and room are assigned after super() returns, so populate(), run from the superclass
		// constructor, still sees them as 0.
		this.desk = desk;
		this.room = room;
	}

	@Override
	public void populate() {
		super.populate();
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("na/game_01.atlas");
		Actor back = new SimpleActor(atlas.findRegion("desk_back"));
		back.setScale(1.25f);
		background.addActor(back);

		deskUI = new DeskUI();
		deskUI.setPosition(0, GdxViewport.TOP - deskUI.getHeight());
		ui.addActor(deskUI);
	}

	@Override
	public void ready() {
		super.ready();
		deskUI.openUI();
		GdxGame.getSound().playMusic("mus_puzzle");
		GdxGame.getSound().playSound("puzzle_open");
	}

	/**
	 * Starts the leaving effects only; they end within the 1.6 s the desks wait before they switch
	 * to their room. Input stays off from here on.
	 */
	public void backToRoom() {
		// A second call, such as Back during the effects, would replay the sounds and music.
		if (leaving) {
			return;
		}
		leaving = true;
		// Input is off from here, and isPopupOpen refuses any new popup once leaving is set.
		Gdx.input.setInputProcessor(null);
		deskUI.closeUI();
		GdxGame.getSound().stopMusic("mus_puzzle");
		GdxGame.getSound().playSound("puzzle_close");
		// The room stopped the main music when it loaded this desk.
		GdxGame.getSound().playMusic("mus_main");
	}

	public void nextHint() {
		currentHint++;
		currentSubHint = 0;
	}

	/**
	 * Called each time a hint popup closes.
	 */
	public void nextSubHint() {
		currentSubHint++;
	}

	public void setHintReady(boolean ready) {
		hintReady = ready;
	}

	/**
	 * A ready hint is shown at once. Otherwise, off the desktop, the platform is asked for a video
	 * and onVideoLoaded opens the popup.
	 */
	public void hintPressed() {
		// Only one popup at a time, and none while leaving.
		if (isPopupOpen()) {
			return;
		}
		if (hintReady) {
			hintPopup = new HintPopup();
			hintPopup.presetHint(Loc.getString(Loc.HINT_TITLE), getHintText());
			hintShown();
			hintPopup.show();
			addPopup(hintPopup);
		} else if (Prefs.PLATFORM != Prefs.DESKTOP) {
			// On desktop there is no video path, so pressing hint before it is ready does nothing.
			GdxGame.self().checkVideoIsLoaded();
		}
	}

	public void onVideoLoaded(boolean loaded) {
		// The reply may arrive after another popup has opened; it is dropped then.
		if (isPopupOpen()) {
			return;
		}
		hintPopup = new HintPopup();
		if (loaded) {
			hintPopup.presetWatchAds();
		} else {
			hintPopup.presetNoAds();
		}
		hintPopup.show();
		addPopup(hintPopup);
	}

	public void onVideoRewarded() {
		// With no hint popup open the reward is dropped and hintReady stays as it was.
		if (hintPopup == null) {
			return;
		}
		hintPopup.switchToHint(Loc.getString(Loc.HINT_TITLE), getHintText());
		hintShown();
	}

	private String getHintText() {
		// For example, desk 3 at step 2 reads the string desk_3_2.
		return Loc.getString(String.format(Loc.HINT_NAME, desk, currentHint));
	}

	private void hintShown() {
		// A shown hint is used up until the desk sets it ready again.
		hintReady = false;
		deskUI.resetHintTimer();
	}

	public void exitPressed(String message) {
		if (isPopupOpen()) {
			return;
		}
		exitPopup = new ExitPopup(message);
		exitPopup.show();
		addPopup(exitPopup);
	}

	private boolean isPopupOpen() {
		return leaving || exitPopup != null || hintPopup != null;
	}

	/**
	 * Dims and blocks the desk behind a popup placed in the middle, as the rooms do.
	 */
	private void addPopup(Group popup) {
		// The overlay fades to 0.6 alpha in 0.3 s and, made touchable, takes the taps meant for
		// the desk.
		black.addAction(alpha(0.6f, 0.3f));
		black.setTouchable(Touchable.enabled);
		popup.setPosition(640 - popup.getWidth() / 2, 480 - popup.getHeight() / 2);
		addActor(popup);
	}

	/**
	 * Called once a popup has closed. The action runs after the dim has faded and input is back.
	 */
	public void confirmClose(final int action) {
		// The popup fields are cleared only after the fade, so isPopupOpen keeps blocking new
		// popups until then.
		black.addAction(sequence(alpha(0, 0.3f), run(new Runnable() {
			@Override
			public void run() {
				if (exitPopup != null) {
					exitPopup.clear();
					exitPopup.remove();
					exitPopup = null;
				}
				if (hintPopup != null) {
					hintPopup.clear();
					hintPopup.remove();
					hintPopup = null;
				}
				black.setTouchable(Touchable.disabled);
				// Input returns here; for ACT_EXIT, backToRoom turns it off again straight after.
				Gdx.input.setInputProcessor(DeskStage.this);

				if (action == ACT_EXIT) {
					backToRoom();
				} else if (action == ACT_UNLOCK) {
					onUnlock();
				}
			}
		})));
	}

	/**
	 * Hook for the unlock confirmation; the base does nothing.
	 */
	public void onUnlock() {
	}

	/**
	 * The desks check their own codes and fall back here, so any other code is wrong.
	 */
	public boolean isValid(String code) {
		return false;
	}

	public boolean isSolved() {
		return Prefs.isRoomSolved(room);
	}

	/**
	 * The skip purchase went through: the room counts as solved and the desk goes back to it.
	 */
	public void skip() {
		// Saved before leaving, so isSolved already reports the room as solved.
		Prefs.setRoomSolved(room, true);
		backToRoom();
	}

	/**
	 * Lets the hint button be dragged left to the border DeskUI gives, over Desk_11's cap.
	 */
	protected void enableUISecret() {
		Group b = deskUI.getUIButton();
		b.addListener(new UIButtonDrag(b, deskUI.getUIButtonBorder()));
	}

	/**
	 * Back or Escape closes an open popup, otherwise asks to leave.
	 */
	@Override
	public boolean keyUp(int keycode) {
		// The superclass gets the key first; Back or Escape reaches the popups only if it passes.
		if (super.keyUp(keycode)) {
			return true;
		}

		if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
			if (exitPopup != null) {
				// Back on the exit popup closes it with ACT_CANCEL, so the desk stays.
				exitPopup.hide(ACT_CANCEL);
			} else if (hintPopup != null) {
				hintPopup.hide();
			} else {
				exitPressed(Loc.getString(Loc.EXIT_CONFIRM));
			}
			return true;
		}

		return false;
	}

	private Actor decor(String name) {
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");
		Actor decor = new SimpleActor(atlas.findRegion(name));
		decor.setTouchable(Touchable.disabled);
		return decor;
	}

	protected Actor decorPlate() {
		return decor("decor_plate");
	}

	protected Actor decorContactLine() {
		return decor("decor_contact_line");
	}

	/**
	 * count contacts side by side, or stacked when vertical.
	 */
	private Group contacts(int count, boolean vertical) {
		Group group = new Group();
		group.setTouchable(Touchable.disabled);
		for (int i = 0; i < count; i++) {
			Actor contact = decor("decor_contact");
			if (vertical) {
				// Each contact is offset by its own size, so the contacts touch with no gap.
				contact.setY(i * contact.getHeight());
			} else {
				contact.setX(i * contact.getWidth());
			}
			group.addActor(contact);
			// The group grows to the last contact's far corner; with count 0 it stays 0 by 0.
			group.setSize(contact.getRight(), contact.getTop());
		}
		return group;
	}

	/**
	 * A row pinned to the bottom edge; the caller sets x.
	 */
	protected Group decorBottomContacts(int count) {
		Group group = contacts(count, false);
		group.setY(GdxViewport.BOTTOM);
		return group;
	}

	/**
	 * A row pinned to the top edge; the caller sets x.
	 */
	protected Group decorTopContacts(int count) {
		Group group = contacts(count, false);
		// The row is one contact high, so its top meets the top edge.
		group.setY(GdxViewport.TOP - group.getHeight());
		return group;
	}

	/**
	 * A stack pinned to the left edge; the caller sets y.
	 */
	protected Group decorLeftContacts(int count) {
		return contacts(count, true);
	}

	/**
	 * A stack pinned to the right edge; the caller sets y.
	 */
	protected Group decorRightContacts(int count) {
		Group group = contacts(count, true);
		// The stack is one contact wide, so its right side meets the world's right edge.
		group.setX(GdxViewport.WORLD_WIDTH - group.getWidth());
		return group;
	}

	/**
	 * The scar mirrored as asked; turned gives it a quarter turn about its centre.
	 */
	protected Actor decorScar(boolean flipX, boolean flipY, boolean turned) {
		TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/game_01.txt");
		// A copy of the atlas region, so flipping it leaves the atlas's own region unflipped.
		TextureRegion region = new TextureRegion(atlas.findRegion("decor_scar"));
		region.flip(flipX, flipY);
		Actor scar = new SimpleActor(region);
		scar.setTouchable(Touchable.disabled);
		if (turned) {
			// The centre origin keeps the quarter turn in place; drawing and the hitbox both use
			// it.
			scar.setOrigin(Align.center);
			scar.setRotation(90);
		}
		return scar;
	}
}
