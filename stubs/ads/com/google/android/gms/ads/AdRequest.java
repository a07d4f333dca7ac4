// Stand-in for the ad service's ad request and its builder (the real ad service can't be had
// here): carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
	public static final class Builder {
		public AdRequest build () {
			return new AdRequest();
		}
	}
}
