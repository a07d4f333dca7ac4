/*
 * Runs on the UI thread for each request from the game to show an interstitial, gating it with the
 * launcher's static counter. When the ad is not loaded yet, it starts a load instead of showing
 * it.
 */
package gruv.game.labyrinth.android;

import com.google.android.gms.ads.AdRequest;

class InterstitialTicker implements Runnable {
	final AndroidLauncher launcher;
	
	InterstitialTicker(AndroidLauncher launcher) {
		this.launcher = launcher;
	}
	
	// Only every fifth call shows (or reloads) the interstitial.
	public void run() {
		if (AndroidLauncher.adCounter % 5 == 0 && launcher.interstitial != null) {
			if (launcher.interstitial.isLoaded()) {
				launcher.interstitial.show();
			}
			else {		
				AdRequest adRequest = new AdRequest.Builder().build();
				
				launcher.interstitial.loadAd(adRequest);
			}
		}
		
		// Counts every call, including skipped ones. Starting from zero, calls 1, 6, 11 and so on
		// reach the ad.
		AndroidLauncher.adCounter++;
	}
}
