/*
 * Holds the permission name string used for cloud-to-device messages.
 */
package com.melvivex.inotify.inoty.forios;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.melvivex.inotify.inoty.forios.pro.permission.C2D_MESSAGE";
    }
}
