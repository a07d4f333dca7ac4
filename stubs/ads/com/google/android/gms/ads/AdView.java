// Stand-in for the ad service's banner view (the real ad service can't be had here): an empty view
// that keeps whether an ad is loaded and whether it is resumed, paused or destroyed.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public String adUnitId = null;
	public AdSize adSize = null;
	public boolean loaded = false;
	public boolean paused = false;
	public boolean destroyed = false;

	public AdView (Context context) {
		super(context);
	}

	public void setAdUnitId (String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize (AdSize adSize) {
		this.adSize = adSize;
	}

	public void loadAd (AdRequest request) {
		loaded = true;
	}

	public void resume () {
		paused = false;
	}

	public void pause () {
		paused = true;
	}

	public void destroy () {
		destroyed = true;
	}
}
