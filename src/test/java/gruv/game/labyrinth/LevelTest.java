/*
 * Checks that Level.loadLevel builds, for all 240 levels, a maze framed by its four outer walls
 * and solvable from the ball to the hole, with black holes kept off that way. It also checks that
 * a level's maze depends only on its number.
 */
package gruv.game.labyrinth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import gruv.game.labyrinth.android.Phone;
import gruv.game.labyrinth.android.Player;

public class LevelTest {

	@Test
	public void everyLevelIsAMazeInsideItsFrameThatLeadsToTheHolePastItsBlackHoles () {
		for (int level = 0; level < 240; level++) {
			Level.currentLevel = level;
			Level.loadLevel();
			// max is the last grid line in half-cell units, so every coordinate must lie in
			// 0..max.
			int n = Level.gridSize, max = 2 * n;
			assertEquals(5 + level / 40, n);
			assertArrayEquals(new int[][] {{0, 0, max - 1, 0}, {0, max, max - 1, max}, {0, 0, 0, max}, {max, 0, max, max}},
				Arrays.copyOf(Level.wallCoords, 4));
			for (int[] wall : Level.wallCoords) {
				assertTrue(wall[0] == wall[2] || wall[1] == wall[3]);
				for (int coordinate : wall)
					assertTrue(coordinate >= 0 && coordinate <= max);
			}
			String map = new Phone().map();
			List<int[]> way = Player.way(map, 'H');
			assertNotNull("level " + level, way);
			float[][] blackHoles = Level.blackHolePositions[level];
			assertEquals(map.chars().filter(c -> c == 'X').count(), blackHoles.length);
			assertTrue(blackHoles.length <= level / 20);
			for (int[] cell : way)
				for (float[] blackHole : blackHoles)
					assertFalse(Math.abs(blackHole[0] - LabyrinthWorld.cellToPixelX(cell[1])) < 1
						&& Math.abs(blackHole[1] - LabyrinthWorld.cellToPixelY(cell[0])) < 1);
		}
		// Level 239 may hold 239 / 20 = 11 black holes, and it gets all of them.
		assertEquals(11, Level.blackHolePositions[239].length);
	}

	@Test
	public void aLevelIsTheSameMazeEveryTimeAndItsNeighbourIsAnother () {
		Level.currentLevel = 7;
		Level.loadLevel();
		int[][] walls = Level.wallCoords;
		// Level 8 seeds its Random differently, so its walls must differ; reloading 7 must give
		// the same walls back.
		Level.currentLevel = 8;
		Level.loadLevel();
		assertFalse(Arrays.deepEquals(walls, Level.wallCoords));
		Level.currentLevel = 7;
		Level.loadLevel();
		assertTrue(Arrays.deepEquals(walls, Level.wallCoords));
	}
}
