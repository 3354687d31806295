/*
 * MediaController whose hide() override is empty, so once shown it stays visible.
 */
package com.melvivex.inotify.inoty.forios.pro.music;

import android.content.Context;
import android.widget.MediaController;

public class myInoty_MusicController extends MediaController {
    public myInoty_MusicController(Context c) {
        super(c);
    }

    /**
     * The empty body also absorbs the timed hide that show() schedules.
     */
    @Override
    public void hide() {
    }
}
