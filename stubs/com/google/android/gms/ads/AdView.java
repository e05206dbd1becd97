/*
 * Stand-in for the ad service's banner view (the real service is not rebuilt here): a view that
 * layouts can inflate and code can create, showing no ad and taking no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads nothing: the stand-in never shows an ad. */
    public void loadAd(AdRequest request) {
    }
}
