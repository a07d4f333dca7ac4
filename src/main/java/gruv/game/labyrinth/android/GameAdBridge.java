/*
 * Each call becomes one launcher call, which posts its work to the UI thread. initPlatform does
 * nothing, and getLanguageCode reads the device's default locale, for example "de".
 */
package gruv.game.labyrinth.android;

import gruv.game.labyrinth.PlatformServices;

/**
 * Forwards the game's platform calls to the launcher.
 */
class GameAdBridge implements PlatformServices {
	final AndroidLauncher launcher;
	
	GameAdBridge(AndroidLauncher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public void showInterstitialAd() {
		this.launcher.showInterstitial();
	}

	@Override
	public void showBanner() {
		this.launcher.showBanner();
	}
	
	@Override
	public void hideBanner() {
		this.launcher.hideBanner();
	}
	
	@Override
	public void initPlatform() {
	}
	
	@Override
	public String getLanguageCode() {
		return java.util.Locale.getDefault().getLanguage();
	}
}
