// Stand-in for Google Mobile Ads (com.google.android.gms.ads), a service this rebuild does not
// include: a native ad slot that stays empty, because no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {

    private final VideoController videoController = new VideoController();

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoController getVideoController() {
        return videoController;
    }

    /** No ad is ever requested from a server, so the unit id is not needed. */
    public void setAdUnitId(String adUnitId) {
    }

    /** No ad is served, so the request never fills this view. */
    public void loadAd(AdRequest request) {
    }
}
