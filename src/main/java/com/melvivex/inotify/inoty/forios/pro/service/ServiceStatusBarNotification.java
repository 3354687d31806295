/*
 * Draws a custom status bar as an overlay window across the top of the screen and lets the user
 * pull it down into a full-height panel with notification pages, an app search grid and a row of
 * quick controls. onCreate builds the window through createNoti and findViewId, then registers
 * system receivers for battery, charging, network, airplane mode, Bluetooth and time; findViewId
 * also registers local receivers that apply setting changes sent from elsewhere in the app.
 * onStartCommand asks the notification listener for the current list, which NotificationReceiver
 * turns into ViewPager pages, and taps recorded by eventClickCallBack go back to the listener as
 * clear commands when the panel closes. The window height is switched between strip height and
 * full screen by onTouch, the panel slide listener and the search focus listener, all through the
 * shared params object. Stored values in the "SAVE" preferences set the first look, and onDestroy
 * undoes the registrations and removes both overlay windows.
 */
package com.melvivex.inotify.inoty.forios.pro.service;

import android.app.Service;
import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Toast;

import com.melvivex.inotify.inoty.forios.pro.R;
import com.melvivex.inotify.inoty.forios.pro.adapters.SearchAppInstallAdapteriNotyPro;
import com.melvivex.inotify.inoty.forios.pro.adapters.ViewPagerAdapterSeviceiNotyPro;
import com.melvivex.inotify.inoty.forios.pro.adapters.myInoty_ListControlAdapter;
import com.melvivex.inotify.inoty.forios.pro.callbacks.EventClickCallBack;
import com.melvivex.inotify.inoty.forios.pro.callbacks.ItemControlClickCallback;
import com.melvivex.inotify.inoty.forios.pro.customviews.BlurBackground;
import com.melvivex.inotify.inoty.forios.pro.libs.ToolbarPanelLayout;
import com.melvivex.inotify.inoty.forios.pro.libs.ToolbarPanelListener;
import com.melvivex.inotify.inoty.forios.pro.models.ItemAppModel;
import com.melvivex.inotify.inoty.forios.pro.models.ItemControlModel;
import com.melvivex.inotify.inoty.forios.pro.models.NotiRemoveModel;
import com.melvivex.inotify.inoty.forios.pro.models.NotifiModel;
import com.melvivex.inotify.inoty.forios.pro.ultilty.ConstandiNotyPro;
import com.melvivex.inotify.inoty.forios.pro.ultilty.PreferencespManager;
import com.melvivex.inotify.inoty.forios.pro.ultilty.TextRegularTextView;
import com.melvivex.inotify.inoty.forios.pro.ultilty.UltilControliNotyPro;
import com.melvivex.inotify.inoty.forios.pro.ultilty.UtilityiNotyPro;

import it.sephiroth.android.library.widget.HListView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The touch listener is attached only to rltStatus; of the gesture callbacks, only onFling acts,
 * opening the panel, and the rest return false or do nothing.
 */
public class ServiceStatusBarNotification extends Service implements View.OnTouchListener, GestureDetector.OnGestureListener {

    /**
     * Private "SAVE" preferences read for every stored setting here; the night mode toggle passes
     * it to savePreBoolean to store its choice.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Time strings written by InitDataTask.doInBackground on a worker thread; HourShow and strAM
     * feed the clock views in its onPostExecute.
     */
    private String strDAY_OF_MONTH;
    private String strHour, strAM;
    private String HourShow, MonthShow, DayShow;
    private TextRegularTextView tv_mobi, txv_layout_timeHour, txv_layout_timeMinuts, txv_layout_timeSpace, txv_layout_unlock_am, txv_layout_unlock_amleft, tv_batter, tv3G, tv_cancel;
    private ImageView img_wifi, img_batter, img_bluetooth, img_plane, img_blur, img_charging, imgWave, imgSlide;
    private LinearLayout ln_battery;
    /**
     * Format key read from FORMATTIME on each InitDataTask run, Time_24 by default; onPostExecute
     * checks it again to place the AM/PM label.
     */
    private String formatTime = "";
    private SearchView searchView_apps;
    /**
     * arrAppInstall is the grid adapter's list and is cleared and refilled in place by the search
     * listeners; arrAppInstallAttach is the full list they filter from.
     */
    private ArrayList<ItemAppModel> arrAppInstall;
    private ArrayList<ItemAppModel> arrAppInstallAttach;
    private GridView gr_search_app;
    private BlurBackground blurringView;
    private ToolbarPanelLayout sliding_down_toolbar_layout;
    private SearchAppInstallAdapteriNotyPro searchAppInstallAdapter;
    private PreferencespManager preferencespMng;
    private UltilControliNotyPro ultilControl;
    /**
     * rltContent is the visible status strip, rltStatus the touch area that opens the panel, and
     * panel the sliding content below the strip.
     */
    private RelativeLayout rltContent, panel, rltStatus;
    /**
     * Kept so onDestroy can stop the signal listener on the same TelephonyManager it was
     * registered with.
     */
    private TelephonyManager Tel;
    private List<String> listBg;
    private MyPhoneStateListener MyListener;
    private HListView hlControl;
    private List<ItemControlModel> listControl;
    private myInoty_ListControlAdapter listControlAdapter;
    /**
     * Static, so the one Camera is shared by every instance of this service until startFlashLight
     * turns the torch off and releases it.
     */
    private static Camera camera;
    private boolean hasFlash;
    private boolean isFlashOn;
    /**
     * Strip height in pixels, set in createNoti from 25 dp and used for the window, strip, status
     * row and panel padding.
     */
    int statusBarHeight;
    int screenHeight;
    private ViewPager viewPager;
    /**
     * Root of the main overlay window; params holds its window layout and is changed in place and
     * reapplied with updateViewLayout.
     */
    private RelativeLayout view;
    private boolean panelShow;
    private ViewPagerAdapterSeviceiNotyPro viewPagerAdapterSevice;
    private ArrayList<NotifiModel> modelList;
    /**
     * Pending removal state: eventClickCallBack sets isDeleteNoty and either sets clearNoti to the
     * clear-all key or queues entries in listNotiDelete; hideMoreLayout sends them and resets the
     * flag.
     */
    private String clearNoti = "";
    private boolean isDeleteNoty;
    private NotificationReceiver nReceiver;
    private RelativeLayout layoutStatusbar;
    private ArrayList<NotiRemoveModel> listNotiDelete = new ArrayList<>();
    static Camera.Parameters paramsCamera;
    private WindowManager manager;
    private WindowManager.LayoutParams params, paramsStatus;
    private WindowManager.LayoutParams paramsAddCheckScreen = null;
    /**
     * The one-pixel probe window from addView_1Height, kept so onDestroy can remove it.
     */
    private View viewCheckScreen;
    /**
     * Set to the touch-down y in onTouch.
     */
    private float yStart = 0;

    /**
     * Builds the overlay before registering receivers because registering for
     * ACTION_BATTERY_CHANGED hands over the last sticky battery intent at once, and
     * mBatInfoReceiver writes to views bound in findViewId.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.sharedPreferences = getSharedPreferences("SAVE", MODE_PRIVATE);
        // onTouch feeds every touch on the status row to this detector so a fling also opens the
        // panel.
        this.mDetector = new GestureDetectorCompat(this, this);
        createNoti();
        // Used by the quick control callbacks to read and change wifi, Bluetooth, silent mode and
        // rotation.
        ultilControl = new UltilControliNotyPro(this);
        preferencespMng = new PreferencespManager(this);

        // All registrations share one try, so an exception from any of them skips the ones after
        // it and is only printed.
        try {
            registerReceiver(this.mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            registerReceiver(this.ChargingOnReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
            registerReceiver(this.ChargingOffReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));

            // Both connectivity changes and wifi on/off changes go to StrengthWifi, which redraws
            // the wifi icon and the network label.
            final IntentFilter networkFilter = new IntentFilter();
            networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            registerReceiver(StrengthWifi, networkFilter);

            registerReceiver(ActionAirPlane, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
            registerReceiver(mReceiverBlutooth, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

            // ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in
            // code; timezone and manual time changes also redraw the clock.
            IntentFilter timeFilter = new IntentFilter();
            timeFilter.addAction(Intent.ACTION_TIME_TICK);
            timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
            registerReceiver(updateTime, timeFilter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the main overlay window at strip height, binds its views, adds the probe window and
     * installs the slide listener that shrinks the window again when the panel closes.
     */
    private void createNoti() {
        // 25 dp converted to pixels and rounded up; for example a density of 2.625 gives 65.625,
        // so 66 px.
        this.statusBarHeight = (int) Math.ceil(25 * getResources().getDisplayMetrics().density);
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; its layout in the window comes from params when addView
        // attaches it.
        this.view = (RelativeLayout) layoutInflater.inflate(R.layout.layout_noty_main, null);
        this.manager = ((WindowManager) getSystemService(WINDOW_SERVICE));
        this.params = new WindowManager.LayoutParams();
        this.params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Starts at strip height so only the top strip catches touches and the rest of the screen
        // stays usable; touch-down and search focus grow it to MATCH_PARENT.
        this.params.height = statusBarHeight;
        // A system window type, so the service can draw above other apps without an activity.
        this.params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        this.params.flags = 264168;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;

        this.params.gravity = Gravity.TOP;
        this.params.format = PixelFormat.TRANSLUCENT;
        // Attached before the views are bound; findViewId later sets the strip and status row
        // heights to match this window.
        this.manager.addView(this.view, params);
        findViewId();

        // The probe is added after the main window, so removing it in onDestroy happens
        // independently of the main view.
        addView_1Height();

        sliding_down_toolbar_layout.setToolbarPanelListener(new ToolbarPanelListener() {
            @Override
            public void onPanelSlide(RelativeLayout rlt, View panelView, float slideOffset) {
                // Exactly 0 means fully closed: the window shrinks back to strip height so touches
                // below it reach other apps, the search is reset to the pages, and hideMoreLayout
                // sends any queued notification removals.
                if (slideOffset == 0) {
                    rlt.setBackgroundColor(Color.TRANSPARENT);
                    params.height = statusBarHeight;
                    manager.updateViewLayout(view, params);
                    imgSlide.setVisibility(View.GONE);
                    panelShow = false;
                    viewPager.setVisibility(View.VISIBLE);
                    searchView_apps.clearFocus();
                    gr_search_app.setVisibility(View.GONE);
                    tv_cancel.setVisibility(View.GONE);
                    hideMoreLayout();
                } else if (slideOffset > 0.80f) {
                    imgSlide.setVisibility(View.VISIBLE);
                    panelShow = true;
                }
            }

            @Override
            public void onPanelOpened(RelativeLayout rlt, View panelView) {

                // The slide handle stays visible while the panel is open and is hidden again when
                // it closes.
                imgSlide.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPanelClosed(RelativeLayout rlt, View panelView) {
                imgSlide.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Created in onCreate with this service as its listener.
     */
    private GestureDetectorCompat mDetector;

    /**
     * Adds a one pixel wide full height view whose screen offset shows whether the system status bar is visible.
     */
    private void addView_1Height() {
        // One pixel wide so it covers no content, full height, and not focusable so it takes no
        // key input; START and TOP pin it to the top-left corner.
        paramsAddCheckScreen = new WindowManager.LayoutParams(1, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // This local shadows the view field; viewCheckScreen keeps it so onDestroy can remove the
        // probe.
        final View view = new View(this);
        viewCheckScreen = view;
        paramsAddCheckScreen.gravity = Gravity.START | Gravity.TOP;
        view.setLayoutParams(paramsAddCheckScreen);

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after each layout of the probe; a nonzero screen y shows the custom strip
                // and, when CONTROL_NOW is set, broadcasts show_smartcontrol, while a y of 0 hides
                // the strip and sends hide_smartcontrol.
                if (getOffsetY(view) != 0) {
                    if (sharedPreferences.getBoolean("CONTROL_NOW", false)) {
                        show_smartcontrol();
                    }
                    rltContent.setVisibility(View.VISIBLE);
                } else {
                    if (sharedPreferences.getBoolean("CONTROL_NOW", false)) {
                        hide_smartcontrol();
                    }
                    rltContent.setVisibility(View.GONE);
                }

            }
        });
        // Added after the layout listener is set, so the first layout of the probe is already
        // reported.
        manager.addView(view, paramsAddCheckScreen);
    }

    /**
     * Sends through LocalBroadcastManager, so only receivers registered in this process for
     * "hide_smartcontrol" get it; show_smartcontrol below works the same way for its action.
     */
    private void hide_smartcontrol() {
        Intent intent = new Intent("hide_smartcontrol");
        intent.putExtra("message", "This is my message!");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void show_smartcontrol() {
        Intent intent = new Intent("show_smartcontrol");
        intent.putExtra("message", "This is my message!");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * getLocationOnScreen fills x then y in pixels, so index 1 is the view's top edge on screen.
     */
    public int getOffsetY(View view) {
        int[] mOffset = new int[2];
        view.getLocationOnScreen(mOffset);
        return mOffset[1];
    }

    /**
     * Every event goes to the detector first so a fling can open the panel. Returning true
     * consumes the whole gesture from rltStatus, so the move and up events keep coming here too.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.mDetector.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                break;
            // Touch-down has no break and falls into the move case, which only breaks.
            case MotionEvent.ACTION_DOWN:
                yStart = event.getY();
                rltStatus.setBackgroundColor(Color.parseColor("#cccccc"));
                // The window must be full height before openPanel, since the panel can only draw
                // inside the window's bounds.
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                manager.updateViewLayout(view, params);
                imgSlide.setVisibility(View.VISIBLE);
                sliding_down_toolbar_layout.openPanel();
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Runs on every start, including restarts after the system kills the sticky service; the
     * intent is never read, so a null intent on restart is handled.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String notificationListenerString = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        // The secure setting lists the enabled notification listener components; if this package
        // is not among them, no request is sent and the pages keep whatever adapter they have.
        if (notificationListenerString != null && notificationListenerString.contains(getPackageName())) {
            // A sticky service gets a start command more than once; the receiver of an earlier one goes.
            if (this.nReceiver != null) unregisterReceiver(this.nReceiver);
            this.nReceiver = new NotificationReceiver();
            // The receiver is registered before the request broadcast below so that the listener's
            // reply with the current notification list can be received. Only this app can send to it.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.noti.NOTIFICATION_LISTENER_SERVICE_iNotyFull_Free");
            registerReceiver(this.nReceiver, filter, ConstandiNotyPro.NOTIFICATION_LIST_PERMISSION, null);

            Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE_iNotyFull_Free");
            // setPackage limits delivery of the request to receivers in this app.
            i.setPackage(getPackageName());
            // The command extra asks the listener for its current list; hideMoreLayout uses the
            // same action and key with the clear commands.
            i.putExtra("comman_notify0s9", "list_notify0s9");
            sendBroadcast(i);
        }
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again.
        return START_STICKY;
    }

    /**
     * The listener is kept in MyListener so onDestroy can unregister the same object with
     * LISTEN_NONE.
     */
    private void getSignalStrengths() {
        this.MyListener = new MyPhoneStateListener();

        this.Tel = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
        this.Tel.listen(this.MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * Passing a null receiver only returns the last sticky battery intent and registers nothing.
     * Missing extras read as -1, which matches no status or plug type, so the result is then
     * false; a full battery on AC is still reported as plugged in through isAC.
     */
    private boolean isPhonePluggedIn(Context context) {
        boolean isAC = false;
        boolean isUSB = false;

        //check charging
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int statusBattery = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean charging = statusBattery == BatteryManager.BATTERY_STATUS_CHARGING;

        int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        isAC = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
        isUSB = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;

        return charging || isAC || isUSB;

    }

    /**
     * Maps the radio's network type to a label: listed 2G types give "2G", LTE gives "4G", the
     * listed UMTS, EVDO, HSPA and eHRPD types give "3G", and any other value, such as an unknown
     * type, leaves the empty string.
     */
    private String getNetworkType(Context context) {
        String TNetType = "";
        TelephonyManager mTelephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);

        int networkType = mTelephonyManager.getNetworkType();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                TNetType = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE: //13
                TNetType = "4G";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS: //3
                TNetType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0: //5
                TNetType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A: //6
                TNetType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA: //8
                TNetType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA: //9
                TNetType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA: //10
                TNetType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B: //12
                TNetType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:  //14
                TNetType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:  //15
                TNetType = "3G";
                break;
        }
        return TNetType;
    }

    /**
     * Wifi is tested first, so when both networks are available no mobile label shows; isAvailable
     * reports whether a network is possible, not whether it is connected.
     */
    private void checkConnectionStatus() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (wifi.isAvailable()) {
            tv3G.setVisibility(View.GONE);
        } else if (mobile.isAvailable()) {
            tv3G.setVisibility(View.VISIBLE);
            tv3G.setText(getNetworkType(this));
        } else {
            tv3G.setVisibility(View.GONE);
        }

    }

    /**
     * Each call builds a new task because an AsyncTask can be executed only once.
     */
    private void setTime() {
        new InitDataTask().execute();
    }

    /**
     * Binds the overlay's views, loads the app list and quick controls, registers the local
     * setting receivers and applies every stored setting; this.view must already be inflated.
     */
    private void findViewId() {
        imgWave = (ImageView) this.view.findViewById(R.id.wave);
        img_wifi = (ImageView) this.view.findViewById(R.id.img_wifi);
        tv3G = (TextRegularTextView) this.view.findViewById(R.id.tv3G);
        txv_layout_timeHour = (TextRegularTextView) this.view.findViewById(R.id.txv_layout_timeHour);
        txv_layout_timeMinuts = (TextRegularTextView) this.view.findViewById(R.id.txv_layout_timeMinuts);
        txv_layout_timeSpace = (TextRegularTextView) this.view.findViewById(R.id.txv_layout_timeSpace);
        txv_layout_unlock_am = (TextRegularTextView) this.view.findViewById(R.id.txv_layout_unlock_am);
        txv_layout_unlock_amleft = (TextRegularTextView) this.view.findViewById(R.id.txv_layout_unlock_amleft);
        img_batter = (ImageView) this.view.findViewById(R.id.img_batter);
        img_bluetooth = (ImageView) this.view.findViewById(R.id.img_bluetooth);
        sliding_down_toolbar_layout = (ToolbarPanelLayout) this.view.findViewById(R.id.sliding_down_toolbar_layout);
        img_plane = (ImageView) this.view.findViewById(R.id.img_plane);
        img_charging = (ImageView) this.view.findViewById(R.id.img_charging);
        tv_mobi = (TextRegularTextView) this.view.findViewById(R.id.tv_mobi);
        tv_batter = (TextRegularTextView) this.view.findViewById(R.id.tv_batter);
        ln_battery = (LinearLayout) this.view.findViewById(R.id.ln_battery);
        viewPager = (ViewPager) this.view.findViewById(R.id.viewPager);
        searchView_apps = (SearchView) this.view.findViewById(R.id.searchView_apps);
        gr_search_app = (GridView) this.view.findViewById(R.id.gr_search_app);
        img_blur = (ImageView) this.view.findViewById(R.id.img_blur);
        rltContent = (RelativeLayout) this.view.findViewById(R.id.rltContent);
        imgSlide = (ImageView) this.view.findViewById(R.id.imgSlide);
        tv_cancel = (TextRegularTextView) this.view.findViewById(R.id.tv_cancel);
        panel = (RelativeLayout) this.view.findViewById(R.id.panel);
        rltStatus = (RelativeLayout) this.view.findViewById(R.id.rltStatus);
        blurringView = (BlurBackground) this.view.findViewById(R.id.blurring_view);
        this.hlControl = ((HListView) this.view.findViewById(R.id.lvControl));
        // Asset names used as bundled backgrounds; the BACKGROUND preference is an index into this
        // list.
        this.listBg = UtilityiNotyPro.getImageFromAssert(this, "large_wallpaper");

        this.arrAppInstall = UtilityiNotyPro.load(this);
        this.arrAppInstallAttach = UtilityiNotyPro.load(this);
        this.searchAppInstallAdapter = new SearchAppInstallAdapteriNotyPro(this.arrAppInstall, this);
        this.gr_search_app.setAdapter(this.searchAppInstallAdapter);

        this.modelList = new ArrayList<>();

        // The control list is built off the main thread and the adapter is only set in
        // onPostExecute, so listControlAdapter stays null until then.
        new ListControlTask().execute();

        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int index) {
            }
        });

        // Local receivers, one per action: visibility of signal and battery, carrier name, closing
        // the panel, background, strip color, time format, text color, font, font size and the
        // quick control row.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("custom-event-name"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiverCustomName, new IntentFilter("custom_name"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mCloseNotificationReceiver, new IntentFilter("closePanel"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mChangBackground, new IntentFilter("changeBackground"));
        LocalBroadcastManager.getInstance(this).registerReceiver(setStatusColor, new IntentFilter("setColorStatusBar"));
        LocalBroadcastManager.getInstance(this).registerReceiver(setFormatTime, new IntentFilter("setFormatTime"));
        LocalBroadcastManager.getInstance(this).registerReceiver(setColorTextStatusBar, new IntentFilter("setColorTextStatusBar"));
        LocalBroadcastManager.getInstance(this).registerReceiver(setFontTextStatusBar, new IntentFilter("setFontTextStatusBar"));
        LocalBroadcastManager.getInstance(this).registerReceiver(setFontSize, new IntentFilter("setFontSize"));
        LocalBroadcastManager.getInstance(this).registerReceiver(hideListControl, new IntentFilter("hideListControl"));
        // The listener asks for the top row before it starts this service, so the stored choice
        // is applied here too.
        if (sharedPreferences.getBoolean("CONTROL_NOW", false) && sharedPreferences.getString("position_smartcontrol", "top").equalsIgnoreCase("top")) {
            // Shows the control row at start only when CONTROL_NOW is on and position_smartcontrol
            // is "top", the default; otherwise the row keeps its layout visibility until
            // hideListControl changes it.
            hlControl.setVisibility(View.VISIBLE);
        }

        // These read stored preferences once at start; the local receivers apply later changes,
        // most of them from broadcast extras instead of preferences.
        setVisility();
        setNameMobi();
        setTime();

        setClorFontText();
        setFontText();
        setSizeText();
        getSignalStrengths();

        // Charging state is read here because ACTION_POWER_CONNECTED only fires on a change and
        // would not report a phone already plugged in.
        if (isPhonePluggedIn(this)) {
            this.img_charging.setVisibility(View.VISIBLE);
            this.img_batter.setImageResource(R.drawable.inoty_battery_fill_charging);
        }
        // Sets the network label now, before the first connectivity broadcast arrives.
        checkConnectionStatus();

        // The blur view draws a blurred copy of img_blur, so the background is set on img_blur
        // below.
        blurringView.setBlurredView(img_blur);

        // Background order: a bundled asset when setbackground is on, with the stored index
        // (default 0) and radius (default 1); else a gallery image with radius 2; else the system
        // wallpaper.
        if (this.sharedPreferences.getBoolean("setbackground", false)) {
            int backgroundIndex = this.sharedPreferences.getInt("BACKGROUND", 0);
            int blurRadius = this.sharedPreferences.getInt("blur_radius", 1);
            img_blur.setImageBitmap(UtilityiNotyPro.getBitmapFromAsset(this, this.listBg.get(backgroundIndex)));
            blurringView.setBlurRadius(blurRadius);
        } else if (this.sharedPreferences.getBoolean("set_background_gallery", false)) {
            img_blur.setImageURI(Uri.parse(this.sharedPreferences.getString("link_background", "")));
            blurringView.setBlurRadius(2);
        } else {
            // If getting the wallpaper throws NullPointerException, a bundled demo background is
            // used instead and the trace is printed.
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            try {
                Drawable wallpaperDrawable = wallpaperManager.getDrawable();
                img_blur.setBackground(wallpaperDrawable);
            } catch (NullPointerException e) {

                Drawable wallpaperDrawable = getResources().getDrawable(R.drawable.inoty_bg_demo);
                img_blur.setBackground(wallpaperDrawable);
                e.printStackTrace();
            }
        }

        // Strip color from SETSTATUSBAR, black by default; setStatusColor later changes it from a
        // broadcast extra.
        int color = this.sharedPreferences.getInt("SETSTATUSBAR", Color.BLACK);
        rltContent.setBackgroundColor(color);

        // Only rltStatus forwards touches to onTouch; other views handle their own.
        rltStatus.setOnTouchListener(this);
        rltContent.getLayoutParams().height = statusBarHeight;
        // The status row is made taller than the strip, so a touch just below the strip still
        // opens the panel.
        rltStatus.getLayoutParams().height = statusBarHeight + UtilityiNotyPro.pxToDip(this, 20);
        // Top padding of one strip height keeps the panel content below the strip.
        panel.setPadding(0, this.statusBarHeight, 0, 0);
        gr_search_app.setVisibility(View.GONE);
        searchView_apps.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the window grows to full height, the pages give way to the app grid,
                // and the keyboard is shown; on losing focus the pages return and the cancel label
                // fades out, but params.height is left as it is until the panel closes.
                if (hasFocus) {
                    params.flags = 1000;
                    params.gravity = Gravity.TOP;
                    params.format = PixelFormat.TRANSLUCENT;
                    params.height = WindowManager.LayoutParams.MATCH_PARENT;
                    viewPager.setVisibility(View.GONE);
                    gr_search_app.setVisibility(View.VISIBLE);
                    manager.updateViewLayout(view, params);
                    UtilityiNotyPro.showKeyboard(ServiceStatusBarNotification.this, searchView_apps);

                } else {
                    params.flags = 1000;
                    params.gravity = Gravity.TOP;
                    params.format = PixelFormat.TRANSLUCENT;
                    viewPager.setVisibility(View.VISIBLE);
                    manager.updateViewLayout(view, params);
                    gr_search_app.setVisibility(View.GONE);
                    tv_cancel.setAnimation(AnimationUtils.loadAnimation(ServiceStatusBarNotification.this, R.anim.abc_fade_out));
                    tv_cancel.setVisibility(View.GONE);
                }
            }
        });

        // Clearing focus runs the focus listener's else branch, which brings back the pages.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView_apps.clearFocus();
            }
        });
        searchView_apps.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filters a case-insensitive substring in the default locale; for example "ma"
                // keeps "Maps" and "Gmail". An empty submitted query leaves the grid list empty
                // and switches back to the pages if they were hidden.
                String charText = query.toLowerCase(Locale.getDefault());
                ArrayList<ItemAppModel> arrApp = new ArrayList<>();
                arrApp.addAll(arrAppInstallAttach);

                arrAppInstall.clear();
                if (query.equalsIgnoreCase("")) {
                    if (viewPager.getVisibility() == View.GONE) {
                        viewPager.setVisibility(View.VISIBLE);
                        gr_search_app.setVisibility(View.GONE);
                    }
                } else {

                    for (ItemAppModel itemApp : arrApp) {
                        if (itemApp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                            arrAppInstall.add(itemApp);
                        }
                    }
                }
                searchAppInstallAdapter.notifyDataSetChanged();
                // Returning false lets the SearchView also run its own handling of the event.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                tv_cancel.setAnimation(AnimationUtils.loadAnimation(ServiceStatusBarNotification.this, R.anim.abc_fade_in));
                tv_cancel.setVisibility(View.VISIBLE);

                String charText = newText.toLowerCase(Locale.getDefault());
                ArrayList<ItemAppModel> arrApp = new ArrayList<>();
                arrApp.addAll(arrAppInstallAttach);

                arrAppInstall.clear();
                if (newText.equalsIgnoreCase("")) {
                    arrAppInstall.addAll(arrAppInstallAttach);
                } else {
                    for (ItemAppModel itemApp : arrApp) {
                        if (itemApp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                            arrAppInstall.add(itemApp);
                        }
                    }
                }
                searchAppInstallAdapter.notifyDataSetChanged();
                return false;
            }

        });
        // Any touch expands the search view, and returning true stops the SearchView from handling
        // the touch itself.
        searchView_apps.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchView_apps.onActionViewExpanded();
                return true;
            }
        });
    }

    /**
     * Loads the font from assets/fonts/ named by SET_FONT_TEXT_STATUSBAR, default "fontsan.otf",
     * and applies it to all eight text views; createFromAsset throws if the file is not there.
     */
    private void setFontText() {
        Typeface type;
        type = Typeface.createFromAsset(getAssets(), "fonts/" + this.sharedPreferences.getString("SET_FONT_TEXT_STATUSBAR", "fontsan.otf"));
        tv_mobi.setTypeface(type);
        tv_batter.setTypeface(type);
        tv3G.setTypeface(type);
        txv_layout_timeHour.setTypeface(type);
        txv_layout_timeMinuts.setTypeface(type);
        txv_layout_timeSpace.setTypeface(type);
        txv_layout_unlock_amleft.setTypeface(type);
        txv_layout_unlock_am.setTypeface(type);
    }

    /**
     * One stored color, white by default, tints the text views and the wifi, battery, charging,
     * Bluetooth, signal and airplane icons.
     */
    private void setClorFontText() {
        int colorSet = this.sharedPreferences.getInt("SET_COLOR_TEXT_STATUSBAR", Color.WHITE);
        tv_mobi.setTextColor(colorSet);
        txv_layout_timeHour.setTextColor(this.sharedPreferences.getInt("SET_COLOR_TEXT_STATUSBAR", Color.WHITE));
        txv_layout_timeMinuts.setTextColor(this.sharedPreferences.getInt("SET_COLOR_TEXT_STATUSBAR", Color.WHITE));
        txv_layout_timeSpace.setTextColor(this.sharedPreferences.getInt("SET_COLOR_TEXT_STATUSBAR", Color.WHITE));
        txv_layout_unlock_amleft.setTextColor(this.sharedPreferences.getInt("SET_COLOR_TEXT_STATUSBAR", Color.WHITE));
        txv_layout_unlock_am.setTextColor(this.sharedPreferences.getInt("SET_COLOR_TEXT_STATUSBAR", Color.WHITE));
        tv_batter.setTextColor(colorSet);
        img_wifi.setColorFilter(colorSet);

        img_batter.setColorFilter(colorSet);
        img_charging.setColorFilter(colorSet);
        img_bluetooth.setColorFilter(colorSet);
        tv3G.setTextColor(colorSet);
        imgWave.setColorFilter(colorSet);
        img_plane.setColorFilter(colorSet);
    }

    /**
     * Text size in sp from font_size, 13 by default; the setFontSize receiver uses 10 when its
     * extra is missing.
     */
    private void setSizeText() {
        int size = this.sharedPreferences.getInt("font_size", 13);
        tv_mobi.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        txv_layout_timeHour.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        txv_layout_timeMinuts.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        txv_layout_timeSpace.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        txv_layout_unlock_amleft.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        txv_layout_unlock_am.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tv_batter.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tv3G.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Same asset and gallery branches as at start; when neither flag is set, img_blur keeps the
     * image it already has.
     */
    private void changeBackground() {
        if (this.sharedPreferences.getBoolean("setbackground", false)) {
            int backgroundIndex = this.sharedPreferences.getInt("BACKGROUND", 0);
            int blurRadius = this.sharedPreferences.getInt("blur_radius", 1);
            img_blur.setImageBitmap(UtilityiNotyPro.getBitmapFromAsset(this, this.listBg.get(backgroundIndex)));
            blurringView.setBlurRadius(blurRadius);
        } else if (this.sharedPreferences.getBoolean("set_background_gallery", false)) {
            img_blur.setImageURI(Uri.parse(this.sharedPreferences.getString("link_background", "")));
            blurringView.setBlurRadius(2);
        }
    }

    /**
     * The stored MOBINAME defaults to the carrier name from getGSMMobile. A blank stored name with
     * a carrier name shows the carrier; a stored name shows unless the carrier name is a single
     * space; every other case shows the no_sim text.
     */
    private void setNameMobi() {
        String nameMobile = this.sharedPreferences.getString("MOBINAME", UtilityiNotyPro.getGSMMobile(this));
        if (nameMobile.equalsIgnoreCase("") && !UtilityiNotyPro.getGSMMobile(this).equalsIgnoreCase("")) {
            tv_mobi.setText(UtilityiNotyPro.getGSMMobile(this));
        } else if (!UtilityiNotyPro.getGSMMobile(this).equalsIgnoreCase(" ") && !nameMobile.equalsIgnoreCase("")) {
            tv_mobi.setText(nameMobile);
        } else {
            tv_mobi.setText(getResources().getString(R.string.no_sim));
        }
    }

    /**
     * Closes the panel, then sends the queued removals to the notification listener; a pending
     * clear-all is sent instead of the per-notification list.
     */
    private void hideMoreLayout() {
        this.sliding_down_toolbar_layout.closePanel();

        if (this.isDeleteNoty) {
            this.isDeleteNoty = false;
            if (this.clearNoti.equalsIgnoreCase("clear_all_notify0s9")) {
                this.clearNoti = "";
                Intent clearAllIntent = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE_iNotyFull_Free");
                clearAllIntent.setPackage(getPackageName());
                clearAllIntent.putExtra("comman_notify0s9", "clear_all_notify0s9");
                sendBroadcast(clearAllIntent);
            } else if (listNotiDelete.size() != 0) {
                for (int k = 0; k < listNotiDelete.size(); k++) {
                    Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE_iNotyFull_Free");
                    i.setPackage(getPackageName());
                    i.putExtra("comman_notify0s9", "clear_notify0s9");
                    i.putExtra("packager_notify0s9", listNotiDelete.get(k).getPackageNoti() + "");
                    i.putExtra("tagnotify0s9", listNotiDelete.get(k).getTagNoti() + "");
                    // Before API 21 the removal is identified by the notification id; from API 21
                    // the notification key is sent under the same extra.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        i.putExtra("idNotyRemove", listNotiDelete.get(k).getIdNoti());
                    } else {
                        i.putExtra("idNotyRemove", listNotiDelete.get(k).getKeyNoti());
                    }
                    sendBroadcast(i);
                }
                // The queue is emptied after every removal has been sent.
                listNotiDelete.clear();
            }
        } else {
            return;
        }
    }

    /**
     * SIGNAL, true by default, controls ln_battery; BATTERY, true by default, controls the
     * percentage text; the two are independent.
     */
    private void setVisility() {
        boolean signal = sharedPreferences.getBoolean("SIGNAL", true);
        boolean battery = sharedPreferences.getBoolean("BATTERY", true);
        if (signal) {
            ln_battery.setVisibility(View.VISIBLE);
        } else {
            ln_battery.setVisibility(View.GONE);
        }
        if (battery) {
            tv_batter.setVisibility(View.VISIBLE);
        } else {
            tv_batter.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the level as a percentage and picks an icon by range; for example 47 gives "47%" and
     * pin_50percent. A missing level reads as 0, and a value below 0 or above 100 changes only the
     * text.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            tv_batter.setText(String.valueOf(level).concat("%"));
            if (level >= 0 && level < 5) {
                img_batter.setImageResource(R.drawable.pin_5percent);
            } else if (level >= 5 && level < 10) {
                img_batter.setImageResource(R.drawable.pin_10percent);
            } else if (level >= 10 && level < 20) {
                img_batter.setImageResource(R.drawable.pin_20percent);
            } else if (level >= 20 && level < 30) {
                img_batter.setImageResource(R.drawable.pin_30percent);
            } else if (level >= 30 && level < 40) {
                img_batter.setImageResource(R.drawable.pin_40percent);
            } else if (level >= 40 && level < 50) {
                img_batter.setImageResource(R.drawable.pin_50percent);
            } else if (level >= 50 && level < 60) {
                img_batter.setImageResource(R.drawable.pin_60percent);
            } else if (level >= 60 && level < 70) {
                img_batter.setImageResource(R.drawable.pin_70percent);
            } else if (level >= 70 && level < 80) {
                img_batter.setImageResource(R.drawable.pin_70percent);
            } else if (level >= 80 && level < 90) {
                img_batter.setImageResource(R.drawable.pin_80percent);
            } else if (level >= 90 && level < 100) {
                img_batter.setImageResource(R.drawable.pin_90percent);
            } else if (level == 100) {
                img_batter.setImageResource(R.drawable.inoty_battery_fill);
            }
        }
    };

    private BroadcastReceiver ChargingOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            img_charging.setVisibility(View.VISIBLE);
        }
    };
    private BroadcastReceiver ChargingOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // INVISIBLE keeps the icon's space, so the rest of the strip does not shift when
            // charging stops.
            img_charging.setVisibility(View.INVISIBLE);
        }
    };

    private BroadcastReceiver setStatusColor = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The color comes only from the extra, 0 when missing, and is not stored here.
            rltContent.setBackgroundColor(intent.getIntExtra("color", 0));
        }
    };

    private BroadcastReceiver setFormatTime = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // setTime runs a new InitDataTask, which rereads FORMATTIME.
            setTime();
        }
    };

    private BroadcastReceiver setColorTextStatusBar = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Applies the extra's color, white when missing, to the same views setClorFontText
            // colors.
            tv_mobi.setTextColor(intent.getIntExtra("colorText", Color.WHITE));
            tv_batter.setTextColor(intent.getIntExtra("colorText", Color.WHITE));
            img_wifi.setColorFilter(intent.getIntExtra("colorText", Color.WHITE));
            img_batter.setColorFilter(intent.getIntExtra("colorText", Color.WHITE));
            img_charging.setColorFilter(intent.getIntExtra("colorText", Color.WHITE));
            img_bluetooth.setColorFilter(intent.getIntExtra("colorText", Color.WHITE));
            imgWave.setColorFilter(intent.getIntExtra("colorText", Color.WHITE));
            img_plane.setColorFilter(intent.getIntExtra("colorText", Color.WHITE));
            tv3G.setTextColor(intent.getIntExtra("colorText", Color.WHITE));
            txv_layout_timeHour.setTextColor(intent.getIntExtra("colorText", Color.WHITE));
            txv_layout_unlock_amleft.setTextColor(intent.getIntExtra("colorText", Color.WHITE));
            txv_layout_timeMinuts.setTextColor(intent.getIntExtra("colorText", Color.WHITE));
            txv_layout_timeSpace.setTextColor(intent.getIntExtra("colorText", Color.WHITE));
            txv_layout_unlock_am.setTextColor(intent.getIntExtra("colorText", Color.WHITE));
        }
    };

    private BroadcastReceiver setFontTextStatusBar = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Typeface type;
            // The font file name comes from the nameFont extra and is loaded from assets/fonts/.
            type = Typeface.createFromAsset(getAssets(), "fonts/" + intent.getStringExtra("nameFont"));
            tv_mobi.setTypeface(type);
            txv_layout_timeHour.setTypeface(type);
            txv_layout_timeMinuts.setTypeface(type);
            txv_layout_timeSpace.setTypeface(type);
            txv_layout_unlock_amleft.setTypeface(type);
            txv_layout_unlock_am.setTypeface(type);
            tv_batter.setTypeface(type);
            tv3G.setTypeface(type);
        }
    };

    private BroadcastReceiver setFontSize = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Size in sp from the fontSize extra, 10 when missing.
            int size = intent.getIntExtra("fontSize", 10);
            tv_mobi.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            txv_layout_timeHour.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            txv_layout_timeMinuts.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            txv_layout_timeSpace.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            txv_layout_unlock_amleft.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            txv_layout_unlock_am.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            tv_batter.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            tv3G.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    };

    private BroadcastReceiver StrengthWifi = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The wifi icon is only updated for the scan result whose BSSID matches the connected
            // access point.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(WIFI_SERVICE);
            if (wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                img_wifi.setVisibility(View.VISIBLE);
                tv3G.setVisibility(View.GONE);
                List<ScanResult> results = wifi.getScanResults();
                for (ScanResult result : results) {
                    if (result.BSSID.equals(wifi.getConnectionInfo().getBSSID())) {
                        // Five levels, 0 to 4, so difference steps by 25 up to 100.
                        int level = WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 5);
                        // For example a level of 3 gives 3 * 100 / 4 = 75 and wifi_black_2; level
                        // 0 gives 0, which matches no branch and leaves the icon as it was.
                        int difference = -1;
                        try {
                            difference = level * 100 / 4;
                            if (difference >= 100) {
                                img_wifi.setImageResource(R.drawable.wifi_black_3);
                            } else if (difference >= 75) {
                                img_wifi.setImageResource(R.drawable.wifi_black_2);
                            } else if (difference >= 50) {
                                img_wifi.setImageResource(R.drawable.wifi_black_1);
                            } else if (difference >= 25) {
                                img_wifi.setImageResource(R.drawable.wifi_black_1);
                            }
                        } catch (ArithmeticException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Index 1 must be the wifi entry in the order built by ListControlTask. The
                // sticky state can come before that task has made the row, which then starts off.
                if (listControlAdapter == null) return;
                listControl.set(1, new ItemControlModel(true, R.drawable.wifi_off, R.drawable.wifi_on, 2));
                listControlAdapter.dataChange(listControl);
            } else {
                img_wifi.setVisibility(View.GONE);
                tv3G.setVisibility(View.VISIBLE);
                tv3G.setText(getNetworkType(ServiceStatusBarNotification.this));
                if (listControlAdapter == null) return;
                listControl.set(1, new ItemControlModel(false, R.drawable.wifi_off, R.drawable.wifi_on, 2));
                listControlAdapter.dataChange(listControl);
            }
        }
    };

    private BroadcastReceiver ActionAirPlane = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A nonzero airplane_mode_on value in Settings.Global means airplane mode is on, which
            // shows the plane icon and hides the carrier name.
            if (!(Settings.Global.getInt(context.getContentResolver(), "airplane_mode_on", 0) == 0)) {
                img_plane.setVisibility(View.VISIBLE);
                tv_mobi.setVisibility(View.GONE);
            } else {
                img_plane.setVisibility(View.GONE);
                tv_mobi.setVisibility(View.VISIBLE);
            }
        }
    };
    private final BroadcastReceiver mReceiverBlutooth = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing state extra reads as Integer.MIN_VALUE and returns through the default
            // branch, as do the turning-on and turning-off states.
            if (intent.getAction().equalsIgnoreCase("android.bluetooth.adapter.action.STATE_CHANGED")) {
                int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE);
                switch (state) {
                    default:
                        return;
                    case BluetoothAdapter.STATE_ON:
                        img_bluetooth.setVisibility(View.VISIBLE);
                        // Index 2 must be the Bluetooth entry in the order built by
                        // ListControlTask.
                        listControl.set(2, new ItemControlModel(true, R.drawable.inoty_bluetooth_off, R.drawable.inoty_bluetooth_on, 2));
                        listControlAdapter.dataChange(listControl);
                        return;
                    case BluetoothAdapter.STATE_OFF:
                        img_bluetooth.setVisibility(View.GONE);
                        listControl.set(2, new ItemControlModel(false, R.drawable.inoty_bluetooth_off, R.drawable.inoty_bluetooth_on, 2));
                        listControlAdapter.dataChange(listControl);
                        return;
                }

            }
        }
    };

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reapplies the SIGNAL and BATTERY visibility preferences.
            setVisility();
        }
    };

    private BroadcastReceiver mMessageReceiverCustomName = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rereads MOBINAME and the carrier name.
            setNameMobi();
        }
    };

    private BroadcastReceiver mCloseNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closing from elsewhere also sends any queued notification removals.
            hideMoreLayout();
        }
    };

    private BroadcastReceiver mChangBackground = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rereads the background preferences.
            changeBackground();
        }
    };

    BroadcastReceiver updateTime = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each system time broadcast runs a new task to redraw the clock.
            new InitDataTask().execute();
        }
    };

    /**
     * Unregisters the receivers and the phone listener, frees the camera and removes both windows
     * before the service goes away.
     */
    @Override
    public void onDestroy() {
        // Local receivers are unregistered from the same LocalBroadcastManager that findViewId
        // used.
        LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(this);
        for (BroadcastReceiver receiver : new BroadcastReceiver[]{mMessageReceiver, mMessageReceiverCustomName, mCloseNotificationReceiver,
                mChangBackground, setStatusColor, setFormatTime, setColorTextStatusBar, setFontTextStatusBar, setFontSize, hideListControl}) {
            localBroadcast.unregisterReceiver(receiver);
        }
        // LISTEN_NONE stops signal callbacks that would otherwise keep writing to imgWave.
        Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
        // The static camera is released so the torch turns off and the device camera is free
        // again.
        if (camera != null) {
            camera.release();
            camera = null;
        }
        // The probe window is removed first and the main view last, after every receiver that
        // writes to it is gone.
        manager.removeView(viewCheckScreen);
        unregisterReceiver(this.mBatInfoReceiver);
        unregisterReceiver(this.ChargingOffReceiver);
        unregisterReceiver(this.ChargingOnReceiver);
        unregisterReceiver(this.mReceiverBlutooth);
        unregisterReceiver(this.ActionAirPlane);
        unregisterReceiver(this.StrengthWifi);
        unregisterReceiver(this.nReceiver);
        unregisterReceiver(this.updateTime);
        manager.removeView(view);
        super.onDestroy();
    }

    /**
     * Only started, never bound; null refuses any bind.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    /**
     * A fling in any direction, with any velocity, opens the panel.
     */
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
        sliding_down_toolbar_layout.openPanel();
        return true;
    }

    /**
     * Builds the quick controls in a fixed order: data, wifi, Bluetooth, sound, rotation,
     * flashlight, night mode, settings. Positions 0 to 7 in itemControlClickCallback and the
     * indexes set by the wifi and Bluetooth receivers rely on this order.
     */
    private class ListControlTask extends AsyncTask<Void, Void, List<ItemControlModel>> {
        /**
         * Every entry starts in the off state; the receivers and the click callback replace
         * entries as states change.
         */
        @Override
        protected List<ItemControlModel> doInBackground(Void... params) {
            listControl = new ArrayList<>();
            listControl.add(new ItemControlModel(false, R.drawable.icon_data_connect_off, R.drawable.icon_data_connect_off, 1));
            listControl.add(new ItemControlModel(false, R.drawable.wifi_off, R.drawable.wifi_on, 2));
            listControl.add(new ItemControlModel(false, R.drawable.inoty_bluetooth_off, R.drawable.inoty_bluetooth_on, 3));
            listControl.add(new ItemControlModel(false, R.drawable.sound_off, R.drawable.sound_on, 4));
            listControl.add(new ItemControlModel(false, R.drawable.orientation_off, R.drawable.orientation_on, 5));
            listControl.add(new ItemControlModel(false, R.drawable.inoty_flast_off, R.drawable.inoty_flast_on, 6));
            listControl.add(new ItemControlModel(false, R.drawable.nightmode_off_myinoty, R.drawable.nightmode_on, 7));
            listControl.add(new ItemControlModel(false, R.drawable.icon_setting, R.drawable.icon_setting, 8));
            return listControl;
        }

        @Override
        protected void onPostExecute(List<ItemControlModel> itemControls) {
            // Created on the main thread, since onPostExecute runs there; listControl is the same
            // list doInBackground returned.
            listControlAdapter = new myInoty_ListControlAdapter(listControl, ServiceStatusBarNotification.this, itemControlClickCallback);
            hlControl.setAdapter(listControlAdapter);
            super.onPostExecute(itemControls);
        }
    }

    /**
     * Handles a tap on the control at position. Each toggle sets the new state, then replaces that
     * entry and refreshes the adapter so its icon matches.
     */
    ItemControlClickCallback itemControlClickCallback = new ItemControlClickCallback() {
        @Override
        public void itemControlListenner(int position) {
            if (position == 0) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                sliding_down_toolbar_layout.closePanel();
            } else if (position == 1) {
                // The entry's state is the negation of isWifiEnble read right after the toggle
                // call; Bluetooth, silent mode and rotation below follow the same pattern.
                ultilControl.toggleWiFi(ServiceStatusBarNotification.this, !ultilControl.isWifiEnble(ServiceStatusBarNotification.this));
                listControl.set(1, new ItemControlModel(!ultilControl.isWifiEnble(ServiceStatusBarNotification.this), R.drawable.wifi_off, R.drawable.wifi_on, 2));
                listControlAdapter.dataChange(listControl);
            } else if (position == 2) {
                ultilControl.setBluetooth(!ultilControl.isBluetooth());
                listControl.set(2, new ItemControlModel(!ultilControl.isBluetooth(), R.drawable.inoty_bluetooth_off, R.drawable.inoty_bluetooth_on, 2));
                listControlAdapter.dataChange(listControl);
            } else if (position == 3) {
                ultilControl.setSilentEnable(ServiceStatusBarNotification.this, !ultilControl.isSilentEnable(ServiceStatusBarNotification.this));
                listControl.set(3, new ItemControlModel(!ultilControl.isSilentEnable(ServiceStatusBarNotification.this), R.drawable.sound_off, R.drawable.sound_on, 2));
                listControlAdapter.dataChange(listControl);
            } else if (position == 4) {
                ultilControl.setAutoOrientationEnabled(ServiceStatusBarNotification.this, !ultilControl.isAutoOrientaitonEnable(ServiceStatusBarNotification.this));
                listControl.set(4, new ItemControlModel(!ultilControl.isAutoOrientaitonEnable(ServiceStatusBarNotification.this), R.drawable.orientation_off, R.drawable.orientation_on, 2));
                listControlAdapter.dataChange(listControl);
            } else if (position == 5) {
                // The camera is opened before the flash check; isFlashOn holds the torch state and
                // is not read back from the camera.
                getCamera();
                if (!checkFlashship(ServiceStatusBarNotification.this)) {
                    Toast.makeText(ServiceStatusBarNotification.this, "no flash!", Toast.LENGTH_SHORT).show();
                } else {
                    if (isFlashOn) {
                        // Handler() binds to the calling thread's looper, and Thread.run() runs
                        // the runnable inline rather than on a new thread, so the icon update
                        // happens on that looper in a later pass.
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listControl.set(5, new ItemControlModel(false, R.drawable.inoty_flast_off, R.drawable.inoty_flast_on, 6));
                                        listControlAdapter.dataChange(listControl);
                                    }
                                }).run();
                            }
                        });
                        // The torch changes right away, before the posted icon update runs.
                        startFlashLight(false);
                        isFlashOn = false;
                    } else {
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listControl.set(5, new ItemControlModel(true, R.drawable.inoty_flast_off, R.drawable.inoty_flast_on, 6));
                                        listControlAdapter.dataChange(listControl);
                                    }
                                }).run();
                            }
                        });
                        startFlashLight(true);
                        isFlashOn = true;
                    }
                }
            } else if (position == 6) {
                // Night mode starts or stops the night service, writes the brightness mode, and
                // saves the choice in NIGHT_MODE, which the listener and the control centre read.
                if (sharedPreferences.getBoolean("NIGHT_MODE", false)) {
                    stopService(new Intent(ServiceStatusBarNotification.this, ServiceNightServiceiNotyPro.class));
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    ultilControl.savePreBoolean(false, "NIGHT_MODE", sharedPreferences);
                    listControl.set(6, new ItemControlModel(false, R.drawable.nightmode_off_myinoty, R.drawable.nightmode_on, 7));
                    listControlAdapter.dataChange(listControl);
                } else {
                    startService(new Intent(ServiceStatusBarNotification.this, ServiceNightServiceiNotyPro.class));
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    ultilControl.savePreBoolean(true, "NIGHT_MODE", sharedPreferences);
                    listControl.set(6, new ItemControlModel(true, R.drawable.nightmode_off_myinoty, R.drawable.nightmode_on, 7));
                    listControlAdapter.dataChange(listControl);
                }
            } else if (position == 7) {
                // Opens the system settings screen in a new task and closes the panel.
                Intent intent = new Intent("android.settings.SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                sliding_down_toolbar_layout.closePanel();
            }
        }
    };

    @SuppressWarnings("deprecation")
    public void getCamera() {
        // camera is static, so one Camera opened here is reused until the torch is turned off. If
        // open fails, the exception is logged and camera stays null.
        if (camera == null) {
            try {
                camera = Camera.open();
                // Parameters are stored in the static paramsCamera; startFlashLight reads fresh
                // parameters from the camera.
                paramsCamera = camera.getParameters();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the package manager whether the device has a camera flash and keeps the answer in
     * hasFlash.
     */
    public Boolean checkFlashship(Context getContext) {
        this.hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        return this.hasFlash;
    }

    /**
     * On: sets torch mode and starts a preview into a new SurfaceTexture; an IOException from
     * setPreviewTexture is ignored and the preview starts anyway.
     */
    public void startFlashLight(boolean show) {
        // If getCamera left camera null, it is opened again here. A failure this time is logged and
        // the torch left as it is.
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                e.printStackTrace();
                return;
            }
        }
        Camera.Parameters p = camera.getParameters();
        if (show) {
            Log.i("info", "torch is turn on!");
            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(p);

            final SurfaceTexture mPreviewTexture = new SurfaceTexture(0);
            try {
                camera.setPreviewTexture(mPreviewTexture);
            } catch (IOException ex) {
            }
            camera.startPreview();
        } else {
            Log.i("info", "torch is turn off!");
            p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(p);
            // Stopping the preview after setting FLASH_MODE_OFF turns the torch off. The camera is
            // then released, so other apps can open it; getCamera opens it again for the next toggle.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Maps GSM signal strength to the signal icon whenever it changes.
     */
    private class MyPhoneStateListener
            extends PhoneStateListener {
        private MyPhoneStateListener() {
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
                imgWave.setVisibility(View.VISIBLE);
                // The GSM value is an ASU reading: 0 hides the icon, 1 to 5 gives wave 1, 6 to 10
                // wave 2, 11 to 15 wave 3, and anything higher, including 99 for unknown, wave 4;
                // for example 12 gives inoty_wave_3.
                if (signalStrength.getGsmSignalStrength() == 0) {
                    imgWave.setVisibility(View.GONE);
                } else if ((signalStrength.getGsmSignalStrength() > 0) && (signalStrength.getGsmSignalStrength() <= 5)) {
                    imgWave.setImageResource(R.drawable.inoty_wave_1);
                } else if ((signalStrength.getGsmSignalStrength() > 5) && (signalStrength.getGsmSignalStrength() <= 10)) {
                    imgWave.setImageResource(R.drawable.inoty_wave_2);
                } else if ((signalStrength.getGsmSignalStrength() > 10) && (signalStrength.getGsmSignalStrength() <= 15)) {
                    imgWave.setImageResource(R.drawable.inoty_wave_3);
                } else {
                    imgWave.setImageResource(R.drawable.inoty_wave_4);
                }
            } else {
                // With no SIM the signal icon stays hidden.
                imgWave.setVisibility(View.GONE);
            }
        }
    }

    private BroadcastReceiver hideListControl = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A true extra shows the control row; false or a missing extra hides it.
            if (intent.getBooleanExtra("hideListControl", false)) {
                hlControl.setVisibility(View.VISIBLE);
            } else {
                hlControl.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Receives the listener's reply, a parcelable list under the list key; a null list leaves the
     * current pages, and any other list builds a new adapter and jumps to the first page.
     */
    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            modelList = intent.getParcelableArrayListExtra("seri_notify0s9");
            if (modelList != null) {
                viewPagerAdapterSevice = new ViewPagerAdapterSeviceiNotyPro(ServiceStatusBarNotification.this, modelList, eventClickCallBack);
                viewPager.setAdapter(viewPagerAdapterSevice);
                viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Computes the clock text on a worker thread and writes it to the views on the main thread.
     */
    private class InitDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The defaults are 12-hour text with an AM/PM suffix, so a FORMATTIME value that matches
         * no branch shows like Time_12a.
         */
        @Override
        protected Void doInBackground(Void... params) {
            formatTime = sharedPreferences.getString("FORMATTIME", "Time_24");
            Calendar calendar = Calendar.getInstance();
            strDAY_OF_MONTH = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            // Calendar.HOUR counts from 0 to 11.
            strHour = String.valueOf(calendar.get(Calendar.HOUR));

            Date date = new Date();
            SimpleDateFormat hourFormat = new SimpleDateFormat("h:mm", Locale.US);
            HourShow = hourFormat.format(date);
            SimpleDateFormat AMSuffix = new SimpleDateFormat("a", Locale.US);
            strAM = AMSuffix.format(date);

            if (formatTime.equalsIgnoreCase("Time_24")) {
                Date date24 = new Date();
                // "H" is the hour from 0 to 23. For example, half past midnight shows as "00:30".
                SimpleDateFormat hourFormat24 = new SimpleDateFormat("H:mm", Locale.US);
                HourShow = hourFormat24.format(date24);
                strAM = "";
            } else if (formatTime.equalsIgnoreCase("Time_12a") || formatTime.equalsIgnoreCase("AMTime_12") || formatTime.equalsIgnoreCase("Time_12AM")) {
                Date date12 = new Date();
                SimpleDateFormat hourFormat12 = new SimpleDateFormat("h:mm", Locale.US);
                HourShow = hourFormat12.format(date12);
                SimpleDateFormat AMSuffix2 = new SimpleDateFormat("a", Locale.US);
                strAM = AMSuffix2.format(date12);
            } else if (formatTime.equalsIgnoreCase("Time_12")) {
                Date date12 = new Date();
                SimpleDateFormat hourFormat12 = new SimpleDateFormat("h:mm", Locale.US);
                HourShow = hourFormat12.format(date12);
                strAM = "";
            }

            // Locale.US keeps month and day names in English whatever the device language.
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.US);
            MonthShow = monthFormat.format(calendar.getTime());

            SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.US);
            DayShow = dayFormat.format(new Date());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread, so the posted work, run inline by
            // Thread.run(), updates the views on the main thread.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Pads a one-digit hour; for example "9:05" splits into "9" and "05",
                            // showing "09" and "05", while 24-hour "14:05" is shown unchanged.
                            String[] arrTime = HourShow.split(":");
                            String hour = "";
                            if (arrTime[0].length() < 2) {
                                hour = "0" + arrTime[0];
                            } else {
                                hour = arrTime[0];
                            }
                            String minutes;
                            // The "mm" pattern always yields two digits, so the minutes are shown
                            // as formatted.
                            if (arrTime[1].length() < 2) {
                                minutes = "0" + arrTime[1];
                            } else {
                                minutes = arrTime[1];
                            }
                            txv_layout_timeHour.setText(hour);
                            txv_layout_timeSpace.setText(":");
                            txv_layout_timeMinuts.setText(minutes);

                            txv_layout_unlock_am.setText(String.valueOf(strAM));
                            // AMTime_12 shows the suffix in the left view and hides the right one;
                            // every other format shows the right view, which holds an empty suffix
                            // for Time_24 and Time_12.
                            if (formatTime.equalsIgnoreCase("AMTime_12")) {
                                txv_layout_unlock_amleft.setVisibility(View.VISIBLE);

                                txv_layout_unlock_amleft.setText(String.valueOf(strAM));
                                txv_layout_unlock_am.setVisibility(View.GONE);
                            } else {
                                txv_layout_unlock_amleft.setVisibility(View.GONE);
                                txv_layout_unlock_am.setVisibility(View.VISIBLE);
                            }
                        }
                    }).run();
                }
            });
        }
    }

    /**
     * Called by the page adapter for a notification tap; nothing is sent here, and the clear-all
     * key or the queued removal waits until hideMoreLayout runs when the panel closes.
     */
    EventClickCallBack eventClickCallBack = new EventClickCallBack() {
        @Override
        public void eventClickListenner(boolean check, String keyNoti, String packageName, String idNoti, String tagNoti) {
            if (keyNoti.equalsIgnoreCase("clear_all_notify0s9")) {
                clearNoti = "clear_all_notify0s9";
                isDeleteNoty = true;
            } else {
                isDeleteNoty = true;
                // Each tap queues a new entry, so the same notification tapped twice is sent
                // twice.
                listNotiDelete.add(new NotiRemoveModel(keyNoti, idNoti, packageName, tagNoti));
            }
        }
    };
}
