package com.melvivex.inotify.inoty.forios.pro.callbacks;

/**
 * Reports a notification to remove by its key, package, id and tag, all as strings.
 */
public interface EventClickCallBack {
    public void eventClickListenner(boolean check, String keyNoti, String packageName, String idNoti, String tagNoti);
}
