/*
 * Mutable holder for a single string, nameTypeLeft, set at construction and replaceable through
 * the setter.
 */
package com.melvivex.inotify.inoty.forios.pro.models;

public class FontObjectModel {
    private String nameTypeLeft;

    public FontObjectModel(String nameTypeLeft) {
        this.nameTypeLeft = nameTypeLeft;
    }

    public String getNameTypeLeft() {
        return nameTypeLeft;
    }

    public void setNameTypeLeft(String nameTypeLeft) {
        this.nameTypeLeft = nameTypeLeft;
    }
}
