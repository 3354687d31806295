/*
 * Holds shared string constants used as keys, command names and identifiers.
 */
package com.melvivex.inotify.inoty.forios.pro.ultilty;

public class ConstandiNotyPro {
    /**
     * These seven values all end in the same suffix. Each is a compile-time constant, so its
     * literal is copied into any class that references it, and changing a value means rebuilding
     * those classes.
     */
    public static final String COMMAND_NOTIFULL = "comman_notify0s9";
    public static final String PACKAGE_NOTYFULL = "packager_notify0s9";
    public static final String TAG_NOTY = "tagnotify0s9";
    public static final String SERI_NOTYFULL = "seri_notify0s9";
    public static final String CLEAR_NOTY = "clear_notify0s9";
    public static final String LIST_NOTY = "list_notify0s9";
    public static final String CLEAR_All_NOTY = "clear_all_notify0s9";

    /**
     * The values from here on are plain words in mixed case. Any equals() check against them is
     * case-sensitive, so "BACKGROUND" and "background" never match.
     */
    public static final String BACKGROUND = "BACKGROUND";
    public static final String CONTROL = "CONTROL";
    public static final String CHANGES_COLOR_SLIDEUP = "changescolorslideup";
    public static final String CHANGES_SIZE_SLIDEUP = "changesSizeSlideup";
    public static final String CHANGES_POSITION_SLIDEUP = "changesPositionSlideup";
    public static final String HIDE_SMARTCONTROL = "hide_smartcontrol";
    public static final String SET_COLOR_TEXT_STATUSBAR = "SET_COLOR_TEXT_STATUSBAR";
    public static final String SET_FONT_TEXT_STATUSBAR = "SET_FONT_TEXT_STATUSBAR";
    public static final String NIGHT_MODE = "NIGHT_MODE";
    /**
     * The value repeats PACKAGE as its prefix, as NOTIFICATION_LIST_PERMISSION does. These are
     * literals, so if PACKAGE changes they do not follow it.
     */
    public static final String BIND_RC = "com.melvivex.inotify.inoty.forios.pro.BIND_RC_CONTROL_SERVICE";
    public static final String CONTROL_NOW = "CONTROL_NOW";
    public static final String ACCESS = "ACCESS";
    public static final String SAVE = "SAVE";
    public static final String SETBACKGROUND = "setbackground";
    public static final String SETSTATUSBAR = "SETSTATUSBAR";
    public static final String SHOW_ADS = "show_ads";
    public static final String BATTERY = "BATTERY";
    public static final String SIGNAL = "SIGNAL";
    public static final String MOBINAME = "MOBINAME";
    public static final String CLODE_PANEL = "closePanel";
    public static final String SHOW_SMARTCONTROL = "show_smartcontrol";
    public static final String SIZE_SLIDE = "size_slide";
    public static final String POSITION_SLIDE = "position_slide";
    /**
     * TOP and BOTTOM hold lowercase words, unlike most values here.
     */
    public static final String TOP = "top";
    public static final String BOTTOM = "bottom";
    public static final String FORMATTIME = "FORMATTIME";
    public static final String POSITION_SMARTCONTROL = "position_smartcontrol";
    public static final String FULL_SCREEN_HEIGHT = "FULL_SCREEN_HEIGHT";
    public static final String FULL_SCREEN_WIDTH = "FULL_SCREEN_WIDTH";
    public static final String VALUES_COLOR = "values_color";
    public static final String FONT_SIZE = "font_size";
    public static final String LINK_BACKGROUND = "link_background";
    public static final String BLUR_BACKGROUND = "blur_background";
    public static final String BLUR_RADIUS = "blur_radius";
    /**
     * URI prefix for the app's assets folder. Append a path relative to that folder, for example
     * FILE_ASSET + "a.png".
     */
    public static final String FILE_ASSET = "file:///android_asset/";
    /**
     * Unlike BIND_RC, this value does not begin with PACKAGE.
     */
    public static final String NOTIFICATION_LISTENER_SERVICE = "com.noti.NOTIFICATION_LISTENER_SERVICE_iNotyFull_Free";
    /**
     * Declared in the manifest with signature protection: receivers of NOTIFICATION_LISTENER_SERVICE
     * take broadcasts only from this app.
     */
    public static final String NOTIFICATION_LIST_PERMISSION = "com.melvivex.inotify.inoty.forios.pro.permission.NOTIFICATION_LIST";
    public static final String SET_BACKGROUND_GALLERY = "set_background_gallery";
    /**
     * Application package name, repeated literally at the start of BIND_RC and
     * NOTIFICATION_LIST_PERMISSION.
     */
    public static final String PACKAGE = "com.melvivex.inotify.inoty.forios.pro";

    public static final String ID_NOTY_REMOVE = "idNotyRemove";
}
