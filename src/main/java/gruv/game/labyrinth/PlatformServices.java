package gruv.game.labyrinth;

/**
 * Platform hooks, passed to the LabyrinthGame constructor and kept in a static field.
 */
public interface PlatformServices {
	public void showInterstitialAd ();
	public void startMusic ();
	public void stopMusic ();
	public String getLanguageCode ();
	public void initPlatform ();
}
