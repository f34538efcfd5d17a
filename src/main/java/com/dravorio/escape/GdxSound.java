/*
 * Plays short sound effects and tracked looping music through the shared asset manager. Each sound
 * key is turned into a platform-specific file path by getPath. Effects are fired and not kept,
 * while looping tracks are stored in musicMap by path so they can later be paused, resumed,
 * restarted or stopped. Each tracked Music has at most one fade timer in fadeMap, and both
 * playMusic and stopMusic cancel it before acting. Every play call returns quietly when the
 * matching preference is off or the asset is not yet loaded, so assets must be loaded first. Keys
 * starting with "mus_" follow the music setting, and all others follow the sound setting.
 */
package com.dravorio.escape;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Timer;
import com.dravorio.utils.Prefs;

import java.util.HashMap;

public class GdxSound
{
	/**
	 * These constants are file base names, not paths; getPath adds the folder and extension.
	 */
	public final static String SPHERE		= "amb_sphere";
	public final static String PISTON			= "piston";
	public final static String TIME_AMB = "time_amb";
	public final static String CATERPILLAR_GRAB			= "caterpillar_grab";
	public final static String CATERPILLAR_INTRO		= "caterpillar_intro";
	public final static String CATERPILLAR_OUTRO		= "caterpillar_outro";
	public final static String MATH_SOLVED 				= "math_solved";
	public final static String BACK_2_REALITY 			= "back_2_reality";
	public final static String POPUP_OPEN = "popup_open";
	public final static String POPUP_CLOSE = "popup_close";
	public final static String BLEEP = "bleep";
	public final static String OPEN_CAP = "open_cap";
	public final static String BOLT_OUT = "bolt_out";
	public final static String FLASHBACK = "flashback";
	public final static String SCREW_OPEN = "screw_open";
	public final static String DOOR_SECRET = "door_secret";
	public final static String DOOR_LOCKED = "door_locked";
	public final static String SPOT_PRESS = "spot_press";
	public final static String STONE = "stone";
	/**
	 * Holds a %s placeholder, so it must be formatted into a concrete key before use, or the
	 * resulting path would contain "%s".
	 */
	public final static String MENU_SPOT = "menu_spot_%s";
	public final static String DOOR_LATER = "door_later";
	public final static String MECH_ROTATE = "mech_rotate";
	public final static String KEY_OPEN = "key_open";
	public final static String KEY_LOCKED = "key_locked";
	public final static String SCREEN_ON_2 = "screen_on_2";
	public final static String LASER_PROTOCOL = "laser_protocol";
	public final static String MUS_ENDING = "mus_ending";
	public final static String PORTAL_CLOSE = "portal_close";
	public final static String TILE_FALL = "tile_fall";
	public final static String PUZZLE_OPEN = "puzzle_open";
	public final static String PUZZLE_CLOSE = "puzzle_close";
	public final static String RAINBOW_SOLVED = "rainbow_solved";
	public final static String BUBBLE_STRESS = "bubble_stress";
	public final static String PANEL_OPEN = "panel_open";
	public final static String HINT_READY = "hint_ready";
	public final static String LID_TRY = "lid_try";
	public final static String LID_SHUT = "lid_shut";
	public final static String LID_OPEN = "lid_open";
	public final static String SLIDER_SCREW_START = "slider_screw_start";
	public final static String SLIDER_SCREW_END = "slider_screw_end";
	public final static String SLIDER_END = "slider_end";
	public final static String SLIDER_START = "slider_start";
	public final static String GATES_MOVE = "gates_move";
	public final static String GATES_CHANGE = "gates_change";
	public final static String VENT_OPEN = "vent_open";
	public final static String VENT_CUTSCENE = "vent_cutscene";
	public final static String STEPS_ENTER = "steps_enter";
	public final static String STEPS_LEAVE = "steps_leave";
	public final static String COLORS_CORRECT = "colors_correct";
	public final static String COLORS_WRONG = "colors_wrong";
	public final static String CORRECT = "correct";
	public final static String WRONG = "wrong";
	public final static String PUZZLE_ZOOM = "puzzle_zoom";
	public final static String MUS_PUZZLE = "mus_puzzle";
	public final static String BATTERY_INSERT = "battery_insert";
	public final static String LEVER_INSERT = "lever_insert";
	public final static String LEVER_TRY = "lever_try";
	public final static String LEVER_BREAK = "lever_break";
	public final static String LEVER_ON = "lever_on";
	public final static String LEVER_OFF = "lever_off";
	public final static String TIME_END = "time_end";
	public final static String OLYMPICS_CORRECT = "olympics_correct";
	public final static String OLYMPICS_LIGHT = "olympics_light";
	public final static String OLYMPICS_MOVE = "olympics_move";
	public final static String OLYMPICS_OPEN = "olympics_open";
	public final static String OLYMPICS_PRESS = "olympics_press";
	public final static String OLYMPICS_WRONG = "olympics_wrong";
	public final static String BTN_BIG = "btn_big";
	public final static String BTN_MENU_APPEAR = "btn_menu_appear";
	public final static String BTN_METAL = "btn_metal";
	public final static String BTN_SMALL = "btn_small";
	public final static String BTN_SOLVED_OPEN = "btn_solved_open";
	public final static String BTN_VIRTUAL_PRESS = "btn_virtual_press";
	public final static String BTN_VIRTUAL_APPEAR = "btn_virtual_appear";
	public final static String HORSE_COMPLETE = "horse_complete";
	public final static String HORSE_MOVE = "horse_move";
	public final static String HORSE_RESET = "horse_reset";
	public final static String LASER_CUT = "laser_cut";
	public final static String LASER_ON = "laser_on";
	public final static String LASER_TURN_ON = "laser_turn_on";
	public final static String LASER_OFF = "laser_off";
	public final static String HERO_EQUIP = "hero_equip";
	public final static String FLY_MONSTER = "fly_monster";
	public final static String NUMBERS_APPEAR = "numbers_appear";
	public final static String DIGIT_CHANGE = "digit_change";
	public final static String DIGITS_SLIDE = "digits_slide";
	public final static String ENDING_BUTTON_DOOR = "ending_button_door";
	public final static String ENDING_BUTTON_EX = "ending_button_explo";
	public final static String ENDING_BUTTON_GODS = "ending_button_gods";
	public final static String ENDING_BUTTON_PRESS = "ending_button_press";
	public final static String SPACE_ENTER = "space_enter";
	public final static String BTN_COLOR = "btn_col_%s";
	public final static String BTN_DIGIT = "btn_digit";
	public final static String BTN_DIGIT_SILENT = "btn_digit_silent";
	public final static String GATES_BLOW = "gates_blow";
	public final static String BTN_CLICK = "btn_click";
	public final static String ITEM_DRAG = "item_drag";
	public final static String ITEM_DROP = "item_drop";
	public final static String SCREW = "screw";
	public final static String SCREW_UNSCREW = "screw_unscrew";
	public final static String PANEL_CLOSE = "panel_close";
	public final static String PANEL_DOWN = "panel_down";
	public final static String PANEL_UP = "panel_up";
	public final static String LASER_ENTER = "laser_enter";
	public final static String LASER_ALARM = "laser_alarm";
	public final static String AMB_HELICOPTER = "amb_helicopter";
	public final static String AMB_PORTAL = "amb_portal";
	public final static String AMB_HOSPITAL = "amb_hospital";
	public final static String AMB_HOSPITAL_DEAD = "amb_hospital_dead";
	public final static String FLY_AMB = "fly_amb";
	public final static String SCREEN_ON = "screen_on";
	public final static String SCREEN_MOVE = "screen_move";
	public final static String DINO_ENTER = "dino_enter";
	public final static String DINO_ROAR = "dino_roar";
	public final static String DINO_STEPS = "dino_steps";
	public final static String DINO_AMB = "dino_amb";
	public final static String BENDER = "bender";
	public final static String FLY_GUEST = "fly_guest";
	public final static String TEXT_APPEAR = "text_appear";
	public final static String SKILL_CORRECT = "skill_correct";
	public final static String SKILL_WRONG = "skill_wrong";
	public final static String SKILL_SPIN = "skill_spin";
	public final static String PUZZLE_SOLVED_ACTIVATE = "puzzle_solved_activate";
	public final static String STAGE_INDICATOR = "stage_indicator";
	public final static String MUS_INTRO = "mus_intro";
	public final static String MUS_MAIN = "mus_main";
	public final static String WHITE = "white";
	public final static String AMB_ALERT = "amb_alert";
	public final static String AMB_WINTER = "amb_winter";
	public final static String LOGO_MECHCUBE = "logo_mechcube";
	
	/**
	 * Target volume per sound key (the raw name, not the path); keys missing here play at 1.0f in
	 * both playMusic and playMusicOnce.
	 */
	private final static HashMap<String, Float> VOLUME = new HashMap<String, Float>()
	{
		{
			put("mus_intro", 0.85f);
			put("mus_puzzle", 0.85f);
		}
	};
	
	/**
	 * Number of numbered file variants per key; for example, "stone" maps to 4, so successive
	 * plays use stone_1 through stone_4 and then stone_1 again. Every key in counterMap needs an
	 * entry here, because playSound unboxes this lookup.
	 */
	private final static HashMap<String, Integer> COUNTER_MAX = new HashMap<String, Integer>()
	{
		{
			put("lid_try", 3);
			put("digit_change", 3);
			put("horse_move", 3);
			put("lid_shut", 3);
			put("stone", 4);
		}
	};
	
	/**
	 * Next variant number for each cycling key, starting at 1. It is per instance, so each
	 * GdxSound cycles on its own.
	 */
	private HashMap<String, Integer> counterMap = new HashMap<String, Integer>()
	{
		{
			put("lid_try", 1);
			put("digit_change", 1);
			put("horse_move", 1);
			put("lid_shut", 1);
			put("stone", 1);
		}
	};
	
	/**
	 * Looping tracks keyed by file path rather than by sound name. playMusic fills it, and an
	 * instant stop or the end of a fade-out removes the entry.
	 */
	private HashMap<String, Music> musicMap = new HashMap<String, Music>();
	
	/**
	 * The fade running on each track. A new fade, a replay or an instant stop cancels it, so a fade
	 * in and a fade out never run on one track together.
	 */
	private HashMap<Music, Timer.Task> fadeMap = new HashMap<Music, Timer.Task>();
	
	/**
	 * Example: "stone_2" becomes "mp3/stone_2.mp3" on iOS and "ogg/stone_2.ogg" elsewhere. The
	 * asset loader must register the same paths, because every isLoaded check uses this result.
	 */
	public static String getPath(String sound)
	{
		if (Prefs.PLATFORM == Prefs.IOS) return "mp3/" + sound + ".mp3";
		else return "ogg/" + sound + ".ogg";
	}
	
	/**
	 * Only tracked looping music is affected. One-shot tracks from playMusicOnce are never added
	 * to musicMap. The tracks follow the music or the sound setting, so either one being on is
	 * enough.
	 */
	public void pauseAllMusic()
	{
		if (!Prefs.musicEnabled() && !Prefs.soundEnabled()) return;
		for (Music music : musicMap.values())
		{
			music.pause();
		}
	}
	
	public void resumeAllMusic()
	{
		if (!Prefs.musicEnabled() && !Prefs.soundEnabled()) return;
		for (Music music : musicMap.values())
		{
			// Only tracks that are not playing are restarted, after seeking to the position they
			// were paused at.
			if (!music.isPlaying())
			{
				music.setPosition(music.getPosition());
				music.play();
			}
		}
	}
	
	/**
	 * Raises the volume by 0.01 every 0.01 s, starting at once, until it reaches the target. From
	 * the 0 that playMusic sets, a target of 0.85 takes about 85 ticks, roughly 0.85 s. Because
	 * the check runs before the step, the final volume can land up to one step above the target.
	 */
	private void musicFadeIn(final Music music, final float volume)
	{
		cancelFade(music);
		fadeMap.put(music, Timer.schedule(new Timer.Task()
		{
			@Override
			public void run()
			{
				// A tick posted before the fade was cancelled still arrives, and is dropped.
				if (!isScheduled()) return;
				if (music.getVolume() < volume)
				{
					music.setVolume(music.getVolume() + 0.01f);
				}
				else this.cancel();
			}
		}, 0, 0.01f));
	}
	
	/**
	 * Lowers the volume by 0.01 per 0.01 s tick, so a track at 1.0 fades out in about 100 ticks,
	 * roughly 1 s. It then stops the track and removes its musicMap entry under the given path.
	 */
	private void musicFadeOut(final Music music, final String path)
	{
		cancelFade(music);
		fadeMap.put(music, Timer.schedule(new Timer.Task()
		{
			@Override
			public void run()
			{
				if (!isScheduled()) return;
				if (music.getVolume() >= 0.01f) music.setVolume(music.getVolume() - 0.01f);
				else
				{
					music.stop();
					musicMap.remove(path);
					this.cancel();
				}
			}
		}, 0, 0.01f));
	}
	
	/**
	 * Does nothing when no fade is registered. A fade that ends by cancelling itself stays in
	 * fadeMap until the next call here for that track, and cancelling it again has no further
	 * effect.
	 */
	private void cancelFade(Music music)
	{
		Timer.Task fade = fadeMap.remove(music);
		if (fade != null) fade.cancel();
	}
	
	public void playSound(String sound)
	{
		// cycle through the numbered variants of this sound
		if (counterMap.containsKey(sound))
		{
			// Trace: if lid_try's counter is 3, this plays "lid_try_3", and the counter goes to 4,
			// which is above the maximum of 3, so it wraps to 1.
			int counter = counterMap.get(sound);
			String numbered = sound + "_" + counterMap.get(sound);
			
			counter = counter + 1;
			if (counter > COUNTER_MAX.get(sound)) counter = 1;
			
			counterMap.put(sound, counter);
			sound = numbered;
		}
		final String path = getPath(sound);
		AssetManager manager = GdxGame.getAssets().getManager();
		// The counter has already advanced at this point, so variants keep rotating even while
		// sound is disabled or the asset is missing.
		if (!Prefs.soundEnabled()) return;
		if (!manager.isLoaded(path, Sound.class)) return;
		// The returned play id is discarded, so this effect cannot be stopped through this class.
		manager.get(path, Sound.class).play();
	}
	
	/**
	 * Plays a track once without looping, without tracking it in musicMap and without a fade: it
	 * starts straight at its target volume.
	 */
	public void playMusicOnce(final String music)
	{
		final String path = getPath(music);
		AssetManager manager = GdxGame.getAssets().getManager();
		if (music.startsWith("mus_"))
		{
			if (!Prefs.musicEnabled()) return;
		}
		else if (!Prefs.soundEnabled()) return;
		if (!manager.isLoaded(path, Music.class)) return;
		Music track = manager.get(path, Music.class);
		track.setLooping(false);
		track.setVolume(VOLUME.containsKey(music) ? VOLUME.get(music) : 1.0f);
		track.play();
	}
	
	/**
	 * Returns false for any key not in musicMap, including tracks started with playMusicOnce. A
	 * track that is fading out still reports its own playing state until the fade stops it.
	 */
	public boolean isPlaying(String music)
	{
		final String path = getPath(music);
		if (musicMap.containsKey(path)) return musicMap.get(path).isPlaying();
		else return false;
	}
	
	/**
	 * Default behavior is an audible start with a fade-in.
	 */
	public void playMusic(String music)
	{
		playMusic(music, false, false);
	}
	
	/**
	 * silent starts the track at volume 0 and leaves it there. instant jumps straight to the
	 * target volume instead of fading.
	 */
	public void playMusic(String music, boolean silent, boolean instant)
	{
		final String path = getPath(music);
		AssetManager manager = GdxGame.getAssets().getManager();
		if (music.startsWith("mus_"))
		{
			if (!Prefs.musicEnabled()) return;
		}
		else if (!Prefs.soundEnabled()) return;
		if (!manager.isLoaded(path, Music.class)) return;
		// Reusing the tracked instance means a track that is fading out is the same object here,
		// so its fade-out is cancelled just below.
		Music track = musicMap.get(path);
		if (track == null)
		{
			track = manager.get(path, Music.class);
			musicMap.put(path, track);
		}
		// Replaying a track that is already playing restarts it from the beginning, and a fade
		// still running on it is dropped.
		cancelFade(track);
		if (track.isPlaying()) track.stop();
		track.setLooping(true);
		// Starting at 0 lets a fade-in begin from silence and keeps a silent start mute.
		track.setVolume(0);
		track.play();
		if (!silent)
		{
			float volume = VOLUME.containsKey(music) ? VOLUME.get(music) : 1.0f;
			if (instant) track.setVolume(volume);
			else musicFadeIn(track, volume);
		}
	}
	
	public void stopMusic(String music)
	{
		stopMusic(music, false);
	}
	
	/**
	 * A non-instant stop leaves the entry in musicMap until the fade ends. A playMusic call during
	 * the fade reuses the same Music and cancels the fade-out.
	 */
	public void stopMusic(String music, boolean instant)
	{
		final String path = getPath(music);
		// Keys that were never started with playMusic, or were already removed, are ignored.
		if (!musicMap.containsKey(path)) return;
		if (instant)
		{
			// Cancelling first stops a running fade from changing the volume of the stopped track
			// or removing the entry a second time.
			cancelFade(musicMap.get(path));
			musicMap.get(path).stop();
			musicMap.remove(path);
		}
		else musicFadeOut(musicMap.get(path), path);
	}
}
