/*
 * Callback interface that passes one int control id to its listener.
 */
package com.melvivex.inotify.inoty.forios.pro.callbacks;

public interface ItemControlClickCallback {
    public void itemControlListenner(int idControl);
}
