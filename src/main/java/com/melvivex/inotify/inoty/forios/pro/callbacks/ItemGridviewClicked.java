package com.melvivex.inotify.inoty.forios.pro.callbacks;

import android.graphics.drawable.Drawable;

/**
 * Passes the app's package name and its icon directly to the listener.
 */
public interface ItemGridviewClicked {
    public void itemGridviewClickedListenner(String packageName, Drawable iconApp);
}
