/*
 * Callback interface that hands a single int position to its listener.
 */
package com.melvivex.inotify.inoty.forios.pro.callbacks;

public interface ChangedBgCallback{
    public void changebgCallbackListenner(int position);
}
