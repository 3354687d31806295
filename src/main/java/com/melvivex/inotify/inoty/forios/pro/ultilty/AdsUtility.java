package com.melvivex.inotify.inoty.forios.pro.ultilty;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;

/**
 * Requests the app's ads: a banner, a full-screen (interstitial) ad and a native ad, each under
 * its ad unit id.
 */
public class AdsUtility {

    /** The ads need no context; the constructor keeps the callers' form. */
    public AdsUtility(Context context) {
    }

    public void banner_ads(AdView adView, String adUnitId) {
        adView.setAdUnitId(adUnitId);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void full_screen_ads(InterstitialAd interstitialAd, String adUnitId) {
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** The video controller is not needed to request the ad; the callers pass it along. */
    public void native_ads(NativeExpressAdView adView, VideoController videoController, String adUnitId) {
        adView.setAdUnitId(adUnitId);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
