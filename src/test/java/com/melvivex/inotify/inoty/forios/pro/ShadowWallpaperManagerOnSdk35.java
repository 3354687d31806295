package com.melvivex.inotify.inoty.forios.pro;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * The device's wallpaper. Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK
 * 35 lacks, so it can't load; this one takes its place (robolectric.properties).
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManagerOnSdk35 {
    @Implementation
    protected static WallpaperManager getInstance(Context context) {
        return Shadow.newInstanceOf(WallpaperManager.class);
    }

    @Implementation
    protected Drawable getDrawable() {
        return new ColorDrawable(Color.rgb(0x55, 0x8B, 0x2F));
    }
}
