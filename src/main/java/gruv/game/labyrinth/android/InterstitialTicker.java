package gruv.game.labyrinth.android;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.e_2;

/**
 * Counter starts at 0 and rises on every run, so runs 1, 6 and 11 act.
 */
class InterstitialTicker implements Runnable {
	final AndroidLauncher launcher;
	
	InterstitialTicker(AndroidLauncher launcher) {
		this.launcher = launcher;
	}
	
	// Only every fifth call shows (or reloads) the interstitial.
	public void run() {
		if (AndroidLauncher.adCounter % 5 == 0 && launcher.interstitial != null) {
			if (launcher.interstitial.a()) {
				launcher.interstitial.b();
			}
			else {		
				AdRequest adRequest = new e_2().a();
				
				launcher.interstitial.loadAd(adRequest);
			}
		}
		
		AndroidLauncher.adCounter++;
	}
}
