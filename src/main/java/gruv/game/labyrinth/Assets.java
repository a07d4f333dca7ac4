/*
 * Holds every texture region, sprite, text label and sound as static fields that the screens read
 * directly. loadBootAssets cuts the logo and a small pixel region from a texture read straight
 * from disk, so they can be drawn before anything else is ready. load then takes the background,
 * atlas, font, string bundle and sounds from a finished AssetManager and cuts or builds everything
 * else from them. updateAspect keeps aspectScale in step with the screen size, and playSound
 * routes each sound through the sound setting.
 */
package gruv.game.labyrinth;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * Every image, label and sound the screens draw and play. The boot image is loaded directly; the
 * rest is taken from LoadingScreen's AssetManager once it has finished.
 */
public class Assets {
	/** Height correction for screens not shaped 720 x 1280: 1 on such a screen, less on a taller one. */
	public static float aspectScale = 1.0f;
	/**
	 * Set by load from the string bundle's locale, so it stays false until load has run.
	 */
	public static boolean russianLocale = false;

	/**
	 * Both are cut from the one boot texture, which is reachable only through them.
	 */
	public static TextureRegion logoRegion, pixelRegion;

	/** image/bg.jpg: the background on the left, the wall texture from x 576 on, both at 0.8 scale. */
	public static Texture backgroundTexture;
	public static TextureRegion backgroundRegion, settingsBackground;

	/**
	 * Cut from image/atlas.png by load; each one is null until then.
	 */
	public static TextureRegion menuIconRegion, gameMenuIconRegion, soundIconRegionA, soundIconRegionB, dotRegion,
		checkRegion, knobRegion, circleButtonRegion, soundOnRegion, soundOffRegion, wideButtonRegion, barRegion,
		titleBannerRegion, backgroundSquareRegion, headerRegion, backgroundTallRegion;
	public static Sprite ballSprite, blackHoleSprite, holeSprite;

	/**
	 * Built by label from the bundle's strings; light ones are white, dark ones near-black.
	 */
	public static TextImage levelLabel, ballSpeedLabel, gravityLabel, controlLabel, accelerometerLabel, fingerLabel,
		clearLabel, confirmDeleteInfoLabel, deleteHistoryLabel, cancelLabel, lockedLevelLabel, resumeGameLabel, newGameLabel,
		quitGameLabel, mainMenuLabel, youWonLabel, youLostLabel, tryAgainLabel, nextLevelLabel, playLabel, settingsLabel;
	/**
	 * Index i holds digit i, in the dark tint here and the light tint below.
	 */
	public static TextImage[] darkDigitLabels = new TextImage[10];
	public static TextImage[] lightDigitLabels = new TextImage[10];

	public static Sound clickSound, winSound, loseSound, ballHitSound, hitSound, heavyHitSound, fallWhiteSound,
		fallBlackSound;

	/**
	 * Needs no AssetManager, so it can run before loading starts; the pixel region at (2, 258)
	 * needs the image to be at least 262 pixels tall.
	 */
	public static void loadBootAssets () {
		Texture boot = new Texture(Gdx.files.internal("image/logo.png"));
		logoRegion = new TextureRegion(boot, 0, 0, 256, 256);
		pixelRegion = new TextureRegion(boot, 2, 258, 4, 4);
	}

	/**
	 * Each path read here must already be loaded by the manager, which throws for one that is not,
	 * so call this only after loading has finished.
	 */
	public static void load (AssetManager manager) {
		backgroundTexture = manager.get("image/bg.jpg", Texture.class);
		backgroundRegion = new TextureRegion(backgroundTexture, 0, 0, 576, 1024);
		// The same region object, not a copy, so a change made through one name shows through the
		// other.
		settingsBackground = backgroundRegion;

		Texture atlas = manager.get("image/atlas.png", Texture.class);
		menuIconRegion = new TextureRegion(atlas, 0, 0, 98, 98);
		gameMenuIconRegion = new TextureRegion(atlas, 100, 0, 98, 98);
		soundIconRegionA = new TextureRegion(atlas, 200, 0, 98, 98);
		soundIconRegionB = new TextureRegion(atlas, 300, 0, 98, 98);
		dotRegion = new TextureRegion(atlas, 400, 0, 8, 8);
		checkRegion = new TextureRegion(atlas, 410, 0, 28, 28);
		knobRegion = new TextureRegion(atlas, 440, 0, 48, 72);
		// Sprites, unlike regions, carry their own position, size and rotation, so each of these
		// three can be placed and drawn as an object.
		ballSprite = new Sprite(atlas, 490, 0, 64, 64);
		blackHoleSprite = new Sprite(atlas, 560, 0, 64, 64);
		holeSprite = new Sprite(atlas, 630, 0, 128, 128);
		circleButtonRegion = new TextureRegion(atlas, 760, 0, 150, 150);
		soundOnRegion = new TextureRegion(atlas, 0, 160, 200, 200);
		soundOffRegion = new TextureRegion(atlas, 210, 160, 120, 120);
		wideButtonRegion = new TextureRegion(atlas, 340, 160, 440, 110);
		barRegion = new TextureRegion(atlas, 340, 280, 640, 16);
		titleBannerRegion = new TextureRegion(atlas, 0, 370, 560, 180);
		backgroundSquareRegion = new TextureRegion(atlas, 0, 560, 600, 200);
		headerRegion = new TextureRegion(atlas, 0, 770, 720, 98);
		backgroundTallRegion = new TextureRegion(atlas, 1024, 0, 640, 720);

		BitmapFont font = manager.get("fonts/font.fnt", BitmapFont.class);
		I18NBundle bundle = manager.get("bundle/MyBundle", I18NBundle.class);
		// Compares only the language part, so any Russian locale sets the flag whatever its
		// country.
		russianLocale = "ru".equals(bundle.getLocale().getLanguage());
		// Light labels stand on the background and the dark buttons, dark ones on the pale panels.
		levelLabel = label(font, bundle.get("level"), true);
		ballSpeedLabel = label(font, bundle.get("ballSpeed"), true);
		gravityLabel = label(font, bundle.get("gravity"), true);
		controlLabel = label(font, bundle.get("control"), true);
		accelerometerLabel = label(font, bundle.get("accelerometer"), true);
		fingerLabel = label(font, bundle.get("finger"), true);
		clearLabel = label(font, bundle.get("clear"), true);
		confirmDeleteInfoLabel = label(font, bundle.get("confirmDeleteInfo"), false);
		deleteHistoryLabel = label(font, bundle.get("deleteHistory"), true);
		cancelLabel = label(font, bundle.get("cancel"), true);
		lockedLevelLabel = label(font, bundle.get("impLev"), false);
		resumeGameLabel = label(font, bundle.get("resumeGame"), true);
		newGameLabel = label(font, bundle.get("newGame"), true);
		quitGameLabel = label(font, bundle.get("quitGame"), true);
		mainMenuLabel = label(font, bundle.get("mainMenu"), true);
		youWonLabel = label(font, bundle.get("youWon"), false);
		youLostLabel = label(font, bundle.get("youLost"), false);
		tryAgainLabel = label(font, bundle.get("tryAgain"), false);
		nextLevelLabel = label(font, bundle.get("nextLevel"), false);
		playLabel = label(font, bundle.get("play"), true);
		settingsLabel = label(font, bundle.get("settings"), true);
		for (int i = 0; i < 10; i++) {
			darkDigitLabels[i] = label(font, String.valueOf(i), false);
			lightDigitLabels[i] = label(font, String.valueOf(i), true);
		}

		clickSound = manager.get("sound/click_sound.mp3", Sound.class);
		winSound = manager.get("sound/win.mp3", Sound.class);
		loseSound = manager.get("sound/lose.mp3", Sound.class);
		ballHitSound = manager.get("sound/udar_ball.mp3", Sound.class);
		hitSound = manager.get("sound/udar2.mp3", Sound.class);
		heavyHitSound = manager.get("sound/udar3.mp3", Sound.class);
		fallWhiteSound = manager.get("sound/fall_white.mp3", Sound.class);
		fallBlackSound = manager.get("sound/fall_black.mp3", Sound.class);
	}

	/**
	 * Tints the label white when light is true, otherwise near-black with a touch of blue; alpha
	 * is 1 in both cases.
	 */
	private static TextImage label (BitmapFont font, String text, boolean light) {
		TextImage label = new TextImage(font, text);
		if (light)
			label.setColor(1, 1, 1, 1);
		else
			label.setColor(0.1f, 0.1f, 0.15f, 1);
		return label;
	}

	public static void updateAspect (int width, int height) {
		// The float literals make the products float, so large sizes cannot overflow int. A 720 x
		// 1280 screen gives 921600 / 921600 = 1; a 1080 x 2400 one gives 1382400 / 1728000 = 0.8.
		aspectScale = (width * 1280f) / (height * 720f);
	}

	public static void playSound (Sound sound) {
		// The setting is read on every call, so switching sound off silences the very next sound.
		if (GamePrefs.soundEnabled) sound.play();
	}
}
