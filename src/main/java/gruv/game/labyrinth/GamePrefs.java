/*
 * Keeps game settings, per-level highscores and the saved ball state of each level in static
 * fields, and moves them to and from a single libGDX Preferences store that is fetched on first
 * use. loadSettings must run first, because it creates the 240-entry highscores array that
 * recordHighscore and the save methods index. Per-level keys end in the level number, so each
 * level keeps its own world state and ball position, angle and velocity. Nothing is written to
 * storage until flush runs, which happens at the end of saveSettings, saveWorld and
 * clearHighscores.
 */
package gruv.game.labyrinth;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;

public class GamePrefs {
	public static boolean fingerControlEnabled = false;
	public static boolean soundEnabled = true;
	public static int ballShowValueX = 50;
	public static int gravityShowValueX = 50;
	/**
	 * When true, loadWorld first restores Level.currentLevel from storage.
	 */
	public static boolean loadLevelParams = true;
	/**
	 * Fetched on first use by whichever public method runs first.
	 */
	private static Preferences prefs = null;
	/**
	 * One score per level, indexed by Level.currentLevel, so levels 0 to 239.
	 */
	public static int[] highscores = null;
	public static int transitionStyle = 0;
	public static int transitionDuration = 0;
	public static int cpfu = -1;
	public static int levelPage = -1;

	public static void loadSettings() {
        try {
            // Allocated before anything that can throw. After this call the array therefore exists
            // even if reading fails, and each missing key loads as 0.
            highscores = new int[240];
            if (prefs == null) {
                prefs = Gdx.app.getPreferences("MyPreferencesLabyrinth");
            }
            soundEnabled = prefs.getBoolean("soundEnabled", true);
            fingerControlEnabled = prefs.getBoolean("fingerControlEnabled",
                    false);
            ballShowValueX = prefs.getInteger("ballShowValueX", 50);
            gravityShowValueX = prefs.getInteger("gravityShowValueX", 50);
            for (int i = 0; i < highscores.length; i++) {
                highscores[i] = prefs.getInteger("highscores" + String.valueOf(i), 0);
            }
            // These two fields are stored under the keys currentScreenID and previousScreenID.
            transitionStyle = prefs.getInteger("currentScreenID", 0);
            transitionDuration = prefs.getInteger("previousScreenID", 0);
            cpfu = prefs.getInteger("cpfu", -1);
        } catch (Throwable t) {
        }
	}

	public static void recordHighscore(int highscore) {
		// Keeps the best score in memory only; it reaches storage on the next saveSettings or
		// saveWorld.
		if (highscore > highscores[Level.currentLevel]) {
			highscores[Level.currentLevel] = highscore;
		}
	}

	public static boolean loadWorld(LabyrinthWorld w) {
		if (prefs == null) {
			prefs = Gdx.app.getPreferences("MyPreferencesLabyrinth");
		}
		// The level has to be set before the next line, because the state key depends on it.
		if (loadLevelParams) {
			Level.currentLevel = prefs.getInteger("LevelParams.level", 0);
		}
		// load world body states
		LabyrinthWorld.state = prefs.getInteger("world.state"
				+ String.valueOf(Level.currentLevel), 0);

		// load physics body states
		Vector2 v = new Vector2();
		// loadLevel runs before the ball is read, so the ball the level creates is the one that
		// gets moved. When nothing is saved, the ball falls back to its start cell: ballStart[1]
		// gives x and ballStart[0] gives y.
		Level.loadLevel();
		if (LabyrinthWorld.ball != null) {
			v.x = prefs.getFloat("MyWorld.ballBody.position.x"
					+ String.valueOf(Level.currentLevel),
					LabyrinthWorld.cellToWorldX(Level.ballStart[1]));
			v.y = prefs.getFloat("MyWorld.ballBody.position.y"
					+ String.valueOf(Level.currentLevel),
					LabyrinthWorld.cellToWorldY(Level.ballStart[0]));
			float angle = prefs.getFloat("MyWorld.ballBody.angle"
					+ String.valueOf(Level.currentLevel), 0.0f);
			LabyrinthWorld.ball.setTransform(v, angle);
			v.x = prefs.getFloat("MyWorld.ballBody.velocity.x"
					+ String.valueOf(Level.currentLevel), 0.0f);
			v.y = prefs.getFloat("MyWorld.ballBody.velocity.y"
					+ String.valueOf(Level.currentLevel), 0.0f);
			LabyrinthWorld.ball.setLinearVelocity(v);
		}
		// Returns true on every path that does not throw.
		return true;
	}

	public static void saveSettings() {
        try {
            if (prefs == null) {
                prefs = Gdx.app.getPreferences("MyPreferencesLabyrinth");
            }
            prefs.putBoolean("soundEnabled", soundEnabled);
            prefs.putBoolean("fingerControlEnabled", fingerControlEnabled);
            prefs.putInteger("ballShowValueX", ballShowValueX);
            prefs.putInteger("gravityShowValueX", gravityShowValueX);
            saveHighscores();
            // Copies the game's current transition values into these fields before writing them.
            transitionStyle = LabyrinthGame.transitionStyle;
            transitionDuration = LabyrinthGame.transitionDuration;
            prefs.putInteger("currentScreenID", transitionStyle);
            prefs.putInteger("previousScreenID", transitionDuration);
            prefs.putInteger("cpfu", cpfu);
            prefs.flush();
        } catch (Throwable t) {

        }
	}

    /**
     * Not wrapped in a try, so storage errors reach the caller. If there is no ball, the values
     * saved earlier for this level stay in place.
     */
    public static void saveWorld(LabyrinthWorld w) {
        if (prefs == null) {
            prefs = Gdx.app.getPreferences("MyPreferencesLabyrinth");
        }
        saveHighscores();
        prefs.putInteger("LevelParams.level", Level.currentLevel);
        // save world body states
        prefs.putInteger("world.state" + String.valueOf(Level.currentLevel),
                LabyrinthWorld.state);

        // save physics body states
        if (LabyrinthWorld.ball != null) {
            prefs.putFloat("MyWorld.ballBody.position.x"
                    + String.valueOf(Level.currentLevel),
                    LabyrinthWorld.ball.getPosition().x);
            prefs.putFloat("MyWorld.ballBody.position.y"
                    + String.valueOf(Level.currentLevel),
                    LabyrinthWorld.ball.getPosition().y);
            prefs.putFloat("MyWorld.ballBody.angle"
                    + String.valueOf(Level.currentLevel),
                    LabyrinthWorld.ball.getAngle());
            prefs.putFloat("MyWorld.ballBody.velocity.x"
                    + String.valueOf(Level.currentLevel),
                    LabyrinthWorld.ball.getLinearVelocity().x);
            prefs.putFloat("MyWorld.ballBody.velocity.y"
                    + String.valueOf(Level.currentLevel),
                    LabyrinthWorld.ball.getLinearVelocity().y);
        }
        prefs.flush();
    }

	public static void clearWorldStates() {
		if (prefs == null) {
			prefs = Gdx.app.getPreferences("MyPreferencesLabyrinth");
		}
		// Removes all six per-level keys for each of the 240 levels. Nothing is flushed here, so
		// the removal lasts only once a caller flushes.
		for (int i = 0; i < 240; i++) {
			prefs.remove("world.state" + String.valueOf(i));
			prefs.remove("MyWorld.ballBody.position.x"
					+ String.valueOf(i));
			prefs.remove("MyWorld.ballBody.position.y"
					+ String.valueOf(i));
			prefs.remove("MyWorld.ballBody.angle"
					+ String.valueOf(i));
			prefs.remove("MyWorld.ballBody.velocity.x"
					+ String.valueOf(i));
			prefs.remove("MyWorld.ballBody.velocity.y"
					+ String.valueOf(i));
		}
	}

	public static void clearHighscores() {
        try {
            if (prefs == null) {
                prefs = Gdx.app.getPreferences("MyPreferencesLabyrinth");
            }
            // Clearing highscores also wipes every level's saved world and ball state.
            clearWorldStates();
            for (int i = 0; i < highscores.length; i++) {
                highscores[i] = 0;
                prefs.remove("highscores" + String.valueOf(i));
            }
            prefs.flush();
        } catch (Throwable t) {

        }
	}

	/**
	 * Requires prefs to be set already, and both callers set it first. A null highscores array is
	 * caught here, not thrown. Values are only queued; the caller's flush writes them.
	 */
	private static void saveHighscores() {
        try {
            for (int i = 0; i < highscores.length; i++) {
                prefs.putInteger("highscores" + String.valueOf(i), highscores[i]);
            }
        } catch (Throwable t) {
        }
	}
}
