/*
 * Drives the menus as a user would, by taps, swipes and back presses on a phone started under
 * Robolectric, then checks which screen is up and what GamePrefs and the saved preferences hold.
 * Taps take y from the top of the 1280-high layout, so a tap at y 512 hits the play button, whose
 * centre is 768 from the bottom.
 */
package gruv.game.labyrinth.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

import gruv.game.labyrinth.Assets;
import gruv.game.labyrinth.GamePrefs;
import gruv.game.labyrinth.LabyrinthGame;
import gruv.game.labyrinth.LabyrinthWorld;
import gruv.game.labyrinth.Level;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void loadingLoadsEveryAssetThenOpensTheMainMenu () throws Exception {
		Phone phone = Phone.startToMenu();
		assertEquals("MainMenuScreen", phone.screenName());
		AssetManager assets = ((LabyrinthGame)phone.app.getApplicationListener()).assets;
		// Assets.load asks for twelve paths; the manager's count also includes the dependencies it
		// loads for them.
		assertEquals(13, assets.getLoadedAssets());
		assertTrue(Assets.winSound != null && Assets.ballSprite != null);
		phone.frames(1);
		// The menu drew its labels.
		assertTrue(Assets.playLabel.getWidth() > 0);
	}

	@Test
	public void theMainMenuOpensTheGridAndTheSettingsAndEveryWayBackReachesIt () throws Exception {
		Phone phone = Phone.startToMenu();
		phone.tap(360, 512);
		assertEquals("LevelSelectScreen", phone.screenName());
		phone.back();
		assertEquals("MainMenuScreen", phone.screenName());
		phone.tap(360, 512);
		// A right swipe on the first page of the grid leads back to the main menu.
		phone.swipe(100, 640, 600, 640);
		assertEquals("MainMenuScreen", phone.screenName());
		phone.tap(360, 768);
		assertEquals("SettingsScreen", phone.screenName());
		phone.tap(59, 60);
		assertEquals("MainMenuScreen", phone.screenName());
		phone.tap(360, 768);
		phone.back();
		assertEquals("MainMenuScreen", phone.screenName());
		phone.tap(360, 512);
		// Opens level 0, then the in-game menu at 59, 60, then its main-menu button at y 832.
		phone.tap(90, 256);
		phone.tap(59, 60);
		phone.tap(360, 832);
		assertEquals("MainMenuScreen", phone.screenName());
		phone.back();
		assertTrue(phone.app.isFinishing());
	}

	@Test
	public void theGridTurnsPagesWithinItsTwelveAndStartsTheTappedLevelOnTheKeptPage () throws Exception {
		Phone phone = Phone.startToMenu();
		phone.tap(360, 512);
		phone.tap(660, 60);
		phone.swipe(600, 640, 100, 640);
		phone.swipe(100, 640, 600, 640);
		// Pages hold 20 levels in four columns 180 apart from x 90, so page 1, column 1 is level
		// 21.
		phone.tap(90 + 180, 256);
		assertEquals(21, Level.currentLevel);
		phone.back();
		assertEquals(1, GamePrefs.levelPage);
		phone.tap(90, 256);
		assertEquals(20, Level.currentLevel);

		phone.back();
		// Twelve taps overshoot the last page, 11, and the left swipe does not pass it. x 630, y
		// 1024 is column 3, row 4, cell 19, and 11 × 20 + 19 = 239.
		for (int i = 0; i < 12; i++)
			phone.tap(660, 60);
		phone.swipe(600, 640, 100, 640);
		phone.tap(630, 1024);
		assertEquals(239, Level.currentLevel);
		phone.back();
		// On the grid, 59, 60 turns back a page: two taps from page 11 leave page 9, whose first
		// level is 9 × 20 = 180.
		phone.tap(59, 60);
		phone.tap(59, 60);
		assertEquals("LevelSelectScreen", phone.screenName());
		phone.tap(90, 256);
		assertEquals(180, Level.currentLevel);
	}

	@Test
	public void clearAsksFirstAndOnlyDeleteClearsScoresAndSavedBalls () throws Exception {
		Phone phone = Phone.startToMenu();
		phone.tap(360, 512);
		phone.tap(90, 256);
		phone.tilt(-5, 0);
		phone.frames(30);
		phone.back();
		GamePrefs.highscores[3] = 1;
		GamePrefs.saveSettings();
		phone.back();
		phone.tap(360, 512);
		phone.tap(360, 77);
		// Cancel at y 922 keeps the score; only the delete button at y 717 clears it.
		phone.tap(360, 922);
		assertEquals(1, GamePrefs.highscores[3]);
		phone.tap(360, 77);
		phone.tap(360, 717);
		assertEquals(0, GamePrefs.highscores[3]);
		assertTrue(Gdx.app.getPreferences("MyPreferencesLabyrinth").getInteger("highscores3", -1) < 0);
		// Both the score key and the saved ball position are gone from the preferences.
		assertTrue(!Gdx.app.getPreferences("MyPreferencesLabyrinth").contains("MyWorld.ballBody.position.x0"));
	}

	/** The ball's speed after a few frames of the same slight tilt on a fresh level, short of any wall. */
	private static float speedOnANewLevel (Phone phone, int cell) {
		phone.tap(360, 512);
		phone.tap(90 + 180 * cell, 256);
		phone.tilt(-0.3f, 0);
		phone.frames(9);
		float speed = LabyrinthWorld.ball.getLinearVelocity().len();
		phone.back();
		// Two backs: from the level to the grid, then to the main menu.
		phone.back();
		return speed;
	}

	@Test
	public void settingsAreSavedAndChangeThePhysicsOfTheNextLevel () throws Exception {
		Phone phone = Phone.startToMenu();
		float before = speedOnANewLevel(phone, 0);
		phone.tap(360, 768);
		phone.swipe(360, 192, 700, 192);
		phone.swipe(360, 474, 700, 474);
		phone.tap(360, 1050);
		phone.tap(540, 730);
		assertEquals("[100, 100, false, true]", "[" + GamePrefs.ballShowValueX + ", " + GamePrefs.gravityShowValueX + ", "
			+ GamePrefs.soundEnabled + ", " + GamePrefs.fingerControlEnabled + "]");
		phone.tap(540 - 360, 730);
		phone.back();
		GamePrefs.ballShowValueX = 50;
		GamePrefs.loadSettings();
		assertEquals(100, GamePrefs.ballShowValueX);
		assertEquals(false, GamePrefs.fingerControlEnabled);
		// Cell 1 opens level 1, not yet played here, since leaving level 0 saved its ball.
		float after = speedOnANewLevel(phone, 1);
		// Four times the force for four times the time; a frame's force may wait for the next step.
		assertEquals(16, after / before, 2.5);
	}

	@Test
	public void slidersStopAtTheEndsOfTheirTrack () throws Exception {
		Phone phone = Phone.startToMenu();
		phone.tap(360, 768);
		phone.swipe(360, 192, 0, 192);
		assertEquals(0, GamePrefs.ballShowValueX);
		// The knob now sits at the track's left end, x 54; dragged to the centre, 360, it reads
		// 50.
		phone.swipe(54, 192, 360, 192);
		assertEquals(50, GamePrefs.ballShowValueX);
		phone.swipe(360, 474, 720, 474);
		assertEquals(100, GamePrefs.gravityShowValueX);
	}
}
