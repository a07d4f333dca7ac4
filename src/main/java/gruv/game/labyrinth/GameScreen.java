/*
 * Runs one labyrinth level and its overlay panels, choosing behaviour by gameState.state: 0 is
 * tilt-and-drag play, 2 is the pause menu, 1 is the next-level panel, 3 the win panel and 4 the
 * lost panel. Each render first checks the static levelChangeTimer, then updateGame hands input to
 * the handler for the current state, and drawFrame draws the background, the world and that
 * state's panel. The world is saved on hide and pause and restored on show and resume. A platform
 * banner is shown in play and menu, and hidden whenever the developer header is drawn.
 */
package gruv.game.labyrinth;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;

public class GameScreen extends LabyrinthScreen {

	private boolean bannerShown = false;
	/**
	 * This is static, so it survives a new GameScreen. -10 means idle. Any value above -9 makes
	 * render run the level change, and handleNextLevelTaps starts it by setting -1.
	 */
	private static float levelChangeTimer = -10;

	/**
	 * Shared with worldRenderer, which draws this same world each frame, and with the sound
	 * listener's callbacks.
	 */
	public LabyrinthWorld gameState;
	private GameListener soundListener;

	private Rectangle menuButtonBounds;
	private Rectangle soundToggleBounds;
	private Rectangle topRowBounds;
	private Rectangle secondRowBounds;
	private Rectangle thirdRowBounds;
	private Rectangle bottomRowBounds;
	private Rectangle linkBounds;

	private WorldRenderer worldRenderer;

	public GameScreen (LabyrinthGame game) {
		this.game = game;
		soundListener = new GameSoundListener(this);
		gameState = new LabyrinthWorld(soundListener);
		worldRenderer = new WorldRenderer(batch, gameState);
		// Corner buttons in the 720x1280 view: each square is 97.92 wide and runs from y 1170.88
		// up to 1268.8, around the icons that drawCornerButtons places at y 1219.84.
		menuButtonBounds = new Rectangle(10.079998f, 1170.88f, 97.920006f, 97.920006f);
		soundToggleBounds = new Rectangle(612f, 1170.88f, 97.920006f, 97.920006f);
		// Each row is 192 high and centred on a y where drawMenu draws a wide button, so the top
		// row spans 928 to 1120 and the rows sit edge to edge.
		topRowBounds = new Rectangle(0, 1024f - 192f / 2f, 720f, 192f);
		secondRowBounds = new Rectangle(0, 832f - 192f / 2f, 720f, 192f);
		thirdRowBounds = new Rectangle(0, 640f - 192f / 2f, 720f, 192f);
		bottomRowBounds = new Rectangle(0, 448f - 192f / 2f, 720f, 192f);
		// This spans the full top strip, so it covers both corner buttons. It is only tested while
		// developerBannerShown is set.
		linkBounds = new Rectangle(0, 1182.0161f, 720, 97.920006f);
	}

	/**
	 * bannerShown makes hide and show idempotent. That matters because drawFrame calls
	 * showPlatformOverlay every frame in states 0 and 2.
	 */
	private void hidePlatformOverlay () {
		if (bannerShown) {
			if (LabyrinthGame.platformServices != null) LabyrinthGame.platformServices.hideBanner();
			bannerShown = false;
		}
	}

	private void showPlatformOverlay () {
		if (!bannerShown) {
			if (LabyrinthGame.platformServices != null) LabyrinthGame.platformServices.showBanner();
			bannerShown = true;
		}
	}

	/**
	 * With the developer header up, the platform banner is hidden and the header drawn in the top
	 * strip that linkBounds tests, so drawHud also leaves that strip empty.
	 */
	private void drawTopBanner () {
		if (gameState.developerBannerShown) {
			hidePlatformOverlay();
			batch.drawRegionCentered(Assets.headerRegion, 360f, 1230.9761f);
		}
	}

	private boolean isLevelStarted () {
		return gameState.running;
	}

	/**
	 * Called by hide, pause and the level change in render; it sets GamePrefs.loadLevelParams,
	 * which LevelSelectScreen clears before it starts a chosen level.
	 */
	private void saveAndPause () {
		GamePrefs.saveWorld(gameState);
		GamePrefs.saveSettings();
		GamePrefs.loadLevelParams = true;
		showPlatformOverlay();
	}

	// state 0 is active play, state 2 is the pause menu
	private void restoreProgress () {
		GamePrefs.loadSettings();
		GamePrefs.loadWorld(gameState);
		// States 1, 3 and 4 are finished-level panels, so returning to one restarts the level in
		// play instead; a started level that was in play comes back paused in the menu.
		if (gameState.state == 3 || gameState.state == 1 || gameState.state == 4) {
			restartLevel(0);
			gameState.state = 0;
		} else {
			if (gameState.state == 0 && isLevelStarted()) {
				gameState.state = 2;
			}
		}
		showPlatformOverlay();
	}

	private void handleNextLevelTaps (float deltaTime) {
		if (touchState == 3) {
			if (gameState.developerBannerShown && bothTouchesIn(linkBounds)) {
				Assets.playSound(Assets.clickSound);
				releaseTouch();
				Gdx.net.openURI("http://developer.example/");
			} else {
				Assets.playSound(Assets.clickSound);
				releaseTouch();
				// Any value above -9 hands the next frames to the level-change path in render,
				// which advances the level.
				levelChangeTimer = -1f;
				LabyrinthGame.platformServices.showInterstitialAd();
			}
		}
	}

	private void handleWinTaps (float deltaTime) {
		if (touchState == 3) {
			if (gameState.developerBannerShown && bothTouchesIn(linkBounds)) {
				Assets.playSound(Assets.clickSound);
				releaseTouch();
				Gdx.net.openURI("http://developer.example/");
			} else {
				Assets.playSound(Assets.clickSound);
				releaseTouch();
				// Win and lost panels both replay the same level; only the next-level panel
				// advances.
				restartLevel(deltaTime);
				gameState.state = 0;
				LabyrinthGame.platformServices.showInterstitialAd();
			}
		}
	}

	private void handleEndTaps () {
		if (touchState == 3) {
			if (gameState.developerBannerShown && bothTouchesIn(linkBounds)) {
				Assets.playSound(Assets.clickSound);
				releaseTouch();
				Gdx.net.openURI("http://developer.example/");
			} else {
				Assets.playSound(Assets.clickSound);
				releaseTouch();
				restartLevel(0);
				gameState.state = 0;
			}
		}
	}

	/**
	 * Rows from the top: resume (which also marks the level running), restart, level select at the
	 * saved page, and main menu; the sound corner button toggles sound.
	 */
	private void handleMenuTaps () {

		if (touchState == 3) {
			if (bothTouchesIn(topRowBounds)) {
				Assets.playSound(Assets.clickSound);
				releaseTouch();
				gameState.state = 0;
				gameState.running = true;
			} else if (bothTouchesIn(secondRowBounds)) {
				Assets.playSound(Assets.clickSound);
				releaseTouch();
				restartLevel(0);
				gameState.state = 0;
			} else if (bothTouchesIn(thirdRowBounds)) {
				Assets.playSound(Assets.clickSound);
				releaseTouch();
				game.switchScreen(new LevelSelectScreen(game, GamePrefs.levelPage), 4, 2);
			} else if (bothTouchesIn(bottomRowBounds)) {
				Assets.playSound(Assets.clickSound);
				releaseTouch();
				game.switchScreen(new MainMenuScreen(game), 1, 2);
			} else if (bothTouchesIn(soundToggleBounds)) {
				Assets.playSound(Assets.clickSound);
				releaseTouch();
				GamePrefs.soundEnabled = !GamePrefs.soundEnabled;
			}
		}
	}

	// touch state 1: just pressed, 2: dragging, 3: released
	private void updatePlaying (float dt) {

		float accelX = 0.0f;
		float accelY = 0.0f;

		if (touchState == 1) {
			// Corner buttons win over dragging on a fresh press and return at once, so that frame
			// applies no tilt and no world update.
			if (isFirstTouchIn(menuButtonBounds)) {
				Assets.playSound(Assets.clickSound);
				releaseTouch();
				gameState.state = 2;
				return;
			} else if (isFirstTouchIn(soundToggleBounds)) {
				Assets.playSound(Assets.clickSound);
				releaseTouch();
				GamePrefs.soundEnabled = !GamePrefs.soundEnabled;
				return;
			} else {
				gameState.startDrag(dt, firstTouch.x, firstTouch.y);
			}
		}

		if (touchState == 2) {
			// A drag over a corner button also returns early, which freezes the world for that
			// frame.
			if (isHoverIn(menuButtonBounds) || isHoverIn(soundToggleBounds)) {
				return;
			}
			gameState.startDrag(dt, hoverTouch.x, hoverTouch.y);
		}

		if (touchState == 3) {
			// Input is released in the world before the corner check, so a drag that ends on a
			// button still stops.
			gameState.releaseInput();
			if (isSecondTouchIn(menuButtonBounds)) {
				releaseTouch();
				return;
			} else if (isSecondTouchIn(soundToggleBounds)) {
				releaseTouch();
				return;
			}
			releaseTouch();
		}

		// Phones use the accelerometer; elsewhere arrow keys give a fixed 5 in its place, and
		// because later assignments win, RIGHT beats LEFT and DOWN beats UP when both are held.
		ApplicationType appType = Gdx.app.getType();

		if (appType == ApplicationType.Android || appType == ApplicationType.iOS) {
			accelX = Gdx.input.getAccelerometerX();
			accelY = Gdx.input.getAccelerometerY();
		} else {
			if (Gdx.input.isKeyPressed(Keys.LEFT)) accelX = 5f;
			if (Gdx.input.isKeyPressed(Keys.RIGHT)) accelX = -5f;
			if (Gdx.input.isKeyPressed(Keys.UP)) accelY = -5f;
			if (Gdx.input.isKeyPressed(Keys.DOWN)) accelY = 5f;
		}
		gameState.applyTilt(dt, accelX, accelY);

		// Tilt is applied before the step so this frame's update already sees it.
		gameState.update(dt);
	}

	private void drawHud () {
		if (gameState.developerBannerShown == false) {
			Assets.levelLabel.drawOpaque(batch, 0.71f, 331.2f, 1219.84f, false);
			if (Assets.russianLocale) {
				// Level.currentLevel is zero-based, so index 0 shows as 1.
				batch.drawNumberAltCentered(453.6f, 1219.84f, 0.71f, Level.currentLevel + 1);
			} else {
				batch.drawNumberAltCentered(418.32f, 1219.84f, 0.71f, Level.currentLevel + 1);
			}
		}
	}

	private void restartLevel (float dt) {
		// Callers pass either 0 or the frame delta, and the value goes straight to resetAfterFail.
		gameState.resetAfterFail(dt);
	}

	/**
	 * The lost, win and next-level panels share one layout: a title banner at y 864 with two
	 * labels at 901.12 and 837.12, and the header drawn last so it lies on top.
	 */
	private void drawEndScreen () {
		batch.drawRegionCentered(Assets.titleBannerRegion, 360f, 864f);
		Assets.youLostLabel.drawOpaque(batch, 0.71f, 360f, 901.12f, false);
		Assets.tryAgainLabel.drawOpaque(batch, 0.71f, 360f, 837.12f, false);
		drawTopBanner();
	}

	private void drawCornerButtons () {
		batch.drawRegion(Assets.gameMenuIconRegion, 59.04f, 1219.84f);
		drawSoundIcon();
	}

	private void drawSoundIcon () {
		if (GamePrefs.soundEnabled) {
			batch.drawRegion(Assets.soundIconRegionA, 660.96f, 1219.84f);
		} else {
			batch.drawRegion(Assets.soundIconRegionB, 660.96f, 1219.84f);
		}
	}

	private void drawMenu () {
		batch.drawRegionCentered(Assets.wideButtonRegion, 720f / 2f, 1024);
		batch.drawRegionCentered(Assets.wideButtonRegion, 720f / 2f, 832);
		batch.drawRegionCentered(Assets.wideButtonRegion, 720f / 2f, 640);
		batch.drawRegionCentered(Assets.wideButtonRegion, 720f / 2f, 448);
		drawSoundIcon();
		Assets.resumeGameLabel.drawOpaque(batch, 0.71f, 720f / 2f, 1024, false);
		Assets.newGameLabel.drawOpaque(batch, 0.71f, 720f / 2f, 832, false);
		Assets.quitGameLabel.drawOpaque(batch, 0.71f, 720f / 2f, 640, false);
		Assets.mainMenuLabel.drawOpaque(batch, 0.71f, 720f / 2f, 448, false);
	}

	private void drawNextLevelPanel () {
		batch.drawRegionCentered(Assets.titleBannerRegion, 360f, 864f);
		Assets.youWonLabel.drawOpaque(batch, 0.71f, 360f, 901.12f, false);
		Assets.nextLevelLabel.drawOpaque(batch, 0.71f, 360f, 837.12f, false);
		drawTopBanner();
	}

	private void drawWinPanel () {
		batch.drawRegionCentered(Assets.titleBannerRegion, 360f, 864f);
		Assets.youWonLabel.drawOpaque(batch, 0.71f, 360f, 901.12f, false);
		Assets.tryAgainLabel.drawOpaque(batch, 0.71f, 360f, 837.12f, false);
		drawTopBanner();
	}

	public void drawFrame () {
		GL20 gl = Gdx.gl;
		gl.glClearColor(1.0f, 0.0f, 0.0f, 1f);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.disableBlending();
		// The background fills the whole 720x1280 view and is drawn with blending off; blending is
		// back on for the world and everything after it.
		batch.draw(Assets.backgroundRegion, 0f, 0f, 720f, 1280f);
		batch.enableBlending();
		worldRenderer.render();

		switch (gameState.state) {
		case 0:
			// Called every frame in states 0 and 2; bannerShown makes the repeat calls do nothing.
			showPlatformOverlay();
			drawCornerButtons();
			break;
		case 2:
			showPlatformOverlay();
			drawMenu();
			break;
		case 4:
			drawEndScreen();
			break;
		case 3:
			drawWinPanel();
			break;
		case 1:
			drawNextLevelPanel();
			break;
		}

		// Drawn last, so the level number sits above any panel.
		drawHud();
		batch.end();
	}

	public void updateGame (float deltaTime) {
		// Clamping keeps a long stall from taking one big step: a 0.5 s gap advances the world by
		// only 0.1 s.
		if (deltaTime > 0.1f) deltaTime = 0.1f;
		switch (gameState.state) {
		case 0:
			updatePlaying(deltaTime);
			break;
		case 2:
			handleMenuTaps();
			break;
		case 3:
			handleWinTaps(deltaTime);
			break;
		case 4:
			handleEndTaps();
			break;
		case 1:
			handleNextLevelTaps(deltaTime);
			break;
		}
	}

	@Override
	public void dispose () {
		// Game.dispose calls hide first, so the world is saved before its bodies are destroyed.
		gameState.destroyBodies();
	}

	@Override
	public void hide () {
		saveAndPause();
	}

	@Override
	public void pause () {
		saveAndPause();
	}

	@Override
	public void render (float deltaTime) {
		// While the change runs, updateGame is skipped, so taps are ignored. At about 60 fps the
		// timer goes 0.01, 0.027, 0.043, 0.06, 0.077, 0.093, 0.11 and the level advances on the
		// sixth added frame, which then goes on to a normal update and draw.
		if (levelChangeTimer > -9) {
			if (levelChangeTimer < 0) {
				levelChangeTimer = 0.01f;
				drawFrame();
				return;
			}
			levelChangeTimer += deltaTime;
			if (levelChangeTimer < 0.1f) {
				drawFrame();
				return;
			}
			// The save runs before advanceLevel, and the timer goes back to -10 so later frames
			// take the normal path.
			saveAndPause();
			gameState.advanceLevel(deltaTime);
			gameState.state = 0;
			levelChangeTimer = -10;
		}
		updateGame(deltaTime);
		drawFrame();
	}

	@Override
	public void resume () {
		restoreProgress();
	}

	@Override
	public void show () {
		restoreProgress();
	}

	@Override
	public boolean keyDown (int keycode) {
		// Returning true consumes BACK; LabyrinthGame passes this result on as its own keyDown
		// result.
		if (keycode == Keys.BACK) game.switchScreen(new LevelSelectScreen(game, GamePrefs.levelPage), 4, 2);
		else return false;
		return true;
	}
}
