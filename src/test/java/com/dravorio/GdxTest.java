package com.dravorio;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.nio.file.Files;

import org.junit.Before;
import org.mockito.stubbing.Answer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.ObjectMap;
import com.dravorio.escape.DesktopPlatform;
import com.dravorio.escape.GdxGame;
import com.dravorio.stages.SimpleStage;
import com.dravorio.utils.Prefs;

/**
 * Runs the game headless on the test thread: GL is mocked, frames are 1/30 s, Preferences live in a
 * temporary folder and input goes through the processor the game sets, as a player's would.
 */
public abstract class GdxTest {
	/**
	 * Each render advances this much, since the mocked getDeltaTime returns it; step() counts its
	 * frames in it.
	 */
	private static final float FRAME = 1 / 30f;
	private static HeadlessApplication app;
	/**
	 * One Preferences object per name. The cache is cleared before each test, so nothing read in
	 * one test survives into the next.
	 */
	private static final ObjectMap<String, Preferences> preferences = new ObjectMap<>();
	private static File prefsDir;
	private static InputProcessor processor;

	protected GdxGame game;
	protected DesktopPlatform platform;

	@Before
	public void startGame() throws Exception {
		// The application and the Gdx globals are static, so they are built once for all tests in
		// the JVM and reused.
		if (app == null) {
			boot();
		}
		// Removes the saved preference files so each game starts with no solved rooms or other
		// stored progress.
		for (File file : prefsDir.listFiles()) {
			file.delete();
		}
		// Cached objects still hold the old values in memory, so they must go along with the
		// files.
		preferences.clear();
		// Tests may switch the platform, for example to ANDROID, before building a desk, so it is
		// reset here.
		Prefs.PLATFORM = Prefs.DESKTOP;
		// With no processor left over from the previous game, waitFor and input() see input as off
		// until the new stage takes it.
		processor = null;
		platform = new DesktopPlatform();
		game = new GdxGame(platform);
		game.create();
	}

	private static void boot() throws Exception {
		prefsDir = Files.createTempDirectory("escape-prefs").toFile();
		prefsDir.deleteOnExit();
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// No loop of its own: the tests render the frames.
		config.updatesPerSecond = -1;
		app = new HeadlessApplication(new ApplicationAdapter() {
		}, config) {
			@Override
			public Preferences getPreferences(String name) {
				// Creating the object only once per name means every reader of that name sees what
				// another part of the game wrote.
				if (!preferences.containsKey(name)) {
					preferences.put(name, new HeadlessPreferences(new FileHandle(new File(prefsDir, name))));
				}
				return preferences.get(name);
			}
		};

		GL20 gl = mock(GL20.class, withSettings().stubOnly());
		// ShaderProgram takes a 0 handle as a failed compile.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		// Shaders compile and link, and have no attributes or uniforms to list.
		Answer<Void> status = invocation -> {
			int pname = invocation.getArgument(1);
			IntBuffer params = invocation.getArgument(2);
			// Writes into index 0: 1 for compile and link status, 0 for every other query, such as
			// the number of active attributes or uniforms.
			params.put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
			return null;
		};
		doAnswer(status).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		doAnswer(status).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		Gdx.gl = Gdx.gl20 = gl;

		Graphics graphics = mock(Graphics.class);
		// The screen is 1280 x 960. screenPoint checks clicks against these same bounds.
		when(graphics.getWidth()).thenReturn(1280);
		when(graphics.getHeight()).thenReturn(960);
		when(graphics.getBackBufferWidth()).thenReturn(1280);
		when(graphics.getBackBufferHeight()).thenReturn(960);
		when(graphics.getDeltaTime()).thenReturn(FRAME);
		Gdx.graphics = graphics;

		// Tracks keep the state the game sets, which the headless ones do not.
		Audio audio = mock(Audio.class, delegatesTo(Gdx.audio));
		doAnswer(invocation -> new Track()).when(audio).newMusic(any());
		Gdx.audio = audio;

		Input input = mock(Input.class);
		// Keeps what the game sets so tests can send events to it. A null value means input is
		// off.
		doAnswer(invocation -> processor = invocation.getArgument(0)).when(input).setInputProcessor(any());
		when(input.getInputProcessor()).thenAnswer(invocation -> processor);
		Gdx.input = input;
	}

	/**
	 * Renders frames for the given time, running what was posted to the render thread first.
	 */
	protected void step(float seconds) {
		// Rounds up, so at least the asked time passes. Posted runnables run before each frame, as
		// they would on the render thread.
		for (int frame = 0; frame < Math.ceil(seconds / FRAME); frame++) {
			app.executeRunnables();
			// Queued assets load between frames, so a wait in frames does not depend on the machine.
			GdxGame.getAssets().getManager().finishLoading();
			game.render();
		}
	}

	/**
	 * Renders frames for the given real time, for what the game's Timer runs on its own clock.
	 */
	protected void realTime(float seconds) throws InterruptedException {
		// Goes by the wall clock: one frame per 10 ms sleep, so the number of frames depends on
		// the machine.
		for (long end = System.currentTimeMillis() + (long) (seconds * 1000); System.currentTimeMillis() < end;) {
			Thread.sleep(10);
			step(FRAME);
		}
	}

	/**
	 * The stage on screen.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends Stage> T stage() {
		return (T) game.getStage();
	}

	/**
	 * Shows a stage as the game switches to it, and waits until it is ready for input.
	 */
	protected <T extends SimpleStage> T start(T stage) {
		game.switchStage(stage);
		// Gives the switch half a second to finish before the stage takes input.
		step(0.5f);
		return stage;
	}

	/**
	 * Loads what is queued on the asset manager.
	 */
	protected void finishLoading() {
		GdxGame.getAssets().getManager().finishLoading();
	}

	/**
	 * Renders frames until a stage of this class is on screen and ready for input.
	 */
	protected <T extends Stage> T waitFor(Class<T> type, float maxSeconds) {
		// Stops only when the stage is of the class and also holds input. During a switch the
		// processor is null.
		for (float time = 0; time < maxSeconds && !(type.isInstance(game.getStage()) && processor == game.getStage()); time += FRAME) {
			step(FRAME);
		}
		// After the time limit only the class is checked; whether input is on is not.
		assertTrue("expected " + type.getSimpleName() + " but was " + game.getStage().getClass().getSimpleName(),
				type.isInstance(game.getStage()));
		return type.cast(game.getStage());
	}

	/**
	 * Presses and releases at the actor's centre through the input processor.
	 */
	protected void click(Actor actor) {
		click(actor, actor.getWidth() / 2, actor.getHeight() / 2);
	}

	/**
	 * Presses and releases at a point of the actor, in its own coordinates.
	 */
	protected void click(Actor actor, float x, float y) {
		Vector2 point = screenPoint(actor, x, y);
		InputProcessor input = input(actor);
		// Pointer 0 and button 0 (the left button), pressed and released on the same spot, so the
		// stage sees a tap.
		input.touchDown((int) point.x, (int) point.y, 0, 0);
		input.touchUp((int) point.x, (int) point.y, 0, 0);
		step(FRAME);
	}

	/**
	 * Drags the actor's centre to a point of the stage in a few moves. A drag starts only once the
	 * pointer has left the tap square, so the first move is just past it and the rest go that much
	 * beyond the point.
	 */
	protected void drag(Actor actor, float stageX, float stageY) {
		Vector2 from = screenPoint(actor, actor.getWidth() / 2, actor.getHeight() / 2);
		Vector2 to = actor.getStage().stageToScreenCoordinates(new Vector2(stageX, stageY));
		// A 15-pixel step from the centre toward the target. It sets both the first move and how
		// far past the point the drag ends.
		Vector2 start = to.cpy().sub(from).setLength(15);
		to.add(start);
		start.add(from);
		InputProcessor input = input(actor);
		input.touchDown((int) from.x, (int) from.y, 0, 0);
		input.touchDragged((int) start.x, (int) start.y, 0);
		step(FRAME);
		for (int move = 1; move <= 10; move++) {
			// Ten even moves from the first drag point to the overshot end, truncated to whole
			// pixels.
			input.touchDragged((int) (start.x + (to.x - start.x) * move / 10), (int) (start.y + (to.y - start.y) * move / 10), 0);
			step(FRAME);
		}
		input.touchUp((int) to.x, (int) to.y, 0, 0);
		step(FRAME);
	}

	protected void key(int keycode) {
		// Keys go only to the stage on screen, and only while it holds input.
		assertSame("input is off", game.getStage(), processor);
		processor.keyDown(keycode);
		processor.keyUp(keycode);
		step(FRAME);
	}

	private InputProcessor input(Actor actor) {
		assertSame("input is off", actor.getStage(), processor);
		return processor;
	}

	private Vector2 screenPoint(Actor actor, float x, float y) {
		Vector2 stagePoint = actor.localToStageCoordinates(new Vector2(x, y));
		// Hit test with touchable only. It fails if another actor lies over the point.
		Actor hit = actor.getStage().hit(stagePoint.x, stagePoint.y, true);
		assertTrue("covered by " + hit, hit != null && (hit == actor || hit.isDescendantOf(actor)));
		Vector2 screenPoint = actor.getStage().stageToScreenCoordinates(stagePoint.cpy());
		// These are the bounds of the mocked 1280 x 960 screen.
		assertTrue("off screen at " + stagePoint, screenPoint.x >= 0 && screenPoint.x < 1280 && screenPoint.y >= 0 && screenPoint.y < 960);
		return screenPoint;
	}

	/**
	 * Reads a field of the game's own classes, looking through the superclasses.
	 */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) {
		// The first class up the chain that declares the name wins, so a subclass field hides one
		// of the same name above it.
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// look further up
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		// No class in the chain declares the name.
		throw new IllegalArgumentException(name);
	}

	/**
	 * A track that plays, pauses and keeps its volume, and makes no sound.
	 */
	private static class Track implements Music {
		private boolean playing, looping;
		/**
		 * Volume starts at 1, and position is in seconds as set.
		 */
		private float volume = 1, position;

		@Override
		public void play() {
			playing = true;
		}

		@Override
		public void pause() {
			playing = false;
		}

		@Override
		public void stop() {
			playing = false;
			position = 0;
		}

		@Override
		public boolean isPlaying() {
			return playing;
		}

		@Override
		public void setLooping(boolean isLooping) {
			looping = isLooping;
		}

		@Override
		public boolean isLooping() {
			return looping;
		}

		@Override
		public void setVolume(float volume) {
			this.volume = volume;
		}

		@Override
		public float getVolume() {
			return volume;
		}

		@Override
		public void setPan(float pan, float volume) {
			// Only the volume is kept; pan is dropped.
			this.volume = volume;
		}

		@Override
		public void setPosition(float position) {
			this.position = position;
		}

		@Override
		public float getPosition() {
			return position;
		}

		@Override
		public void dispose() {
			stop();
		}

		@Override
		public void setOnCompletionListener(OnCompletionListener listener) {
		}
	}
}
