/*
 * Makes the banner visible again. It runs through runOnUiThread.
 */
package gruv.game.labyrinth.android;

import android.view.View;

class ShowBannerTask implements Runnable {
	final AndroidLauncher launcher;
	
	ShowBannerTask(AndroidLauncher launcher) {
		this.launcher = launcher;
	}
	
	public void run() {
		this.launcher.bannerView.setVisibility(View.VISIBLE);
	}
}
