/*
 * Draws the main menu, two wide buttons over the background. Each frame it checks for a released
 * touch on either button before drawing. A release on a button plays the click and hands control
 * either to the level grid, opened on the page kept in GamePrefs, or to the settings screen.
 */
package gruv.game.labyrinth;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;

/**
 * The hub: play opens the level grid, settings the settings screen, Back leaves the app.
 */
public class MainMenuScreen extends LabyrinthScreen {

	private Rectangle playButtonBounds;
	private Rectangle settingsButtonBounds;

	public MainMenuScreen (LabyrinthGame game) {
		this.game = game;

		float width = Assets.wideButtonRegion.getRegionWidth();
		float height = Assets.wideButtonRegion.getRegionHeight();
		// Both buttons take the size of their image and are centred on x 360, the middle of the
		// 720-wide layout, at y 768 and 512, which is where drawMenu draws them.
		playButtonBounds = new Rectangle(360f - width / 2, 768f - height / 2, width, height);
		settingsButtonBounds = new Rectangle(360f - width / 2, 512f - height / 2, width, height);
	}

	// touch state 3: released
	public void updateInput () {
		if (touchState == 3) {
			if (bothTouchesIn(playButtonBounds)) {
				Assets.playSound(Assets.clickSound);
				releaseTouch();
				game.switchScreen(new LevelSelectScreen(game, GamePrefs.levelPage), 4, 1);
			} else if (bothTouchesIn(settingsButtonBounds)) {
				Assets.playSound(Assets.clickSound);
				releaseTouch();
				game.switchScreen(new SettingsScreen(game), 3, 1);
			}
		}
	}

	@Override
	public boolean keyDown (int keycode) {
		// Returning false for other keys leaves them to any other input handler.
		if (keycode == Keys.BACK) Gdx.app.exit();
		else return false;
		return true;
	}

	public void drawMenu () {
		GL20 gl = Gdx.gl;
		gl.glClearColor(1.0f, 0.0f, 0.0f, 1f);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		batch.disableBlending();
		batch.draw(Assets.backgroundRegion, 0f, 0f, 720f, 1280f);
		batch.enableBlending();

		batch.drawRegionCentered(Assets.wideButtonRegion, 360f, 768f);
		batch.drawRegionCentered(Assets.wideButtonRegion, 360f, 512f);
		Assets.playLabel.drawOpaque(batch, 1f, 360f, 768f, false);
		Assets.settingsLabel.drawOpaque(batch, 1f, 360f, 512f, false);

		batch.end();
	}

	@Override
	public void render (float delta) {
		updateInput();
		drawMenu();
	}
}
