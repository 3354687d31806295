package com.melvivex.inotify.inoty.forios.pro.callbacks;

/**
 * Passes both the app's package name and its position to the listener.
 */
public interface myInoty_ItemAddAppCallback {
    public void add_app_listenner(String packageName, int position);
}
