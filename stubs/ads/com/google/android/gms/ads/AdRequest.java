// Stand-in for the ad service's ad request (the real ad service can't be had here): carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
}
