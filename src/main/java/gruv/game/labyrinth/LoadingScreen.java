/*
 * Queues the textures, font, string bundle and sounds on a new AssetManager owned by the game,
 * then polls it each frame while drawing a logo and a progress bar. When update reports the queue
 * done, Assets.load takes the loaded assets and the game switches to MainMenuScreen. Drawing uses
 * this screen's own camera and DigitSpriteBatch over the 720x1280 view; the logo and bar regions
 * come from the boot assets that LabyrinthGame.create loads before opening this screen.
 */
package gruv.game.labyrinth;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.I18NBundle;

public class LoadingScreen extends LabyrinthScreen {

	private LabyrinthGame game = null;
	private float loadProgress = 0;
	private OrthographicCamera camera2;
	private DigitSpriteBatch batch2;

	public LoadingScreen (LabyrinthGame game) {
		super();
		this.game = game;
		// The manager is kept on the game, so it outlives this screen.
		game.assets = new AssetManager();
		loadAssets();
		camera2 = new OrthographicCamera(720, 1280);
		camera2.position.set(720f / 2f, 1280f / 2f, 0);
		batch2 = new DigitSpriteBatch();
	}

	private void loadAssets () {
		// Textures and the font share linear filtering with mipmaps.
		TextureParameter tp = new TextureParameter();
		tp.minFilter = TextureFilter.Linear;
		tp.magFilter = TextureFilter.Linear;
		tp.genMipMaps = true;

		BitmapFontParameter fp = new BitmapFontParameter();
		fp.minFilter = TextureFilter.Linear;
		fp.magFilter = TextureFilter.Linear;
		fp.genMipMaps = true;

		game.assets.load("image/bg.jpg", Texture.class, tp);
		game.assets.load("image/atlas.png", Texture.class, tp);
		game.assets.load("fonts/font.fnt", BitmapFont.class, fp);
		game.assets.load("bundle/MyBundle", I18NBundle.class);
		game.assets.load("sound/click_sound.mp3", Sound.class);
		game.assets.load("sound/win.mp3", Sound.class);
		game.assets.load("sound/lose.mp3", Sound.class);
		game.assets.load("sound/udar_ball.mp3", Sound.class);
		game.assets.load("sound/udar2.mp3", Sound.class);
		game.assets.load("sound/udar3.mp3", Sound.class);
		game.assets.load("sound/fall_white.mp3", Sound.class);
		game.assets.load("sound/fall_black.mp3", Sound.class);
	}

	private void drawBackground () {
		batch2.drawRegion(Assets.logoRegion, 720f / 2f, 1280f / 2f);
	}

	public void drawScreen () {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera2.update();
		batch2.setProjectionMatrix(camera2.combined);
		batch2.begin();
		batch2.enableBlending();
		drawBackground();
		// The bar grows with progress: at 0.5 it is 360 wide and 6.4 high, at y 1024.
		batch2.draw(Assets.pixelRegion, 0, 1024f, 720 * loadProgress, 6.3999996f);
		batch2.end();
	}

	public void updateLoading (float delta) {
		if (game.assets.update()) {
			// Assets.load runs only once update reports every queued asset loaded.
			Assets.load(game.assets);
			game.switchScreen(new MainMenuScreen(game), 1, 0);
		}
		// Read after a switch too, so that frame's bar is drawn at full width.
		loadProgress = game.assets.getProgress();
	}

	@Override
	public void dispose () {
	}

	@Override
	public void hide () {
		// The frame that switched screens still draws with batch2, so the batches go on the next one.
		Gdx.app.postRunnable(new Runnable() {
			public void run () {
				batch.dispose();
				batch2.dispose();
			}
		});
	}

	@Override
	public void pause () {
	}

	@Override
	public void render (float delta) {
		updateLoading(delta);
		drawScreen();
	}

	@Override
	public void resume () {
	}

	@Override
	public void show () {
	}
}
