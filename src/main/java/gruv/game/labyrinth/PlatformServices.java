/*
 * Host platform hooks for ads, banner visibility, language code and startup.
 */
package gruv.game.labyrinth;

public interface PlatformServices {
	public void showInterstitialAd ();
	public void showBanner ();
	public void hideBanner ();
	public String getLanguageCode ();
	public void initPlatform ();
}
