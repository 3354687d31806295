/*
 * Stores two on/off flags, service control and night mode, in the private preferences file
 * "DATANAME". Each flag reads back as false until it is first set.
 */
package com.melvivex.inotify.inoty.forios.pro.ultilty;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencespManager {
    private SharedPreferences mPreferencesp;
    private Context mContext;

    public PreferencespManager(Context context) {
        mContext = context;
        mPreferencesp = mContext.getSharedPreferences("DATANAME",
                Context.MODE_PRIVATE);
    }
    public void setOnOffServiceControl(Boolean check){
        SharedPreferences.Editor editor = mPreferencesp.edit();
        // A null argument throws NullPointerException here, when it is unboxed to boolean.
        editor.putBoolean("OnOffServiceControl", check);
        // commit() writes synchronously on the calling thread before returning.
        editor.commit();
    }
    public Boolean getOnOffServiceControl(){
        return mPreferencesp.getBoolean("OnOffServiceControl", false);
    }
    public Boolean getNightMode(){
        return mPreferencesp.getBoolean("OnOffServiceNight", false);
    }
    public void setNightMode(Boolean check){
        SharedPreferences.Editor editor = mPreferencesp.edit();
        // Night mode is stored under a key of its own, and the getter above must read that same
        // key.
        editor.putBoolean("OnOffServiceNight", check);
        editor.commit();
    }
}
