package gruv.game.labyrinth.android;

import com.google.android.gms.ads.AdListener;

/**
 * Asks for the next interstitial once one is closed; loads only when none is loaded.
 */
class InterstitialCloseListener extends AdListener {
	final AndroidLauncher launcher;
	
	InterstitialCloseListener(AndroidLauncher launcher) {
		super();
		
		this.launcher = launcher;
	}
	
	@Override
	public void onAdClosed() {
		this.launcher.requestInterstitial();
	}
}
