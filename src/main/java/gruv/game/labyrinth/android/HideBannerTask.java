/*
 * Hides the banner with GONE, so it takes no layout space. It runs through runOnUiThread.
 */
package gruv.game.labyrinth.android;

import android.view.View;

class HideBannerTask implements Runnable {
	final AndroidLauncher launcher;
	
	HideBannerTask(AndroidLauncher launcher) {
		this.launcher = launcher;
	}
	
	public void run() {
		this.launcher.bannerView.setVisibility(View.GONE);
	}
}
