/*
 * Plays levels through a phone started under Robolectric and checks the world's state, saved
 * scores and preferences, sounds and the banner. Player.roll tilts the ball along the way found on
 * the map, and the tests then run frames and tap the end panels. The state values seen here are 0
 * while playing, 1 after a win, 2 in the in-game menu, 3 after the last level and 4 after a black
 * hole.
 */
package gruv.game.labyrinth.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;

import gruv.game.labyrinth.Assets;
import gruv.game.labyrinth.GamePrefs;
import gruv.game.labyrinth.LabyrinthWorld;
import gruv.game.labyrinth.Level;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	/** Opens the level on the given page and cell of the grid from the main menu. */
	static Phone openLevel (int page, int cell) throws Exception {
		Phone phone = Phone.startToMenu();
		phone.tap(360, 512);
		for (int i = 0; i < page; i++)
			phone.tap(660, 60);
		// Four columns 180 apart from x 90 and rows 192 apart from y 256: cell 19 is column 3, row
		// 4, tapped at 630, 1024.
		phone.tap(90 + 180 * (cell % 4), 256 + 192 * (cell / 4));
		return phone;
	}

	@Test
	public void theBallRolledIntoTheHoleIsPulledInAndWinsTheLevel () throws Exception {
		Phone phone = openLevel(0, 0);
		Player.roll(phone, 'H', 3000);
		assertTrue(LabyrinthWorld.pullingToHole);
		// The pull takes over 200 frames, the win panel comes within 20 more, and the level's
		// score becomes 1.
		phone.frames(200);
		assertEquals(0, LabyrinthWorld.state);
		phone.frames(20);
		assertEquals(1, LabyrinthWorld.state);
		assertEquals(1, GamePrefs.highscores[0]);
		// A tap on the win panel starts the next level and shows one interstitial.
		phone.tap(360, 640);
		phone.frames(10);
		assertEquals(1, Level.currentLevel);
		assertEquals(0, LabyrinthWorld.state);
		assertEquals(1, phone.app.interstitial.shown);
	}

	@Test
	public void inFingerModeTheBallRollsTowardTheHeldFingerAndTiltIsIgnored () throws Exception {
		Phone phone = Phone.startToMenu();
		phone.tap(360, 768);
		// Switches finger control on in the settings before a level is opened.
		phone.tap(540, 730);
		phone.back();
		phone.tap(360, 512);
		phone.tap(90, 256);
		float[] start = phone.ball();
		phone.tilt(-5, 5);
		phone.frames(20);
		assertEquals(start[0], phone.ball()[0], 0.001f);
		phone.hold(start[0] + 200, start[1], 20);
		assertTrue(phone.ball()[0] > start[0] + 5);
		assertEquals(start[1], phone.ball()[1], 0.5f);
	}

	@Test
	public void winningTheLastLevelShowsTheLastPanel () throws Exception {
		// Page 11, cell 19 is level 11 × 20 + 19 = 239, the last.
		Phone phone = openLevel(11, 19);
		Player.roll(phone, 'H', 10000);
		phone.frames(230);
		assertEquals(3, LabyrinthWorld.state);
		assertEquals(1, GamePrefs.highscores[239]);
	}

	@Test
	public void aBlackHoleSwallowsTheBallAndATapResetsTheLevel () throws Exception {
		// Page 1, cell 1 is level 21, which may hold 21 / 20 = 1 black hole.
		Phone phone = openLevel(1, 1);
		String start = phone.map();
		Player.roll(phone, 'X', 3000);
		assertTrue(LabyrinthWorld.aimingAtTarget);
		phone.frames(230);
		assertEquals(4, LabyrinthWorld.state);
		phone.tap(360, 640);
		assertEquals(0, LabyrinthWorld.state);
		// The same map after the tap shows the ball back at its start.
		assertEquals(start, phone.map());
	}

	@Test
	public void theInGameMenuResumesRestartsQuitsAndLeaves () throws Exception {
		Phone phone = openLevel(0, 0);
		String start = phone.map();
		// The sound button at 661, 60 switches sound off; 59, 60 opens the in-game menu.
		phone.tap(661, 60);
		assertEquals(false, GamePrefs.soundEnabled);
		phone.tap(59, 60);
		assertEquals(2, LabyrinthWorld.state);
		phone.tap(360, 256);
		assertEquals(0, LabyrinthWorld.state);
		phone.tilt(-5, 0);
		phone.frames(40);
		assertNotEquals(start, phone.map());
		phone.tap(59, 60);
		// The menu's second button restarts the level, so the map is back to the start.
		phone.tap(360, 448);
		assertEquals(0, LabyrinthWorld.state);
		assertEquals(start, phone.map());
		phone.tap(59, 60);
		phone.tap(360, 640);
		assertEquals("LevelSelectScreen", phone.screenName());
		phone.tap(90, 256);
		phone.tap(59, 60);
		phone.tap(360, 832);
		assertEquals("MainMenuScreen", phone.screenName());
		phone.tap(360, 512);
		phone.tap(90, 256);
		// Back from a level lands on the grid, not the main menu.
		phone.back();
		assertEquals("LevelSelectScreen", phone.screenName());
	}

	@Test
	public void leavingOrPausingTheGameSavesTheBallAndComingBackRestoresIt () throws Exception {
		Phone phone = openLevel(0, 0);
		phone.tilt(-5, 0);
		phone.frames(40);
		phone.tilt(0, 0);
		float x = LabyrinthWorld.ball.getPosition().x, vx = LabyrinthWorld.ball.getLinearVelocity().x;
		phone.back();
		phone.tap(90, 256);
		// Leaving and reopening the level restores both position and velocity.
		assertEquals(x, LabyrinthWorld.ball.getPosition().x, 0.001f);
		assertEquals(vx, LabyrinthWorld.ball.getLinearVelocity().x, 0.001f);

		phone.frames(10);
		phone.pause();
		Preferences prefs = Gdx.app.getPreferences("MyPreferencesLabyrinth");
		x = LabyrinthWorld.ball.getPosition().x;
		assertEquals(x, prefs.getFloat("MyWorld.ballBody.position.x0", 0), 0.001f);
		// Moves the ball away so that the check shows resume restoring the saved value.
		LabyrinthWorld.ball.setTransform(0, 0, 0);
		phone.resume();
		assertEquals(x, LabyrinthWorld.ball.getPosition().x, 0.02f);
	}

	@Test
	public void theBannerOnAnEndPanelOpensTheDevelopersPage () throws Exception {
		Phone phone = openLevel(0, 0);
		Player.roll(phone, 'H', 3000);
		phone.frames(230);
		// The one-in-ten roll at the level's end came up.
		LabyrinthWorld.developerBannerShown = true;
		phone.frames(1);
		// With the developer banner up, the ad banner is hidden; a tap near the top opens the page
		// and leaves the win panel up.
		assertEquals(View.GONE, phone.app.bannerView.getVisibility());
		phone.tap(360, 49);
		assertEquals("http://developer.example/", phone.lastPage());
		assertEquals(1, LabyrinthWorld.state);
	}

	@Test
	public void eachWorldEventPlaysItsOwnClipWhileSoundIsOn () throws Exception {
		Phone phone = openLevel(0, 0);
		List<String> played = new ArrayList<String>();
		Assets.ballHitSound = recorder("ballHit", played);
		Assets.hitSound = recorder("hit", played);
		Assets.heavyHitSound = recorder("heavyHit", played);
		Assets.fallWhiteSound = recorder("fallWhite", played);
		Assets.winSound = recorder("win", played);
		Assets.clickSound = recorder("click", played);
		phone.tilt(0, -10);
		phone.frames(60);
		// Hitting the wall at full tilt must give a heavy hit among the sounds played.
		assertTrue(played.toString(), played.contains("heavyHit"));
		played.clear();
		Player.roll(phone, 'H', 3000);
		phone.frames(230);
		assertEquals("[fallWhite, win]", played.subList(played.size() - 2, played.size()).toString());
		phone.tap(360, 640);
		phone.frames(15);
		// Sound is now off via the button at 661, 60, so the same hard hit plays nothing.
		phone.tap(661, 60);
		played.clear();
		phone.tilt(0, -10);
		phone.frames(60);
		assertEquals("[]", played.toString());
	}

	private static Sound recorder (String name, List<String> played) {
		return (Sound)Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class}, (proxy, method, args) -> {
			if (method.getName().equals("play")) played.add(name);
			// play returns a long, and a null there would fail to unbox, so methods returning long
			// get 0.
			return method.getReturnType() == long.class ? 0L : null;
		});
	}
}
