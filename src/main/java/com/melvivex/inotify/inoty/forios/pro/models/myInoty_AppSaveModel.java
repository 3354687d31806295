/*
 * Mutable holder of three strings for one app: its name, its icon in encoded string form and its
 * package name. All three are set by the constructor and changeable through setters.
 */
package com.melvivex.inotify.inoty.forios.pro.models;

public class myInoty_AppSaveModel {
    private String name;
    private String iconEncode;
    private String packageName;

    /**
     * The order is name, encoded icon, package. This differs from the add-app callback, which
     * passes the package name first.
     */
    public myInoty_AppSaveModel(String name, String iconEncode, String packageName) {
        this.name = name;
        this.iconEncode = iconEncode;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconEncode() {
        return iconEncode;
    }

    public void setIconEncode(String iconEncode) {
        this.iconEncode = iconEncode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
