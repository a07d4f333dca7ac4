package gruv.game.labyrinth;

/**
 * World events, reported by LabyrinthWorld to the screen that plays them.
 */
public interface GameListener {
	public void win ();

	public void lose ();

	/** A soft hit on a wall. */
	public void ballHit ();

	/** A firm hit on a wall. */
	public void hit ();

	/** A hard hit on a wall. */
	public void heavyHit ();

	public void fallWhite ();

	public void fallBlack ();
}
