/*
 * Shows a grid of wallpaper images listed from the "large_wallpaper" asset folder and opens the
 * editing screen for the one the user taps. onCreate inflates the layout and calls getUI, which
 * fills listBg through prepare_file_bg and hands that list and changedCallback to the adapter. A
 * tap inside the adapter comes back through the callback with the grid index, which is forwarded
 * to EditBackgroundActivity as the "position" extra.
 */
package com.melvivex.inotify.inoty.forios.pro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.google.android.gms.ads.AdView;
import com.melvivex.inotify.inoty.forios.pro.adapters.BackgroundAdapteriNotyPro;
import com.melvivex.inotify.inoty.forios.pro.callbacks.ChangedBgCallback;
import com.melvivex.inotify.inoty.forios.pro.ultilty.AdsUtility;
import com.melvivex.inotify.inoty.forios.pro.ultilty.UtilityiNotyPro;

import java.util.List;

public class SetBackgroundActivityiNotyPro extends Activity implements View.OnClickListener {
    /**
     * Receives the tapped index from the adapter; only that integer is passed on, not the file
     * name stored in listBg.
     */
    ChangedBgCallback changedCallback = new ChangedBgCallback() {
        @Override
        public void changebgCallbackListenner(int position) {
            Intent intent = new Intent(SetBackgroundActivityiNotyPro.this, EditBackgroundActivity.class);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    };
    private GridView grd_background;
    /**
     * Asset entries shown in the grid; null until prepare_file_bg runs.
     */
    private List<String> listBg;
    private BackgroundAdapteriNotyPro adapter;

    //Ads
    private AdView mAdView;
    private AdsUtility adsUtility;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setbackground);
        getUI();
    }

    private void getUI() {
        grd_background = (GridView) findViewById(R.id.grd_background);
        //Ads
        mAdView = (AdView) findViewById(R.id.adView);
        adsUtility = new AdsUtility(this);
        findViewById(R.id.imgBack).setOnClickListener(this);
        // Must run before the adapter is built: it assigns listBg, which the adapter takes.
        prepare_file_bg();
        adapter = new BackgroundAdapteriNotyPro(listBg, this, changedCallback);
        grd_background.setAdapter(adapter);
        //Ads
        adsUtility.banner_ads(mAdView, "ca-app-pub-0000000000000000/0000000000");
    }

    private void prepare_file_bg() {
        listBg = UtilityiNotyPro.getImageFromAssert(this, "large_wallpaper");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                // The back arrow leaves through the same handling as the system back key, and
                // finish then closes this screen.
                onBackPressed();
                finish();
                break;
        }
    }
}
