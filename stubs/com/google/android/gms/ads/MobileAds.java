/*
 * Stand-in for the ad service's start-up call (the real service is not rebuilt here): it accepts
 * its arguments and starts nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
