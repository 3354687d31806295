/*
 * Lets the user pick one of four clock styles by tapping a live preview of each. InitDataTask
 * formats the current time off the main thread and then fills all four previews. It runs once in
 * onCreate, and again on every time tick, time change or time zone change caught by updateTime. A
 * tap stores a style string under FORMATTIME in the SAVE preferences and sends a local
 * setFormatTime broadcast. A native ad is set up in the screen while it is open.
 */
package com.melvivex.inotify.inoty.forios.pro;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.melvivex.inotify.inoty.forios.pro.customviews.CustomTextFontIOS;
import com.melvivex.inotify.inoty.forios.pro.ultilty.AdsUtility;
import com.melvivex.inotify.inoty.forios.pro.ultilty.FontsanTextViewCustom;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SelectFormatTimeActivity extends Activity implements View.OnClickListener {
    private RelativeLayout lnEnable;
    private SharedPreferences sharedPreferences;
    private ImageView imgBack;
    private LinearLayout lnlInforDay12hAM;
    private FontsanTextViewCustom txvLayoutTimeHour12hAM;
    private FontsanTextViewCustom txvLayoutTimeSpace12hAM;
    private FontsanTextViewCustom txvLayoutTimeMinuts12hAM;
    private FontsanTextViewCustom txvLayoutUnlockAm12hAM;
    private LinearLayout lnl_inforDayAM12h;
    private FontsanTextViewCustom txvLayoutTimeHour12h;
    private FontsanTextViewCustom txvLayoutTimeSpace12h;
    private FontsanTextViewCustom txvLayoutTimeMinuts12h;
    private FontsanTextViewCustom txv_layout_unlock_am12h;
    private LinearLayout lnlInforDay24hAM;
    private FontsanTextViewCustom txvLayoutTimeHour24hAM;
    private FontsanTextViewCustom txvLayoutTimeSpace24hAM;
    private FontsanTextViewCustom txvLayoutTimeMinuts24hAM;
    private FontsanTextViewCustom txvLayoutUnlockAm24hAM;
    private LinearLayout lnlInforDay12;
    private FontsanTextViewCustom txvLayoutUnlockAm12;
    private FontsanTextViewCustom txvLayoutTimeHour12;
    private FontsanTextViewCustom txvLayoutTimeSpace12;
    private FontsanTextViewCustom txvLayoutTimeMinuts12;
    private Intent intent;
    private String HourShow;
    private CustomTextFontIOS tvFormatTime;

    /*AD*/
    private AdsUtility adsUtility;
    private NativeExpressAdView mAdsNativeExpressAdView;
    private VideoController mVideoController;
    /*END*/

    private void findViews() {
        // Must run after setContentView, since every lookup searches the inflated layout; it also
        // wires the four preview rows to onClick and sets up the ad.
        lnEnable = (RelativeLayout) findViewById(R.id.ln_enable);
        tvFormatTime = (CustomTextFontIOS) findViewById(R.id.tv_formatTime);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        lnlInforDay12hAM = (LinearLayout) findViewById(R.id.lnl_inforDay12hAM);
        txvLayoutTimeHour12hAM = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeHour12hAM);
        txv_layout_unlock_am12h = (FontsanTextViewCustom) findViewById(R.id.txv_layout_unlock_am12h);
        txvLayoutTimeSpace12hAM = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeSpace12hAM);
        txvLayoutTimeMinuts12hAM = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeMinuts12hAM);
        txvLayoutUnlockAm12hAM = (FontsanTextViewCustom) findViewById(R.id.txv_layout_unlock_am12hAM);
        lnl_inforDayAM12h = (LinearLayout) findViewById(R.id.lnl_inforDayAM12h);
        txvLayoutTimeHour12h = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeHour12h);
        txvLayoutTimeSpace12h = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeSpace12h);
        txvLayoutTimeMinuts12h = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeMinuts12h);
        lnlInforDay24hAM = (LinearLayout) findViewById(R.id.lnl_inforDay24hAM);
        txvLayoutTimeHour24hAM = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeHour24hAM);
        txvLayoutTimeSpace24hAM = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeSpace24hAM);
        txvLayoutTimeMinuts24hAM = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeMinuts24hAM);
        txvLayoutUnlockAm24hAM = (FontsanTextViewCustom) findViewById(R.id.txv_layout_unlock_am24hAM);
        lnlInforDay12 = (LinearLayout) findViewById(R.id.lnl_inforDay12);
        txvLayoutUnlockAm12 = (FontsanTextViewCustom) findViewById(R.id.txv_layout_unlock_am12);
        txvLayoutTimeHour12 = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeHour12);
        txvLayoutTimeSpace12 = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeSpace12);
        txvLayoutTimeMinuts12 = (FontsanTextViewCustom) findViewById(R.id.txv_layout_timeMinuts12);
        adsUtility = new AdsUtility(this);
        lnlInforDay12hAM.setOnClickListener(this);
        lnl_inforDayAM12h.setOnClickListener(this);
        lnlInforDay24hAM.setOnClickListener(this);
        lnlInforDay12.setOnClickListener(this);
        mAdsNativeExpressAdView = (NativeExpressAdView) findViewById(R.id.adsNativeExpressAdView);
        // The ad view's video controller is handed to AdsUtility.native_ads together with the view
        // and the ad unit id.
        mVideoController = this.mAdsNativeExpressAdView.getVideoController();
        adsUtility.native_ads(mAdsNativeExpressAdView, mVideoController, "ca-app-pub-0000000000000000/0000000000");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_select_format_time);
        findViews();
        // The same SAVE file the notification service uses; onClick writes FORMATTIME into it.
        sharedPreferences = getSharedPreferences("SAVE", MODE_PRIVATE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
        // First fill of the previews; later refreshes come from updateTime.
        new InitDataTask().execute();
        IntentFilter timeFilter = new IntentFilter();
        // ACTION_TIME_TICK arrives once a minute and is delivered only to receivers registered in
        // code, like this one, which keeps the previews in step with the clock while the screen is
        // open.
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(updateTime, timeFilter);
    }
    /**
     * Every event starts a new InitDataTask. The receiver stays registered from onCreate until
     * onDestroy, so onDestroy must keep the matching unregisterReceiver call.
     */
    BroadcastReceiver updateTime = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new InitDataTask().execute();
        }
    };

    private void sendMessage() {
        // The broadcast carries only a fixed text extra; the chosen style exists only in
        // FORMATTIME, which is written just before each call.
        Intent intent = new Intent("setFormatTime");
        intent.putExtra("message", "This is my message!");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateTime);
    }

    @Override
    public void onClick(View view) {
        // Each row maps to one stored value: lnlInforDay12 to Time_12, lnl_inforDayAM12h to
        // AMTime_12, lnlInforDay12hAM to Time_12AM, lnlInforDay24hAM to Time_24. apply() updates
        // the in-memory preferences before it returns, so a reader of the same preferences sees
        // the new value when the broadcast arrives.
        if (view == lnlInforDay12) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("FORMATTIME", "Time_12");
            editor.apply();
            sendMessage();
        } else if (view == lnl_inforDayAM12h) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("FORMATTIME", "AMTime_12");
            editor.apply();
            sendMessage();
        } else if (view == lnlInforDay12hAM) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("FORMATTIME", "Time_12AM");
            editor.apply();
            sendMessage();
        } else if (view == lnlInforDay24hAM) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("FORMATTIME", "Time_24");
            editor.apply();
            sendMessage();
        }
    }

    private class InitDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        private String strAM;
        private String strDAY_OF_MONTH;


        private String hour24h;
        private String hour12h;

        @Override
        protected Void doInBackground(Void... voids) {
            // The day of month is padded to two digits, e.g. 3 becomes 03.
            Calendar calendar = Calendar.getInstance();
            strDAY_OF_MONTH = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            if (strDAY_OF_MONTH.length() < 2) {
                strDAY_OF_MONTH = "0" + strDAY_OF_MONTH;
            }

            Date date_24h = new Date();
            // Both H and h give hours without padding: at 21:05 the 24-hour string is 21:05 and
            // the 12-hour string is 9:05. Locale.US keeps the digits ASCII and the marker AM or
            // PM.
            SimpleDateFormat readableFormat_24h = new SimpleDateFormat("H:mm", Locale.US);
            hour24h = readableFormat_24h.format(date_24h);
            Date date_12h = new Date();
            SimpleDateFormat readableFormat_12h = new SimpleDateFormat("h:mm", Locale.US);
            hour12h = readableFormat_12h.format(date_12h);

            // The marker comes from the same Date as the 12-hour string, so the two agree even at
            // an hour boundary.
            SimpleDateFormat readableFormatam12h = new SimpleDateFormat("a", Locale.US);
            strAM = readableFormatam12h.format(date_12h);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The Handler is created on the main thread here, so its post runs there. The inner
            // Thread is invoked with run() rather than start(), so its body also executes on the
            // main thread, where the views may be touched.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //time_12h
                            String[] arrTime = hour12h.split(":");
                            String strH = arrTime[0];
                            if (strH.length() < 2) {
                                strH = "0" + strH;
                            }
                            String strM = arrTime[1];
                            if (strM.length() < 2) {
                                strM = "0" + strM;
                            }
                            setTime12h(strH, strM, String.valueOf(strAM));

                            //time_24h
                            String[] arrTime24 = hour24h.split(":");
                            String strH24 = arrTime24[0];
                            if (strH24.length() < 2) {
                                strH24 = "0" + strH24;
                            }
                            String strM24 = arrTime24[1];
                            if (strM24.length() < 2) {
                                strM24 = "0" + strM24;
                            }
                            // The 24-hour preview also receives the AM/PM marker and shows it in
                            // its own label.
                            setTime24h(strH24, strM24, String.valueOf(strAM));
                        }
                    }).run();
                }
            });
        }
    }

    /**
     * Writes the same hour, minutes and marker into the three 12-hour previews; the two previews
     * whose separator views are set here get a colon.
     */
    private void setTime12h(String Hour, String minutes, String AmPm) {
        txvLayoutTimeHour12hAM.setText(Hour);
        txvLayoutTimeMinuts12hAM.setText(minutes);
        txvLayoutUnlockAm12hAM.setText(String.valueOf(AmPm));

        txvLayoutTimeHour12h.setText(Hour);
        txvLayoutTimeSpace12h.setText(":");
        txvLayoutTimeMinuts12h.setText(minutes);
        txv_layout_unlock_am12h.setText(String.valueOf(AmPm));


        txvLayoutUnlockAm12.setText(String.valueOf(AmPm));
        txvLayoutTimeHour12.setText(Hour);
        txvLayoutTimeSpace12.setText(":");
        txvLayoutTimeMinuts12.setText(minutes);
    }

    /**
     * Fills the single 24-hour preview.
     */
    private void setTime24h(String Hour, String minutes, String AmPm) {
        txvLayoutTimeHour24hAM.setText(Hour);
        txvLayoutTimeSpace24hAM.setText(":");
        txvLayoutTimeMinuts24hAM.setText(minutes);
        txvLayoutUnlockAm24hAM.setText(String.valueOf(AmPm));
    }
}
