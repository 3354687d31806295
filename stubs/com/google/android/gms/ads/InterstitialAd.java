// Stand-in for Google Mobile Ads (com.google.android.gms.ads), a service this rebuild does not
// include: a full-screen ad that never loads, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /** No ad is ever requested from a server, so the unit id is not needed. */
    public void setAdUnitId(String adUnitId) {
    }

    /** No ad is served, so the request never loads one. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Never loaded, so there is nothing to show. */
    public void show() {
    }
}
