/*
 * Adds one full-screen view, filled with a semi-transparent black, to the window manager when the
 * service is created, and removes it when the service is destroyed. The overlay therefore lasts
 * exactly as long as the service. The service cannot be bound, so callers start and stop it.
 */
package com.melvivex.inotify.inoty.forios.pro.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

/**
 * Night mode: while this service runs, a translucent dark full-screen overlay dims the screen.
 * Touches pass through it to the apps below.
 */
public class ServiceNightServiceiNotyPro extends Service {
    private WindowManager wm;
    private View nightView;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // FLAG_NOT_FOCUSABLE leaves key input with the window below. FLAG_LAYOUT_IN_SCREEN places
        // the view in screen coordinates so that it spans the whole display.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        nightView = new View(this);
        // The alpha is 0x99 of 0xFF (153/255), so about 60 percent opaque.
        nightView.setBackgroundColor(0x99000000);
        wm.addView(nightView, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // wm and nightView are set only in onCreate, which runs before onDestroy, so both are
        // present here.
        wm.removeView(nightView);
    }
}
