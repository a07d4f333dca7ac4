// Stand-in for the ad service's banner sizes (the real ad service can't be had here).
package com.google.android.gms.ads;

public final class AdSize {
	/** The smart banner size. */
	public static final AdSize g = new AdSize();

	private AdSize () {
	}
}
