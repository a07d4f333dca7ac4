package gruv.game.labyrinth;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class LabyrinthScreen implements Screen {
	public LabyrinthGame game = null;
	public Camera camera = null;
	public DigitSpriteBatch batch = null;
	public Vector3 firstTouch = null;
	public Vector3 secondTouch = null;
	public Vector3 hoverTouch = null;
	public int touchState = 0;

	/*
	 Base screen that arranges the touch handling and screen resizing for the other screens.
	 */
	public LabyrinthScreen() {
		// A 720x1280 virtual view centred at (360, 640) puts the world origin at the bottom-left
		// corner, so unprojected touches fall in 0..720 by 0..1280.
		camera = new OrthographicCamera(720, 1280);
		camera.position.set(360, 640, 0);
		// (-1, -1) marks "no touch". It lies outside any rectangle that starts at zero or above,
		// so the isIn checks fail until a real touch arrives.
		firstTouch = new Vector3(-1, -1, 0f);
		secondTouch = new Vector3(-1, -1, 0f);
		hoverTouch = new Vector3(-1, -1, 0f);
		batch = new DigitSpriteBatch();
		touchState = 0;
	}

	@Override
	public void resize(int width, int height) {
		Assets.updateAspect(width, height);
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}

	@Override
	public void render(float delta) {

	}

	public boolean keyDown(int keycode) {
		return false;
	}

	public boolean trackPointer(int screenX, int screenY, int pointer) {
		hoverTouch.x = screenX;
		hoverTouch.y = screenY;
		camera.unproject(hoverTouch);
		// touchState is 0 after releaseTouch, 1 on press, 2 while dragging and 3 on lift.
		touchState = 2;
		return false;
	}

	public boolean beginTouch(int screenX, int screenY, int pointer, int button) {
		// Resets the lift point so a point left over from an earlier gesture cannot satisfy
		// bothTouchesIn or isSecondTouchIn.
		secondTouch.x = -1;
		secondTouch.y = -1;
		firstTouch.x = screenX;
		firstTouch.y = screenY;
		// unproject converts the point in place from screen space, where y grows downward, to
		// world space.
		camera.unproject(firstTouch);
		touchState = 1;
		return false;
	}

	/**
	 * True only when both the press point and the lift point lie inside r.
	 */
	public boolean bothTouchesIn(Rectangle r) {
		return r.contains(firstTouch.x, firstTouch.y)
				&& r.contains(secondTouch.x, secondTouch.y);
	}

	public boolean endTouch(int screenX, int screenY, int pointer, int button) {
		secondTouch.x = screenX;
		secondTouch.y = screenY;
		camera.unproject(secondTouch);
		touchState = 3;
		return false;
	}

	public boolean isFirstTouchIn(Rectangle r) {
		return r.contains(firstTouch.x, firstTouch.y);
	}

	/**
	 * secondTouch is kept here, so isSecondTouchIn can stay true after release until the next
	 * beginTouch.
	 */
	public void releaseTouch() {
		firstTouch.x = -1;
		firstTouch.y = -1;
		touchState = 0;
	}

	public boolean isSecondTouchIn(Rectangle r) {
		return r.contains(secondTouch.x, secondTouch.y);
	}

	public boolean isHoverIn(Rectangle r) {
		return r.contains(hoverTouch.x, hoverTouch.y);
	}
}
