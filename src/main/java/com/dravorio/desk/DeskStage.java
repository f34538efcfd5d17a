package com.dravorio.desk;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.stages.SimpleStage;
import com.dravorio.utils.Prefs;

/**
 * SKELETON - to be written.
 */
public class DeskStage extends SimpleStage {
	public static final int ACT_CANCEL = 0;
	public static final int ACT_EXIT = 1;
	public static final int ACT_UNLOCK = 2;

	protected int currentHint;
	private int desk;
	private int room;

	public DeskStage(Viewport viewport, int desk, int room) {
		super(viewport);
		this.desk = desk;
		this.room = room;
	}

	public void backToRoom() {
	}

	public void nextHint() {
		currentHint++;
	}

	public void nextSubHint() {
	}

	public void setHintReady(boolean ready) {
	}

	public void hintPressed() {
	}

	public void exitPressed(String message) {
	}

	public void confirmClose(int action) {
	}

	public void onUnlock() {
	}

	public boolean isValid(String code) {
		return false;
	}

	public boolean isSolved() {
		return Prefs.isRoomSolved(room);
	}

	public void onVideoLoaded(boolean loaded) {
	}

	public void onVideoRewarded() {
	}

	public void skip() {
	}

	protected void enableUISecret() {
	}

	protected Actor decorPlate() { return null; }
	protected Actor decorContactLine() { return null; }
	protected Actor decorBottomContacts(int count) { return null; }
	protected Actor decorTopContacts(int count) { return null; }
	protected Actor decorLeftContacts(int count) { return null; }
	protected Actor decorRightContacts(int count) { return null; }
	protected Actor decorScar(boolean flipX, boolean flipY, boolean rotate) { return null; }
}
