/*
 * Holds the key, id, package and tag that identify one notification, all as strings, with plain
 * getters and setters.
 */
package com.melvivex.inotify.inoty.forios.pro.models;

public class NotiRemoveModel {
    private String keyNoti;
    private String idNoti;
    private String packageNoti;
    private String tagNoti;

    /**
     * The parameter order is key, id, package, tag. EventClickCallBack reports key, package, id,
     * tag, so id and package must swap places when one feeds the other.
     */
    public NotiRemoveModel(String keyNoti, String idNoti, String packageNoti, String tagNoti) {
        this.keyNoti = keyNoti;
        this.idNoti = idNoti;
        this.packageNoti = packageNoti;
        this.tagNoti = tagNoti;
    }

    public String getKeyNoti() {
        return keyNoti;
    }

    public void setKeyNoti(String keyNoti) {
        this.keyNoti = keyNoti;
    }

    public String getIdNoti() {
        return idNoti;
    }

    public void setIdNoti(String idNoti) {
        this.idNoti = idNoti;
    }

    public String getPackageNoti() {
        return packageNoti;
    }

    public void setPackageNoti(String packageNoti) {
        this.packageNoti = packageNoti;
    }

    public String getTagNoti() {
        return tagNoti;
    }

    public void setTagNoti(String tagNoti) {
        this.tagNoti = tagNoti;
    }
}
