/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: the banner is a plain view
 * that its layout colours as a placeholder, and loading leaves it as it is.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the SDK, which fetches and draws a banner, this does nothing.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
