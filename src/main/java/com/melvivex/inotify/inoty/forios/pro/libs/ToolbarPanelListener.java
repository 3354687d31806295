/*
 * Receives open, close and slide events for a RelativeLayout panel plus a View; slide events add a
 * float offset.
 */
package com.melvivex.inotify.inoty.forios.pro.libs;

import android.view.View;
import android.widget.RelativeLayout;

public interface ToolbarPanelListener {
    public void onPanelClosed(RelativeLayout panel, View view);

    public void onPanelOpened(RelativeLayout panel, View view);

    public void onPanelSlide(RelativeLayout panel, View view, float slideOffset);
}
