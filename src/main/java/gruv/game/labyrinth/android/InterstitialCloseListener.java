package gruv.game.labyrinth.android;

import com.google.android.gms.ads.AdListener;

/**
 * Asks for the next interstitial from c(); loads only when a() is false.
 */
class InterstitialCloseListener extends AdListener {
	final AndroidLauncher launcher;
	
	InterstitialCloseListener(AndroidLauncher launcher) {
		super();
		
		this.launcher = launcher;
	}
	
	@Override
	public void c() {
		this.launcher.requestInterstitial();
	}
}
