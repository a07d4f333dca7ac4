// Stand-in for the ad service's full-screen ad (the real ad service can't be had here): a load
// makes an ad ready at once; showing it counts the show and closes it through the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public String adUnitId = null;
	public int shown = 0;
	private boolean loaded = false;
	private AdListener listener = null;

	public InterstitialAd (Context context) {
	}

	public void setAdUnitId (String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener (AdListener listener) {
		this.listener = listener;
	}

	public void loadAd (AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded () {
		return loaded;
	}

	/** Shows the loaded ad; the user closes it at once. */
	public void show () {
		if (!loaded) return;
		loaded = false;
		shown++;
		if (listener != null) listener.onAdClosed();
	}
}
