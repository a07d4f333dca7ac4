/*
 * Shows one page of 20 level buttons in a 4-by-5 grid; page p covers levels p*20 to p*20+19 in
 * GamePrefs.highscores, with pages 0 to 11 making 240 levels. Each render runs updateInput and
 * then drawLevelSelect. Input comes from released taps (touchState 3) and from horizontal swipes
 * between the first and second touch. clearDialogOpen and lockedNoticeShown act as modal overlays
 * that take the next input. The page is written to GamePrefs.levelPage on hide and pause and read
 * back on show and resume.
 */
package gruv.game.labyrinth;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;

public class LevelSelectScreen extends LabyrinthScreen {

	private int page = 0;
	/**
	 * Static, so one instance's setting carries over to the next; updateVisibleCells sets it from
	 * isSmallScreen.
	 */
	private static int visibleCellCount = 20;
	private float[] cellX;
	private float[] cellY;
	private Rectangle[] levelButtons;
	private Rectangle backButtonBounds;
	private Rectangle nextPageBounds;
	private Rectangle clearButtonBounds;
	private Rectangle deleteButtonBounds;
	private boolean clearDialogOpen = false;
	private boolean lockedNoticeShown = false;

	public LevelSelectScreen (LabyrinthGame game, int initialPage) {
		this.game = game;

		levelButtons = new Rectangle[20];
		cellX = new float[20];
		cellY = new float[20];

		// Columns sit at x 90, 270, 450 and 630, mirrored about the 360 centre line; rows run from
		// y 1024 down by 192 to 256.
		int[] x = new int[4];

		x[0] = 90;
		x[1] = 270;
		x[2] = 720 - x[1];
		x[3] = 720 - x[0];
		for (int row = 0; row < 5; row++)
			for (int col = 0; col < 4; col++) {
				cellX[row * 4 + col] = x[col];
				cellY[row * 4 + col] = 1024 - row * 192;
			}

		for (int i = 0; i < 20; i++) {
			// Each hit box is centred on its cell and sized to circleButtonRegion; the halving is
			// integer division, so a width of 101 gives an offset of 50.
			levelButtons[i] = new Rectangle(cellX[i] - Assets.circleButtonRegion.getRegionWidth() / 2, cellY[i]
				- Assets.circleButtonRegion.getRegionHeight() / 2, Assets.circleButtonRegion.getRegionWidth(),
				Assets.circleButtonRegion.getRegionHeight());
		}

		// The same corner positions as GameScreen's menu and sound buttons.
		backButtonBounds = new Rectangle(10.079998f, 1170.88f, 97.920006f, 97.920006f);
		nextPageBounds = new Rectangle(612f, 1170.88f, 97.920006f, 97.920006f);
		clearButtonBounds = new Rectangle(720f / 2f - Assets.wideButtonRegion.getRegionWidth() / 2, 1203.2f
			- Assets.wideButtonRegion.getRegionHeight() / 2, Assets.wideButtonRegion.getRegionWidth(),
			Assets.wideButtonRegion.getRegionHeight());
		// Matches the first wide button of the clear dialog at y 563.2; the cancel button below it
		// has no rectangle of its own.
		deleteButtonBounds = new Rectangle(360f - Assets.wideButtonRegion.getRegionWidth() / 2, 563.2f
			- Assets.wideButtonRegion.getRegionHeight() / 2, Assets.wideButtonRegion.getRegionWidth(),
			Assets.wideButtonRegion.getRegionHeight());

		// A negative page asks for the page after the last scored level.
		if (initialPage < 0) {
			findLastPage();
		} else {
			page = initialPage;
		}

		updateVisibleCells();
		lockedNoticeShown = false;
		clearDialogOpen = false;
	}

	private boolean isUnlocked (int i) {
		return true;
	}

	private boolean hasScore (int cell) {
		// use highscores array to determine if level has a score
		return GamePrefs.highscores[page * 20 + cell] > 0;
	}

	private void updateVisibleCells () {
		if (isSmallScreen()) {
			visibleCellCount = 10;
		} else {
			visibleCellCount = 20;
		}
	}

	private void drawCheckMarks (int cell) {
		// A score of 1 to 5 draws that many checks in a row spaced one check width apart, centred
		// on the cell and 19.2 below it; for 4 the offsets are -1.5, -0.5, 0.5 and 1.5 widths, and
		// other values draw nothing.
		int score = GamePrefs.highscores[page * 20 + cell];
		if (score == 1) {
			batch.drawRegionCentered(Assets.checkRegion, cellX[cell], cellY[cell] - 19.199999f);
		}
		if (score == 2) {
			batch.drawRegionCentered(Assets.checkRegion, cellX[cell] - Assets.checkRegion.getRegionWidth() * 0.5f, cellY[cell] - 19.199999f);
			batch.drawRegionCentered(Assets.checkRegion, cellX[cell] + Assets.checkRegion.getRegionWidth() * 0.5f, cellY[cell] - 19.199999f);
		}
		if (score == 3) {
			batch.drawRegionCentered(Assets.checkRegion, cellX[cell] - Assets.checkRegion.getRegionWidth(), cellY[cell] - 19.199999f);
			batch.drawRegionCentered(Assets.checkRegion, cellX[cell], cellY[cell] - 19.199999f);
			batch.drawRegionCentered(Assets.checkRegion, cellX[cell] + Assets.checkRegion.getRegionWidth(), cellY[cell] - 19.199999f);
		}
		if (score == 4) {
			batch.drawRegionCentered(Assets.checkRegion, cellX[cell] - Assets.checkRegion.getRegionWidth() * 3 * 0.5f, cellY[cell] - 19.199999f);
			batch.drawRegionCentered(Assets.checkRegion, cellX[cell] - Assets.checkRegion.getRegionWidth() * 0.5f, cellY[cell] - 19.199999f);
			batch.drawRegionCentered(Assets.checkRegion, cellX[cell] + Assets.checkRegion.getRegionWidth() * 0.5f, cellY[cell] - 19.199999f);
			batch.drawRegionCentered(Assets.checkRegion, cellX[cell] + Assets.checkRegion.getRegionWidth() * 3 * 0.5f, cellY[cell] - 19.199999f);
		}
		if (score == 5) {
			batch.drawRegionCentered(Assets.checkRegion, cellX[cell] - Assets.checkRegion.getRegionWidth() * 2, cellY[cell] - 19.199999f);
			batch.drawRegionCentered(Assets.checkRegion, cellX[cell] - Assets.checkRegion.getRegionWidth(), cellY[cell] - 19.199999f);
			batch.drawRegionCentered(Assets.checkRegion, cellX[cell], cellY[cell] - 19.199999f);
			batch.drawRegionCentered(Assets.checkRegion, cellX[cell] + Assets.checkRegion.getRegionWidth(), cellY[cell] - 19.199999f);
			batch.drawRegionCentered(Assets.checkRegion, cellX[cell] + Assets.checkRegion.getRegionWidth() * 2, cellY[cell] - 19.199999f);
		}
	}

	private boolean isSmallScreen () {
		return false;
	}

	// page of the first level after the last one that has a score
	private void findLastPage () {
		int cell;
		// Worked example: with levels 0 to 44 scored and none after, the loop stops at cell 45
		// because highscores[44] > 0, giving page 2; with no scores it stops at 0, giving page 0.
		for (cell = 239; cell >= 0; cell--) {
			if (cell == 0) break;
			if (GamePrefs.highscores[cell - 1] > 0) break;
		}
		page = cell / 20;
	}

	private void saveCurrentPage () {
		GamePrefs.levelPage = page;
		GamePrefs.saveSettings();
	}

	private void reloadPage () {
		GamePrefs.loadSettings();
		findLastPage();
		lockedNoticeShown = false;
		if (GamePrefs.levelPage < 0) {
			findLastPage();
		} else {
			// A stored page of 0 or more wins over the computed one.
			page = GamePrefs.levelPage;
		}
		updateVisibleCells();
	}

	// touch state 1: just pressed, 3: released
	public void updateInput () {
		// While the notice shows, a new press only dismisses it and is consumed.
		if (touchState == 1 && lockedNoticeShown) {
			lockedNoticeShown = false;
			releaseTouch();
			return;
		}
		if (touchState == 3) {
			// Any release closes the clear dialog. Only a release inside the delete button clears
			// the highscores, so a tap anywhere else acts as cancel.
			if (clearDialogOpen) {
				Assets.playSound(Assets.clickSound);
				if (bothTouchesIn(deleteButtonBounds)) {
					GamePrefs.clearHighscores();
				}
				clearDialogOpen = false;
				releaseTouch();
				return;
			}
			if (bothTouchesIn(backButtonBounds)) {
				Assets.playSound(Assets.clickSound);
				releaseTouch();
				// On the first page, back leaves for the main menu.
				if (page > 0) {
					page--;
					updateVisibleCells();
				} else {
					game.switchScreen(new MainMenuScreen(game), 1, 4);
				}
				return;
			} else if (bothTouchesIn(nextPageBounds)) {
				// 11 is the last page, matching the 240 cells that findLastPage scans.
				if (page < 11) {
					Assets.playSound(Assets.clickSound);
					page++;
					releaseTouch();
					updateVisibleCells();
				}
				return;
			} else if (bothTouchesIn(clearButtonBounds)) {
				Assets.playSound(Assets.clickSound);
				releaseTouch();
				clearDialogOpen = true;
				return;
			} else {
				for (int i = 0; i < visibleCellCount; i++) {
					if (bothTouchesIn(levelButtons[i])) {
						Assets.playSound(Assets.clickSound);
						releaseTouch();
						if (isUnlocked(i)) {
							// Cell index plus page offset gives the level: page 3, cell 7 starts
							// level 67.
							Level.currentLevel = i + page * 20;
							GamePrefs.loadLevelParams = false;
							game.switchScreen(new GameScreen(game), 2, 4);
						} else {
							lockedNoticeShown = true;
						}
						return;
					}
				}
			}
		}
		// Runs every frame after the tap checks. A gap of more than 108 (15% of the 720-wide view)
		// between the first and second touch x counts as a swipe: starting at 500 and ending at
		// 350 goes to the next page, and the reverse goes back a page or, from page 0, to the main
		// menu.
		if (!clearDialogOpen && firstTouch.x >= 0 && firstTouch.y >= 0 && secondTouch.x >= 0) {
			if (firstTouch.x - secondTouch.x > 108.00001f) {
				if (page < 11) {
					Assets.playSound(Assets.clickSound);
					page++;
					releaseTouch();
					updateVisibleCells();
				}
			} else if (secondTouch.x - firstTouch.x > 108.00001f) {
				Assets.playSound(Assets.clickSound);
				releaseTouch();
				if (page > 0) {
					page--;
					updateVisibleCells();
				} else {
					game.switchScreen(new MainMenuScreen(game), 1, 4);
				}
			}
		}
	}

	@Override
	public boolean keyDown (int keycode) {
		if (keycode == Keys.BACK) game.switchScreen(new MainMenuScreen(game), 1, 4);
		else return false;
		return true;
	}

	public void drawLevelSelect () {
		GL20 gl = Gdx.gl;
		gl.glClearColor(1.0f, 0.0f, 0.0f, 1f);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		// The background fills the view with blending off; blending is turned back on for the
		// buttons, icons and labels.
		batch.disableBlending();
		batch.draw(Assets.backgroundRegion, 0f, 0f, 720f, 1280f);

		batch.enableBlending();

		for (int i = 0; i < visibleCellCount; i++) {
			if (isUnlocked(i)) batch.drawRegion(Assets.circleButtonRegion, cellX[i], cellY[i]);
			if (hasScore(i)) drawCheckMarks(i);
		}
		batch.drawRegion(Assets.menuIconRegion, 59.04f, 1219.84f);
		// The forward arrow is the back icon turned 180 degrees, shown only while a next page
		// exists.
		if (page < 11) {
			batch.drawRegionRotated(Assets.menuIconRegion, 660.96f, 1219.84f, 180f);
		}

		batch.drawRegionCentered(Assets.wideButtonRegion, 720f / 2f, 1203.2f);
		// Cells that fail isUnlocked are drawn at 70% alpha, and the colour is reset right after
		// so later draws are opaque.
		batch.setColor(1, 1, 1, 0.7f);
		for (int i = 0; i < visibleCellCount; i++) {
			if (!isUnlocked(i)) batch.drawRegion(Assets.circleButtonRegion, cellX[i], cellY[i]);
		}
		batch.setColor(1, 1, 1, 1);

		for (int i = 0; i < visibleCellCount; i++) {
			if (hasScore(i)) {
				// Numbers are 1-based across pages (page 1, cell 0 shows 21) and raised 19.2 on
				// scored cells, so the checks drawn below stay clear.
				batch.drawNumberCentered(cellX[i], cellY[i] + 19.199999f, 1f, page * 20 + i + 1);
			} else {
				batch.drawNumberCentered(cellX[i], cellY[i], 1f, page * 20 + i + 1);
			}
		}
		Assets.clearLabel.drawOpaque(batch, 1f, 720f / 2f, 1203.2f, false);

		// Overlays come last so they cover the grid.
		if (lockedNoticeShown) {
			batch.drawRegionCentered(Assets.backgroundSquareRegion, 720f / 2f, 704f);
			Assets.lockedLevelLabel.drawOpaque(batch, 1f, 720f / 2f, 704f, false);
		}

		if (clearDialogOpen) {
			batch.drawRegionCentered(Assets.backgroundTallRegion, 720f / 2f, 704f);
			batch.drawRegionCentered(Assets.wideButtonRegion, 720f / 2f, 563.2f);
			batch.drawRegionCentered(Assets.wideButtonRegion, 720f / 2f, 358.4f);
			Assets.confirmDeleteInfoLabel.drawOpaque(batch, 1f, 720 / 2f, 921.60004f, false);
			Assets.deleteHistoryLabel.drawOpaque(batch, 1f, 720 / 2f, 563.2f, false);
			Assets.cancelLabel.drawOpaque(batch, 1f, 720 / 2f, 358.4f, false);
		}

		batch.end();
	}

	@Override
	public void pause () {
		saveCurrentPage();
	}

	@Override
	public void render (float delta) {
		updateInput();
		drawLevelSelect();
	}

	@Override
	public void resume () {
		reloadPage();
	}

	@Override
	public void show () {
		reloadPage();
	}

	@Override
	public void hide () {
		saveCurrentPage();
	}
}
