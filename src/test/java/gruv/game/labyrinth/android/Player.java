package gruv.game.labyrinth.android;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.math.Vector2;

import gruv.game.labyrinth.LabyrinthWorld;
import gruv.game.labyrinth.Level;

/** Plays a level as a person would: reads the map, finds the way and tilts the phone along it. */
public class Player {

	/**
	 * The cells {row, column} from the ball's cell (its start cell on a map with no ball) to the nearest
	 * one marked target, around the holes; or null.
	 */
	public static List<int[]> way (String map, char target) {
		String[] rows = map.split("\n");
		int n = rows.length / 2, start = Level.ballStart[0] * n + Level.ballStart[1];
		for (int cell = 0; cell < n * n; cell++)
			if (rows[2 * (cell / n) + 1].charAt(2 * (cell % n) + 1) == 'o') start = cell;
		int[] previous = new int[n * n];
		java.util.Arrays.fill(previous, -1);
		previous[start] = start;
		ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
		queue.add(start);
		while (!queue.isEmpty()) {
			int cell = queue.poll(), r = cell / n, c = cell % n;
			char mark = rows[2 * r + 1].charAt(2 * c + 1);
			if (mark == target) {
				List<int[]> way = new ArrayList<int[]>();
				for (; cell != start; cell = previous[cell])
					way.add(0, new int[] {cell / n, cell % n});
				return way;
			}
			if (mark == 'X' || mark == 'H') continue;
			int[][] steps = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};
			for (int[] step : steps) {
				int next = (r + step[0]) * n + c + step[1];
				if (rows[2 * r + 1 + step[0]].charAt(2 * c + 1 + step[1]) != '#' && previous[next] < 0) {
					previous[next] = cell;
					queue.add(next);
				}
			}
		}
		return null;
	}

	/** Tilts the ball along the way to the target until a hole starts pulling it in, or frames run out. */
	static void roll (Phone phone, char target, int frames) {
		List<int[]> way = way(phone.map(), target);
		for (int step = 0; frames-- > 0 && !LabyrinthWorld.pullingToHole && !LabyrinthWorld.aimingAtTarget;) {
			int[] cell = way.get(step);
			Vector2 position = LabyrinthWorld.ball.getPosition(), velocity = LabyrinthWorld.ball.getLinearVelocity();
			float dx = LabyrinthWorld.cellToWorldX(cell[1]) - position.x, dy = LabyrinthWorld.cellToWorldY(cell[0]) - position.y;
			if (Math.abs(dx) + Math.abs(dy) < 0.2f && step < way.size() - 1) step++;
			// Tilting by x pushes the ball toward -x: aim at a speed toward the cell's centre.
			phone.tilt(-2 * (clamp(3 * dx) - velocity.x), -2 * (clamp(3 * dy) - velocity.y));
			phone.frames(1);
		}
		phone.tilt(0, 0);
	}

	private static float clamp (float speed) {
		return Math.max(-1.5f, Math.min(1.5f, speed));
	}
}
