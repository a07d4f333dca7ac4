package gruv.game.labyrinth;

import java.util.ArrayList;
import java.util.Random;

/**
 * The 240 levels. None ship: loadLevel builds level currentLevel's maze, seeded by its number, so
 * a level is the same maze every time. The grid grows from 5 to 10 cells and a black hole is added
 * every 20 levels.
 */
public class Level {
	public static int currentLevel = 0;
	public static int gridSize = 5;
	/** Rows of {x1, y1, x2, y2} in half-cell units (grid line k is 2k): the four outer walls first. */
	public static int[][] wallCoords = null;
	/** {row, column} cells. */
	public static int[] holeStart = null;
	public static int[] ballStart = null;
	/** Per level, the pixel centres {x, y from the top} of its black holes. */
	public static float[][][] blackHolePositions = new float[240][][];

	public static void loadLevel () {
		int n = gridSize = 5 + currentLevel / 40;
		Random random = new Random(currentLevel);

		// right[r][c] and down[r][c] are the walls on the right and bottom sides of cell (r, c).
		boolean[][] right = new boolean[n][n];
		boolean[][] down = new boolean[n][n];
		for (int r = 0; r < n; r++)
			for (int c = 0; c < n; c++)
				right[r][c] = down[r][c] = true;

		// Depth-first carving from the ball's cell: every cell is reached by exactly one way.
		int[] parent = new int[n * n];
		boolean[] visited = new boolean[n * n];
		int[] stack = new int[n * n];
		int top = 0;
		stack[top++] = 0;
		visited[0] = true;
		int[] next = new int[4];
		while (top > 0) {
			int cell = stack[top - 1];
			int r = cell / n, c = cell % n, count = 0;
			if (r > 0 && !visited[cell - n]) next[count++] = cell - n;
			if (r < n - 1 && !visited[cell + n]) next[count++] = cell + n;
			if (c > 0 && !visited[cell - 1]) next[count++] = cell - 1;
			if (c < n - 1 && !visited[cell + 1]) next[count++] = cell + 1;
			if (count == 0) {
				top--;
				continue;
			}
			int to = next[random.nextInt(count)];
			int low = Math.min(cell, to);
			if (Math.abs(to - cell) == n)
				down[low / n][low % n] = false;
			else
				right[low / n][low % n] = false;
			parent[to] = cell;
			visited[to] = true;
			stack[top++] = to;
		}

		ballStart = new int[] {0, 0};
		holeStart = new int[] {n - 1, n - 1};

		ArrayList<int[]> walls = new ArrayList<int[]>();
		walls.add(new int[] {0, 0, 2 * n - 1, 0});
		walls.add(new int[] {0, 2 * n, 2 * n - 1, 2 * n});
		walls.add(new int[] {0, 0, 0, 2 * n});
		walls.add(new int[] {2 * n, 0, 2 * n, 2 * n});
		// Inner walls, each run of neighbouring sides on one grid line as one wall.
		for (int line = 1; line < n; line++) {
			for (int i = 0; i < n; i++) {
				int start = i;
				while (i < n && down[line - 1][i])
					i++;
				if (i > start) walls.add(new int[] {2 * start, 2 * line, 2 * i, 2 * line});
			}
			for (int i = 0; i < n; i++) {
				int start = i;
				while (i < n && right[i][line - 1])
					i++;
				if (i > start) walls.add(new int[] {2 * line, 2 * start, 2 * line, 2 * i});
			}
		}
		wallCoords = walls.toArray(new int[walls.size()][]);

		// Black holes stand only in cells off the one way from the ball to the hole, and not behind it.
		boolean[] onPath = new boolean[n * n];
		for (int cell = n * n - 1; cell != 0; cell = parent[cell])
			onPath[cell] = true;
		onPath[0] = true;
		ArrayList<Integer> free = new ArrayList<Integer>();
		for (int cell = 0; cell < n * n; cell++) {
			int way = cell;
			while (way != 0 && way != n * n - 1)
				way = parent[way];
			if (!onPath[cell] && way == 0) free.add(cell);
		}
		int holes = Math.min(currentLevel / 20, free.size());
		// cellSize as buildWalls will set it, so that cellToPixelX and Y give this level's centres.
		LabyrinthWorld.cellSize = (720 - LabyrinthWorld.offsetX * 2 - 10) / n;
		blackHolePositions[currentLevel] = new float[holes][];
		for (int i = 0; i < holes; i++) {
			int cell = free.remove(random.nextInt(free.size()));
			blackHolePositions[currentLevel][i] = new float[] {LabyrinthWorld.cellToPixelX(cell % n),
				LabyrinthWorld.cellToPixelY(cell / n)};
		}
	}
}
