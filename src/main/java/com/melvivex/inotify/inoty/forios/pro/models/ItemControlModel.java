/*
 * Mutable state for one control: an on/off flag, an int icon for each state and an int control id.
 * All four come from the constructor.
 */
package com.melvivex.inotify.inoty.forios.pro.models;

public class ItemControlModel {
    private boolean isOn;
    private int iconOff;
    private int iconOn;
    private int idControl;

    public ItemControlModel(boolean isOn, int iconOff, int iconOn, int idControl) {
        this.isOn = isOn;
        this.iconOff = iconOff;
        this.iconOn = iconOn;
        this.idControl = idControl;
    }

    /**
     * The flag and the icons are independent. Flipping it through setIsOn leaves iconOn and
     * iconOff unchanged, and the model never picks an icon itself.
     */
    public boolean isOn() {
        return isOn;
    }

    public void setIsOn(boolean on) {
        isOn = on;
    }

    public int getIconOff() {
        return iconOff;
    }

    public void setIconOff(int iconOff) {
        this.iconOff = iconOff;
    }

    public int getIconOn() {
        return iconOn;
    }

    public void setIconOn(int iconOn) {
        this.iconOn = iconOn;
    }

    public int getIdControl() {
        return idControl;
    }

    public void setIdControl(int idControl) {
        this.idControl = idControl;
    }
}
