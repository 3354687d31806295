package com.melvivex.inotify.inoty.forios.pro.callbacks;

/**
 * Carries the same fields as EventModel except the id. Dates are plain strings.
 */
public interface EventClickCallBack {
    public void eventClickListenner(boolean add, String name, String startDate, String endDate, String description);
}
