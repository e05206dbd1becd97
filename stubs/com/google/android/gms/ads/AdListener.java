/*
 * Stand-in for the ad service's listener (the real service is not rebuilt here); the stand-in
 * ads never call it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
