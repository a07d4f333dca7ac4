/*
 * Stand-in for the phone the game runs on (none can be had here). It launches AndroidLauncher under
 * Robolectric as a fresh process with an accelerometer, and stands in for the GL thread's loop (one
 * frame of 1/60 s at a time, on the caller's thread), the touch screen, the back key and the tilt
 * sensor. Coordinates are the 720 x 1280 screen's pixels from the top left.
 *
 * Run as a program, it plays the commands given, split by ';', and prints a line after each:
 *   mvn -q test -Dtest=Phone -Dphone="tap 360 768; frames 10; map"
 */
package gruv.game.labyrinth.android;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.physics.box2d.Body;

import gruv.game.labyrinth.Assets;
import gruv.game.labyrinth.GamePrefs;
import gruv.game.labyrinth.GameScreen;
import gruv.game.labyrinth.LabyrinthGame;
import gruv.game.labyrinth.LabyrinthWorld;
import gruv.game.labyrinth.LevelSelectScreen;
import gruv.game.labyrinth.Level;
import gruv.game.labyrinth.SettingsScreen;

@RunWith(RobolectricTestRunner.class)
public class Phone {
	/** The classes whose statics a new process starts afresh. */
	private static final Class<?>[] PROCESS = {GamePrefs.class, Level.class, LabyrinthWorld.class, LabyrinthGame.class,
		GameScreen.class, LevelSelectScreen.class, SettingsScreen.class, Assets.class, AndroidLauncher.class};
	private static Map<Field, Object> initialStatics = null;

	public AndroidLauncher app;
	public ActivityController<AndroidLauncher> controller;
	private AndroidGraphics graphics;
	private Object gl;
	private ShadowSensorManager sensors;
	private Sensor accelerometer;
	private long downTime;
	private long frameCount = 0;
	private String lastPage = "-";

	/** Launches the app: the game is created and its loading screen is up. */
	public static Phone start () throws Exception {
		freshProcess();
		Phone phone = new Phone();
		phone.controller = Robolectric.buildActivity(AndroidLauncher.class);
		phone.app = phone.controller.get();
		phone.sensors = shadowOf((SensorManager)phone.app.getSystemService(Context.SENSOR_SERVICE));
		phone.accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		phone.sensors.addSensor(phone.accelerometer);
		phone.controller.setup();
		phone.graphics = (AndroidGraphics)phone.app.getGraphics();
		phone.gl = Gpu.gl();
		phone.graphics.setGL20((GL20)phone.gl);
		phone.graphics.onSurfaceChanged((javax.microedition.khronos.opengles.GL10)phone.gl, 720, 1280);
		return phone;
	}

	private static void freshProcess () throws IllegalAccessException {
		if (initialStatics == null) {
			initialStatics = new HashMap<Field, Object>();
			for (Class<?> type : PROCESS)
				for (Field field : type.getDeclaredFields())
					if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
						field.setAccessible(true);
						initialStatics.put(field, field.get(null));
					}
		}
		for (Map.Entry<Field, Object> entry : initialStatics.entrySet())
			entry.getKey().set(null, entry.getValue());
	}

	/** Starts the app and draws frames until the main menu is up, a minute at most. */
	public static Phone startToMenu () throws Exception {
		Phone phone = start();
		// Loading runs on its own thread in real time: a device draws frames meanwhile.
		for (long end = System.currentTimeMillis() + 60000; !phone.screenName().equals("MainMenuScreen")
			&& System.currentTimeMillis() < end; Thread.sleep(1))
			phone.frames(1);
		return phone;
	}

	public void frames (int n) {
		for (int i = 0; i < n; i++, frameCount++) {
			// The backend times frames by the system clock, Robolectric's here, which counts whole
			// milliseconds: 16, 17, 17, 16, ... make 1/60 s a frame.
			ShadowLooper.idleMainLooper((frameCount + 1) * 1000 / 60 - frameCount * 1000 / 60, TimeUnit.MILLISECONDS);
			graphics.onDrawFrame((javax.microedition.khronos.opengles.GL10)gl);
			// The UI thread runs what the frame handed it.
			ShadowLooper.idleMainLooper();
		}
	}

	private void touch (int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) downTime = now;
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
	}

	public void tap (float x, float y) {
		hold(x, y, 1);
	}

	/**
	 * Presses at (x, y), keeps the finger there for n frames, and lifts it. A finger comes down
	 * after the screen has been drawn, as a player's does.
	 */
	public void hold (float x, float y, int n) {
		frames(1);
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(n);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	public void swipe (float x1, float y1, float x2, float y2) {
		frames(1);
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		frames(1);
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(1);
	}

	/** Holds the phone tilted: the accelerometer reads (x, y) until the next tilt. */
	public void tilt (float x, float y) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
			.setValues(new float[] {x, y, 9.8f}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	public void back () {
		View view = graphics.getView();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	public void pause () {
		controller.pause();
	}

	public void resume () {
		controller.resume();
		frames(1);
	}

	public Screen screen () {
		return ((LabyrinthGame)app.getApplicationListener()).getScreen();
	}

	public String screenName () {
		return screen().getClass().getSimpleName();
	}

	/** The ball's centre in screen pixels from the top left. */
	public float[] ball () {
		Body ball = LabyrinthWorld.ball;
		return new float[] {360 + 100 * ball.getPosition().x, 1280 - 100 * ball.getPosition().y};
	}

	/** The pages opened so far, the last one kept. */
	public String lastPage () {
		for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app)
			.getNextStartedActivity())
			lastPage = String.valueOf(intent.getData());
		return lastPage;
	}

	public String status (String command) {
		String ball = "-";
		if (screen() instanceof GameScreen) ball = String.format("(%.0f, %.0f)", ball()[0], ball()[1]);
		return command + " | " + (app.isFinishing() ? "app closed" : screenName()) + " | currentLevel " + Level.currentLevel + ", state "
			+ LabyrinthWorld.state + ", ball " + ball + " | sound " + (GamePrefs.soundEnabled ? "on" : "off")
			+ ", finger control " + (GamePrefs.fingerControlEnabled ? "on" : "off") + ", ball force "
			+ GamePrefs.ballShowValueX + ", time scale " + GamePrefs.gravityShowValueX + " | banner "
			+ (app.bannerView.getVisibility() == View.VISIBLE ? "shown" : "hidden") + ", interstitials shown "
			+ app.interstitial.shown + " | last page " + lastPage();
	}

	/** The current level as text: # walls, o the ball, H the hole, X the black holes. */
	public String map () {
		int size = 2 * Level.gridSize + 1;
		char[][] grid = new char[size][size];
		for (char[] row : grid)
			java.util.Arrays.fill(row, ' ');
		for (int[] wall : Level.wallCoords)
			for (int y = wall[1]; y <= wall[3]; y++)
				for (int x = wall[0]; x <= wall[2]; x++)
					grid[y][x] = '#';
		grid[2 * Level.holeStart[0] + 1][2 * Level.holeStart[1] + 1] = 'H';
		for (float[] blackHole : Level.blackHolePositions[Level.currentLevel])
			mark(grid, blackHole, 'X');
		if (LabyrinthWorld.ball != null)
			mark(grid, ball(), 'o');
		StringBuilder text = new StringBuilder();
		for (char[] row : grid)
			text.append(row).append('\n');
		return text.toString();
	}

	/** Marks the cell that holds the pixel {x, y from the top}. */
	private static void mark (char[][] grid, float[] pixel, char mark) {
		grid[2 * cell(pixel[1] - LabyrinthWorld.cellToPixelY(0)) + 1][2 * cell(pixel[0] - LabyrinthWorld.cellToPixelX(0)) + 1] = mark;
	}

	private static int cell (float offset) {
		return Math.max(0, Math.min(Level.gridSize - 1, Math.round(offset / LabyrinthWorld.cellSize)));
	}

	public String command (String command) {
		String[] word = command.trim().split("\\s+");
		float[] n = new float[word.length - 1];
		for (int i = 1; i < word.length; i++)
			n[i - 1] = Float.parseFloat(word[i]);
		String usage = null;
		switch (word[0]) {
		case "frames":
			if (n.length == 1) frames((int)n[0]); else usage = "frames N";
			break;
		case "tap":
			if (n.length == 2) tap(n[0], n[1]); else usage = "tap X Y";
			break;
		case "hold":
			if (n.length == 3) hold(n[0], n[1], (int)n[2]); else usage = "hold X Y N";
			break;
		case "swipe":
			if (n.length == 4) swipe(n[0], n[1], n[2], n[3]); else usage = "swipe X1 Y1 X2 Y2";
			break;
		case "tilt":
			if (n.length == 2) tilt(n[0], n[1]); else usage = "tilt X Y";
			break;
		case "back":
			back();
			break;
		case "pause":
			pause();
			break;
		case "resume":
			resume();
			break;
		case "map":
			return (screen() instanceof GameScreen ? map() : "no level is open\n") + status(command);
		default:
			return command + ": unknown command; the commands are frames N, tap X Y, hold X Y N, swipe X1 Y1 X2 Y2, "
				+ "tilt X Y, back, pause, resume, map";
		}
		return usage == null ? status(command) : command + ": usage: " + usage;
	}

	/** The program: -Dphone="command; command; ...". */
	@Test
	public void run () throws Exception {
		Phone phone = startToMenu();
		System.out.println(phone.status("start"));
		for (String command : System.getProperty("phone", "").split(";")) {
			if (command.trim().isEmpty()) continue;
			try {
				System.out.println(phone.command(command.trim()));
			} catch (NumberFormatException e) {
				System.out.println(command.trim() + ": not a number: " + e.getMessage());
			}
		}
	}
}
