// Stand-in for the ad service's request builder (the real ad service can't be had here).
package com.google.android.gms.ads;

public final class e_2 {
	/** Builds the request. */
	public AdRequest a () {
		return new AdRequest();
	}
}
