/*
 * The libGDX Game, which is also the only input processor: create registers it, catches the back
 * key, loads settings and boot assets, and opens LoadingScreen. Every key and touch callback that
 * does work casts getScreen() to LabyrinthScreen and forwards to it, so every screen passed to
 * setScreen must be a LabyrinthScreen. platformServices is a static hook, set by the one-argument
 * constructor, and create calls initPlatform on it.
 */
package gruv.game.labyrinth;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.FPSLogger;

public class LabyrinthGame extends Game implements InputProcessor {

	/**
	 * Written after setScreen, so the new screen's show runs before these change.
	 */
	public static int transitionStyle = 0, transitionDuration = 0;
	public static boolean initialized = false;
	/**
	 * Static so screens reach it without a game reference; GameScreen's banner calls check it for
	 * null.
	 */
	public static PlatformServices platformServices = null;
	FPSLogger fpsLogger;
	public AssetManager assets = null;

	public LabyrinthGame () {
		super();
	}

	public LabyrinthGame (PlatformServices services) {
		super();
		platformServices = services;
	}

	/**
	 * Screens pass an animation style and duration, such as 1, 2 when GameScreen returns to the
	 * main menu.
	 */
	public void switchScreen (final Screen screen, int animation, int duration) {
		setScreen(screen);
		transitionStyle = animation;
		transitionDuration = duration;
	}

	@Override
	public void create () {
		initialized = false;
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
		GamePrefs.loadSettings();
		Assets.loadBootAssets();
		switchScreen(new LoadingScreen(this), 0, 0);
		fpsLogger = new FPSLogger();
		platformServices.initPlatform();
	}

	@Override
	public void dispose () {
		super.dispose();
		// Game.dispose only hides the current screen, so dispose is called on it here as well.
		getScreen().dispose();
	}

	@Override
	public boolean keyDown (int keycode) {
		return ((LabyrinthScreen) getScreen()).keyDown(keycode);
	}

	@Override
	public boolean keyTyped (char character) {
		return false;
	}

	@Override
	public boolean keyUp (int keycode) {
		return false;
	}

	@Override
	public boolean mouseMoved (int screenX, int screenY) {
		return false;
	}

	@Override
	public void render () {
		super.render();
		fpsLogger.log();
	}

	@Override
	public boolean scrolled (float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean touchDown (int screenX, int screenY, int pointer, int button) {
		return ((LabyrinthScreen) getScreen()).beginTouch(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged (int screenX, int screenY, int pointer) {
		return ((LabyrinthScreen) getScreen()).trackPointer(screenX, screenY, pointer);
	}

	@Override
	public boolean touchUp (int screenX, int screenY, int pointer, int button) {
		return ((LabyrinthScreen) getScreen()).endTouch(screenX, screenY, pointer, button);
	}
}
