package com.melvivex.inotify.inoty.forios.pro.models;

import android.graphics.drawable.Drawable;

/**
 * An installed app, or one of the built-in controls, as the lists show it.
 */
public class ItemAppModel {
    private String name;
    private String packageName;
    private Drawable icon;

    public ItemAppModel(String name, String packageName, Drawable icon) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }
}
