// Stand-in for Google Mobile Ads (com.google.android.gms.ads), a service this rebuild does not
// include: a banner slot that stays empty, because no ad is ever served.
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

    /** No ad is ever requested from a server, so the unit id is not needed. */
    public void setAdUnitId(String adUnitId) {
    }

    /** No ad is served, so the request never fills this view. */
    public void loadAd(AdRequest request) {
    }

    /** Nothing is loaded, so there is nothing to resume, pause or destroy. */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
