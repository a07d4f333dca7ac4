// Stand-in for the ad service's ad listener (the real ad service can't be had here).
package com.google.android.gms.ads;

public class AdListener {
	public void onAdClosed () {
	}
}
