/*
 * Runs as a background service that draws a slide-up control centre as a system overlay window: a
 * small strip at the bottom edge that, once dragged, grows to full screen over a blurred wallpaper
 * with toggles for Wi-Fi, Bluetooth, silent mode, airplane mode, mobile data, brightness, volume,
 * orientation lock, night mode and torch, plus four app shortcuts and a music player. onCreate
 * registers local and system broadcast receivers, then createView adds the panel window, wires its
 * views, binds the music service and adds a second one-pixel probe window whose layout offset
 * shows or hides the panel. One set of window parameters, paramsWm, is resized on every expand and
 * collapse and re-aligned by the position receiver, so every size change goes through it and
 * updateViewLayout. Music state lives partly in public static fields set when the music service
 * connects, and onDestroy removes both windows and unregisters every receiver it added.
 */
package com.melvivex.inotify.inoty.forios.pro.service;

import android.app.Service;
import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.melvivex.inotify.inoty.forios.pro.R;
import com.melvivex.inotify.inoty.forios.pro.adapters.myInoty_AdapterAddSong;
import com.melvivex.inotify.inoty.forios.pro.customviews.BlurBackground;
import com.melvivex.inotify.inoty.forios.pro.models.RowListSongModel;
import com.melvivex.inotify.inoty.forios.pro.models.myInoty_AppSaveModel;
import com.melvivex.inotify.inoty.forios.pro.music.myInoty_AsyncTackReadMusic;
import com.melvivex.inotify.inoty.forios.pro.music.myInoty_GetMusicComplete;
import com.melvivex.inotify.inoty.forios.pro.music.myInoty_MusicController;
import com.melvivex.inotify.inoty.forios.pro.music.myInoty_MusicService;
import com.melvivex.inotify.inoty.forios.pro.ultilty.TextBoldTextView;
import com.melvivex.inotify.inoty.forios.pro.ultilty.TextRegularTextView;
import com.melvivex.inotify.inoty.forios.pro.ultilty.UltilControliNotyPro;
import com.melvivex.inotify.inoty.forios.pro.ultilty.UtilityiNotyPro;
import com.melvivex.inotify.inoty.forios.pro.ultilty.myInoty_CustomLightSound;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener for checkboxes, clicks and long clicks on the panel, and as the
 * MediaPlayerControl that the music controller queries for duration, position and play state.
 */
public class SmartControlService extends Service implements CompoundButton.OnCheckedChangeListener
                                                        , View.OnClickListener,View.OnLongClickListener,MediaController.MediaPlayerControl {
    /**
     * Holds the service itself, used wherever a Context is needed, including by the anonymous
     * receivers and listeners below.
     */
    private Context mContext;
    /**
     * Package and activity class together name the data usage screen that go3G opens explicitly;
     * if that activity is absent, the launch fails and go3G logs it.
     */
    private static final String SETTINGS_PACKAGE = "com.android.settings";
    private static final String SETTINGS_CLASS_DATA_USAGE_SETTINGS = "com.android.settings.Settings$DataUsageSummaryActivity";
    /**
     * Plain images, not checkboxes: their icons only mirror airplane and mobile data state, and a
     * click opens the matching settings screen.
     */
    private ImageView cbPlane,cb3G;
    /**
     * Public and static, so code outside this instance can swap the play and pause icon; it is set
     * only once findView has run.
     */
    public static ImageView imgStartPause;
    private BlurBackground blurring_view_slideUp;
    /**
     * Window parameters of the one-pixel probe view added by addView_1Height.
     */
    private WindowManager.LayoutParams paramsAddCheckScreen = null;
    private CheckBox cbWifi, cbSlient, cbBluetooth;
    private SharedPreferences sharedPreferences;
    private RelativeLayout rltSongs, rltMusic;
    public static TextBoldTextView tvNameSong;
    public static TextRegularTextView tvNameArtist;
    public static myInoty_AdapterAddSong adapterAddSong;
    private ListView lv_add_song;
    private UltilControliNotyPro ultilControliNotyPro;
    private Intent playIntent;
    private WindowManager wm;
    private SlidingUpPanelLayout slu_layout_unlock;
    private LinearLayout autoBrightness, lnlControl, lnlCaculator, lnlClock, lnlFlash, lnlCamera, lnlOrientation, lnlNightMode, lnlAppExtends;
    private RelativeLayout rltParentControl,lnl6_1,lnl6_2,lnl6_3,lnl6_4 ;
    /**
     * Screen size in pixels, read once in createView; the height becomes the window height while
     * the panel is dragged open.
     */
    private int widthtScreen = 0, heightScreen = 0;
    /**
     * Set only when the music service connects and cleared by destroy, so callers must expect null
     * before binding completes; most uses here sit inside try blocks for that reason.
     */
    public static myInoty_MusicService musicSrv;
    public static boolean musicBound = false;
    /**
     * playbackPaused is set by pause and cleared by playNext or playPrev after they rebuild the
     * controller; isFlashOn records which way the last torch tap switched the light.
     */
    private boolean paused = false, playbackPaused = false,isFlashOn;
    /**
     * heightPanel and wightSlide are the collapsed window size in pixels: 40 by 150, or 50 by 150
     * when the device has soft keys. poSong is the list index last picked from the song list.
     */
    private int poSong = 0,heightPanel = 40,wightSlide = 150;
    public static ImageView imgSlide;
    /**
     * Shared layout of the panel window: the slide listener and hideControl rewrite its width and
     * height, and the position receiver rewrites its gravity, each time pushing it with
     * updateViewLayout.
     */
    private WindowManager.LayoutParams paramsWm;
    /**
     * controlPanel is the inflated panel that every findView lookup searches; viewCheckScreen is
     * kept only so onDestroy can remove the probe window.
     */
    private View controlPanel, viewCheckScreen;
    private ImageView imgSlideUp,imgNightMode,imgOrientation,imgBackSong,tvCancelMusic
                                                            ,imgFlash,imgApp1,imgApp2,imgApp3,imgApp4,imgNextSong;
    private myInoty_CustomLightSound imgLight,imgSound;
    /**
     * Wallpaper asset names, indexed by the "BACKGROUND" preference both at startup and in
     * changeBackground.
     */
    private ArrayList<String> listBg;
    /**
     * isCamera is written only by getCamera and gates the torch toggle; hasFlash caches the last
     * flash feature check.
     */
    private boolean isOpen,isCamera,hasFlash;
    private myInoty_MusicController controller;
    /**
     * Static, so the open camera outlives a single call; getCamera and startFlashLight open it
     * only while it is null.
     */
    public static Camera camera;
    static Camera.Parameters paramsCamera;
    /**
     * Songs shown in the list and played by index; created empty in findView and filled when the
     * asynchronous music read completes.
     */
    private ArrayList<RowListSongModel> arrSongChoose;
    /**
     * Saved shortcut apps; listImageInClude and listRelaytive hold the four icon slots and their
     * containers in the same order, so index i of each refers to the same shortcut.
     */
    private ArrayList<myInoty_AppSaveModel> listAppInclude;
    private ArrayList<ImageView> listImageInClude;
    private ArrayList<RelativeLayout> listRelaytive;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding is refused by returning null.
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // The "SAVE" preferences hold every setting read here: strip position, colour and size,
        // blur values, background choice and night mode.
        sharedPreferences = mContext.getSharedPreferences("SAVE", Context.MODE_PRIVATE);
        ultilControliNotyPro = new UltilControliNotyPro(mContext);

        // "closePanel" also comes from this class: sendMessage broadcasts it after launching an
        // app or settings screen, so those taps collapse the panel through this receiver.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(hideControl, new IntentFilter("closePanel"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(ChangesApp, new IntentFilter("ChangesApp"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mChangBackground, new IntentFilter("changeBackground"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(changesPositionSlide, new IntentFilter("changesPositionSlideup"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(changesColorSlideUp, new IntentFilter("changescolorslideup"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(changesSizeSlideUp, new IntentFilter("changesSizeSlideup"));
        // All three network actions lead to setNetWorkState, so Wi-Fi and mobile data icons are
        // refreshed on connectivity, Wi-Fi state and signal strength changes.
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        networkFilter.addAction("android.net.wifi.RSSI_CHANGED");
        registerReceiver(StrengthWifi, networkFilter);
        registerReceiver(ActionAirPlane, new IntentFilter("android.intent.action.AIRPLANE_MODE"));
        registerReceiver(mReceiverBlutooth, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // Runs last, after every receiver is registered; a broadcast arriving before createView
        // finishes would touch views that are still null.
        createView();
    }

    private void createView() {
        // Both sizes are in pixels; heightScreen is reused later to fill the screen while
        // dragging.
        widthtScreen = mContext.getResources().getDisplayMetrics().widthPixels;
        heightScreen = mContext.getResources().getDisplayMetrics().heightPixels;
        rltParentControl = new RelativeLayout(mContext);
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The two branches build identical windows and differ only in the collapsed height: 50
        // pixels with soft keys, otherwise the initial 40.
        if (UtilityiNotyPro.hasSoftKeys(this, wm)) {
            heightPanel = 50;
            // Not focusable, so keys still reach the app below; not touch-modal, so touches
            // outside this window pass through to other windows; laid out in screen coordinates so
            // it can sit at the very bottom.
            paramsWm = new WindowManager.LayoutParams(wightSlide, heightPanel
                    , WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    , PixelFormat.TRANSLUCENT);
            // Position preference defaults to 1, the centre; any stored value other than 0, 1 or 2
            // leaves gravity as constructed.
            switch (sharedPreferences.getInt("position_slide", 1)) {
                case 0:// left
                    paramsWm.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    break;
                case 1:
                    paramsWm.gravity = Gravity.BOTTOM | Gravity.CENTER;
                    break;
                case 2:// right
                    paramsWm.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    break;
            }
        } else {
            // Same window as the soft-key branch, but with the default 40-pixel collapsed height.
            paramsWm = new WindowManager.LayoutParams(wightSlide, heightPanel
                    , WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    , PixelFormat.TRANSLUCENT);
            switch (sharedPreferences.getInt("position_slide", 1)) {
                case 0:// left
                    paramsWm.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    break;
                case 1:
                    paramsWm.gravity = Gravity.BOTTOM | Gravity.CENTER;
                    break;
                case 2:// right
                    paramsWm.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    break;
            }
        }
        // Inflated without a parent because it becomes the root of its own overlay window.
        controlPanel = View.inflate(this, R.layout.layout_control_panel, null);
        // The panel window is added before the wallpaper list, views and controller are set up.
        // setController anchors to a child of controlPanel.
        wm.addView(controlPanel, paramsWm);
        // Read before findView, since findView may index this list to load the saved asset
        // background.
        listBg = UtilityiNotyPro.getImageFromAssert(SmartControlService.this, "large_wallpaper");
        findView();
        setController();
        // Binding delivers musicSrv through musicConnection; starting as well keeps the music
        // service running on its own after this service unbinds.
        playIntent = new Intent(SmartControlService.this, myInoty_MusicService.class);
        mContext.bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
        mContext.startService(playIntent);
        // Added last, once controlPanel is in the window manager, because its layout listener
        // toggles controlPanel's visibility.
        addView_1Height();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both windows added in createView are removed here, and the helper releases any camera
        // the torch held.
        wm.removeView(controlPanel);
        wm.removeView(viewCheckScreen);
        ultilControliNotyPro.stopCamera();
        unbindService(musicConnection);
        unregisterReceiver(StrengthWifi);
        unregisterReceiver(mReceiverBlutooth);
        unregisterReceiver(ActionAirPlane);
        // A stopped control centre must not answer "closePanel" or the restyling broadcasts any more.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(hideControl);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(ChangesApp);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mChangBackground);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(changesPositionSlide);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(changesColorSlideUp);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(changesSizeSlideUp);
    }

    private void findView() {
        // All lookups search controlPanel, so this must run after inflation; a missing id yields
        // null and the listener calls below would throw.
        slu_layout_unlock = (SlidingUpPanelLayout) controlPanel.findViewById(R.id.slu_layout_unlock);
        imgSlideUp = (ImageView) controlPanel.findViewById(R.id.imgSlideUp);
        blurring_view_slideUp = (BlurBackground) controlPanel.findViewById(R.id.blurring_view_slideUp);
        imgLight = (myInoty_CustomLightSound) controlPanel.findViewById(R.id.imgLight);
        imgSound = (myInoty_CustomLightSound) controlPanel.findViewById(R.id.imgSound);
        cbPlane = (ImageView) controlPanel.findViewById(R.id.cbPlane);
        cbSlient = (CheckBox) controlPanel.findViewById(R.id.cbSlient);
        cbWifi = (CheckBox) controlPanel.findViewById(R.id.cbWifi);
        cb3G = (ImageView)controlPanel.findViewById(R.id.cb3G);
        imgNightMode = (ImageView) controlPanel.findViewById(R.id.imgNightMode);
        imgOrientation = (ImageView) controlPanel.findViewById(R.id.imgOrientation);
        imgBackSong = (ImageView) controlPanel.findViewById(R.id.imgBackSong);
        tvCancelMusic = (ImageView) controlPanel.findViewById(R.id.tvCancelMusic);
        imgStartPause = (ImageView) controlPanel.findViewById(R.id.imgStartPause);
        imgApp1 = (ImageView) controlPanel.findViewById(R.id.imgApp1);
        imgApp2 = (ImageView) controlPanel.findViewById(R.id.imgApp2);
        imgApp3 = (ImageView) controlPanel.findViewById(R.id.imgApp3);
        imgApp4 = (ImageView) controlPanel.findViewById(R.id.imgApp4);
        imgNextSong = (ImageView) controlPanel.findViewById(R.id.imgNextSong);
        imgSlide = (ImageView) controlPanel.findViewById(R.id.imgSlide);
        imgFlash = (ImageView) controlPanel.findViewById(R.id.imgFlash);
        cbBluetooth = (CheckBox) controlPanel.findViewById(R.id.cbBluetooth);
        rltSongs = (RelativeLayout) controlPanel.findViewById(R.id.rltSongs);
        rltMusic = (RelativeLayout) controlPanel.findViewById(R.id.rltMusic);
        tvNameSong = (TextBoldTextView) controlPanel.findViewById(R.id.tvNameSong);
        tvNameArtist = (TextRegularTextView) controlPanel.findViewById(R.id.tvNameArtist);
        lv_add_song = (ListView) controlPanel.findViewById(R.id.lv_add_song);
        autoBrightness = (LinearLayout) controlPanel.findViewById(R.id.autoBrightness);
        lnlControl = (LinearLayout) controlPanel.findViewById(R.id.lnlControl);
        lnlCaculator = (LinearLayout) controlPanel.findViewById(R.id.lnlCaculator);
        lnlClock = (LinearLayout) controlPanel.findViewById(R.id.lnlClock);
        lnlFlash = (LinearLayout) controlPanel.findViewById(R.id.lnlFlash);
        lnlCamera = (LinearLayout) controlPanel.findViewById(R.id.lnlCamera);
        lnlOrientation = (LinearLayout) controlPanel.findViewById(R.id.lnlOrientation);
        lnlAppExtends = (LinearLayout) controlPanel.findViewById(R.id.lnlAppExtends);
        lnlNightMode = (LinearLayout) controlPanel.findViewById(R.id.lnlNightMode);
        lnl6_1 = (RelativeLayout)controlPanel.findViewById(R.id.lnl6_1);
        lnl6_2 = (RelativeLayout)controlPanel.findViewById(R.id.lnl6_2);
        lnl6_3 = (RelativeLayout)controlPanel.findViewById(R.id.lnl6_3);
        lnl6_4 = (RelativeLayout)controlPanel.findViewById(R.id.lnl6_4);

        // Airplane and mobile data are click targets that open settings, while silent, Bluetooth
        // and Wi-Fi are checkboxes routed to onCheckedChanged.
        cbPlane.setOnClickListener(this);
        cbSlient.setOnCheckedChangeListener(this);
        cbBluetooth.setOnCheckedChangeListener(this);
        cbWifi.setOnCheckedChangeListener(this);
        cb3G.setOnClickListener(this);
        imgBackSong.setOnClickListener(this);
        imgStartPause.setOnClickListener(this);
        imgNextSong.setOnClickListener(this);
        // A long press on the song area swaps the control grid for the music page; the second long
        // press target reaches onLongClick, which has no case for it, so that press is consumed
        // and nothing else happens.
        rltSongs.setOnLongClickListener(this);
        controlPanel.findViewById(R.id.rltPlane3GWIFI).setOnLongClickListener(this);
        autoBrightness.setOnClickListener(this);
        lnlCaculator.setOnClickListener(this);
        lnlClock.setOnClickListener(this);
        lnlFlash.setOnClickListener(this);
        lnlCamera.setOnClickListener(this);
        tvCancelMusic.setOnClickListener(this);
        lnlOrientation.setOnClickListener(this);
        lnlNightMode.setOnClickListener(this);
        imgApp1.setOnClickListener(this);
        imgApp2.setOnClickListener(this);
        imgApp3.setOnClickListener(this);
        imgApp4.setOnClickListener(this);
        // Resizes the overlay window to follow the panel state, since the collapsed strip window
        // is too small to show the expanded panel.
        slu_layout_unlock.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // States are compared by name; states other than dragging or collapsed, such as
                // expanded, leave the window as it is.
                String newStatus = newState.toString();
                // Dragging grows the window to screen height and full width so the panel has room,
                // shows the wallpaper and, when "blur_background" is above 2 (default 11), the
                // blur over it, and hides the handle.
                if (newStatus.equalsIgnoreCase("DRAGGING")) {
                    paramsWm.height = heightScreen;
                    paramsWm.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    wm.updateViewLayout(controlPanel, paramsWm);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    slu_layout_unlock.setLayoutParams(params);
                    imgSlideUp.setVisibility(View.VISIBLE);
                    if (sharedPreferences.getInt("blur_background", 11) > 2) {
                        blurring_view_slideUp.setVisibility(View.VISIBLE);
                    }
                    imgSlide.setVisibility(View.GONE);
                } else if (newStatus.equalsIgnoreCase("COLLAPSED")) {
                    blurring_view_slideUp.setVisibility(View.GONE);
                    imgSlideUp.setVisibility(View.GONE);
                    paramsWm.height = heightPanel;
                    paramsWm.width = wightSlide;
                    wm.updateViewLayout(controlPanel, paramsWm);
                    RelativeLayout.LayoutParams paramsClose = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    slu_layout_unlock.setLayoutParams(paramsClose);
                    rltMusic.setVisibility(View.GONE);
                    lnlControl.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            imgSlide.setVisibility(View.VISIBLE);
                        }
                    }, 600);
                }
            }
        });
        // Retries every 20 ms until the sliding layout accepts the settings without throwing.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    // With heightPanel at 40 the visible panel peek is 30 pixels; with soft keys,
                    // 50 gives 40.
                    slu_layout_unlock.setPanelHeight(heightPanel - 10); // you can use different height here
                    slu_layout_unlock.setCoveredFadeColor(Color.TRANSPARENT);
                    slu_layout_unlock.setShadowHeight(0);
                } catch (Exception e) {
                    new Handler().postDelayed(this, 20);
                }
            }
        };
        new Handler().postDelayed(r, 20);
        // The radius defaults to 11 when no blur has been saved.
        int blurRadius = sharedPreferences.getInt("blur_radius", 11);
        // Background source in priority order: a bundled wallpaper when "setbackground" is true
        // and its index is below 50, else the saved gallery link, else the system wallpaper. An
        // index left at its default of 100 fails the check, so no image is loaded.
        if (sharedPreferences.getBoolean("setbackground", false)) {
            if (sharedPreferences.getInt("BACKGROUND", 100) < 50) {
                Glide.with(mContext).load("file:///android_asset/" + listBg.get(sharedPreferences.getInt("BACKGROUND", 100))).into(imgSlideUp);
            }
        } else if (sharedPreferences.getBoolean("set_background_gallery", false)) {
            Glide.with(mContext).load(sharedPreferences.getString("link_background", "")).into(imgSlideUp);
        } else {
            // Falls back to a bundled demo image if reading the system wallpaper throws a
            // NullPointerException.
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            Drawable wallpaperDrawable = null;
            try {
                wallpaperDrawable = wallpaperManager.getDrawable();
            } catch (NullPointerException e) {
                wallpaperDrawable = mContext.getResources().getDrawable(R.drawable.inoty_bg_demo);
                e.printStackTrace();
            }
            imgSlideUp.setImageDrawable(wallpaperDrawable);
        }
        // The blur view draws a blurred copy of imgSlideUp, downsampled by 6 before blurring.
        blurring_view_slideUp.setBlurRadius(blurRadius);
        blurring_view_slideUp.setDownsampleFactor(6);
        blurring_view_slideUp.setBlurredView(imgSlideUp);
        // Each slider receives two bitmaps, decoded once here.
        imgLight.setBmImage(BitmapFactory.decodeResource(getResources(), R.drawable.light2), BitmapFactory.decodeResource(getResources(), R.drawable.light));
        imgSound.setBmImage(BitmapFactory.decodeResource(getResources(), R.drawable.sound2), BitmapFactory.decodeResource(getResources(), R.drawable.sound));
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Progress is the STREAM_MUSIC volume scaled to the slider's 0..100, and touchMove scales
        // the value back, so both directions share one scale.
        imgSound.setProgress(am.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // System brightness runs 0 to 255 and the slider 0 to 100, so a level of 128 starts the
        // slider at 50 (128 * 100 / 255, integer division).
        imgLight.setProgress(ultilControliNotyPro.getLight(mContext) * 100 / 255);
        imgLight.setOnTouchViewSeekBar(new myInoty_CustomLightSound.OnTouchViewSeekBar() {
            @Override
            public void touchDown(myInoty_CustomLightSound v) {
                // Stops the sliding panel from taking the drag while a slider is being moved;
                // touchUp gives it back.
                slu_layout_unlock.setTouchEnabled(false);
            }

            @Override
            public void touchMove(myInoty_CustomLightSound v, int value) {
                // Maps 0..100 back to 0..255: 50 becomes (int) 127.5 = 127. Values 4 and below are
                // ignored, so the slider never sets brightness lower than 5 * 2.55 = 12.
                if (value > 4) {
                    ultilControliNotyPro.setBRIGHTNESS((int) (value * 2.55f));
                }
            }

            @Override
            public void touchUp(myInoty_CustomLightSound v) {
                slu_layout_unlock.setTouchEnabled(true);
            }
        });
        final AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        imgSound.setOnTouchViewSeekBar(new myInoty_CustomLightSound.OnTouchViewSeekBar() {
            @Override
            public void touchDown(myInoty_CustomLightSound v) {
                slu_layout_unlock.setTouchEnabled(false);
            }

            @Override
            public void touchMove(myInoty_CustomLightSound v, int value) {
                // With a maximum of 15, a slider value of 50 sets volume 50 * 15 / 100 = 7 by
                // integer division; flag 0 shows no system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, 0);
            }

            @Override
            public void touchUp(myInoty_CustomLightSound v) {
                slu_layout_unlock.setTouchEnabled(true);
            }
        });
        // Reads current system state into the toggles; it runs after findView, so setting a
        // checkbox here also calls onCheckedChanged.
        setupData();
        arrSongChoose = new ArrayList<RowListSongModel>();
        // Music is read off the main thread; the callback appends to the same list object
        // musicConnection passes to the service, then builds the adapter with -1 as its third
        // argument.
        myInoty_AsyncTackReadMusic asyncTackReadMusic = new myInoty_AsyncTackReadMusic(SmartControlService.this, new myInoty_GetMusicComplete() {
            @Override
            public void complete(ArrayList<RowListSongModel> arrSongs) {
                try {
                    arrSongChoose.addAll(arrSongs);
                    adapterAddSong = new myInoty_AdapterAddSong(mContext, arrSongChoose, -1);
                    lv_add_song.setAdapter(adapterAddSong);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        asyncTackReadMusic.execute();
        // A tap plays the song at that list index and updates title, artist, list highlight and
        // icon; if the service has not connected yet, the exception is caught and only the stack
        // trace is printed.
        lv_add_song.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    poSong = position;
                    musicSrv.setSong(poSong);
                    musicSrv.playSong();
                    tvNameArtist.setText(arrSongChoose.get(poSong).getArtist());
                    tvNameSong.setText(arrSongChoose.get(poSong).getTitle());
                    adapterAddSong.updateSongChoose(position);
                    imgStartPause.setImageResource(R.drawable.pause_music);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The four slot views are put into the lists in order 1 to 4, which setApp and the imgApp
        // click cases rely on.
        listAppInclude = new ArrayList<>();
        listImageInClude = new ArrayList<>();
        listRelaytive = new ArrayList<>();
        listImageInClude.add(imgApp1);
        listImageInClude.add(imgApp2);
        listImageInClude.add(imgApp3);
        listImageInClude.add(imgApp4);
        listRelaytive.add(lnl6_1);
        listRelaytive.add(lnl6_2);
        listRelaytive.add(lnl6_3);
        listRelaytive.add(lnl6_4);
        setApp();
        // A stored colour of 0 means none was chosen, so the handle keeps its own colour.
        if(sharedPreferences.getInt("values_color", 0) != 0){
            imgSlide.setColorFilter(sharedPreferences.getInt("values_color", 0));
        }
        // The handle is four times as wide as it is tall: the default 30 gives 30 by 120 pixels.
        int heightSlide = sharedPreferences.getInt("size_slide", 30);
        imgSlide.getLayoutParams().height = heightSlide;
        imgSlide.getLayoutParams().width = heightSlide*4;
        imgSlide.setScaleType(ImageView.ScaleType.FIT_XY);
        imgSlide.requestLayout();
    }

    private void setApp(){
        // Every slot is hidden first, so slots left by a longer earlier list do not stay visible
        // after a refresh.
        for(int k = 0; k < listRelaytive.size(); k++){
            listRelaytive.get(k).setVisibility(View.GONE);
        }
        // Reloads the saved shortcuts each time; an empty or missing list hides the whole shortcut
        // row.
        listAppInclude = ultilControliNotyPro.getGson(sharedPreferences);
        if(listAppInclude == null || listAppInclude.size() == 0 ){
            lnlAppExtends.setVisibility(View.GONE);
        }else {
            lnlAppExtends.setVisibility(View.VISIBLE);
            // The inner loop matches only j == i, so shortcut i fills slot i; with 2 saved apps,
            // slots 1 and 2 show, and apps past the fourth get no slot.
            for (int i = 0; i < listAppInclude.size(); i++) {
                for (int j = 0; j < listImageInClude.size(); j++) {
                    if (i == j) {
                        listImageInClude.get(j).setImageBitmap(ultilControliNotyPro.decodeToBase64(listAppInclude.get(i).getIconEncode()));
                        listRelaytive.get(j).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
    private void setNetWorkState() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Setting the box runs onCheckedChanged, which passes the same Wi-Fi state back to
        // toggleWiFi.
        if (wifiManager.isWifiEnabled()) {
            cbWifi.setChecked(true);
        } else {
            cbWifi.setChecked(false);
        }
        // The antenna icon is on only when an active network is available and Wi-Fi is disabled:
        // Wi-Fi on shows it off, no active network shows it off.
        if (networkInfo != null) {
            if (networkInfo.isAvailable() && !wifiManager.isWifiEnabled()) {
                cbWifi.setChecked(false);
                cb3G.setImageResource(R.drawable.inoty_anten_on);
            } else {
                cb3G.setImageResource(R.drawable.inoty_anten_off);
            }
        } else {
            cb3G.setImageResource(R.drawable.inoty_anten_off);
        }
    }

    /**
     * Shrinks the window back to heightPanel by wightSlide, as a collapse does.
     */
    private void hideControl() {
        // Unlike a collapse, this uses INVISIBLE rather than GONE for wallpaper and blur, waits
        // 400 ms for the handle and leaves the sliding panel's own state untouched.
        imgSlideUp.setVisibility(View.INVISIBLE);
        paramsWm.height = heightPanel;
        paramsWm.width = wightSlide;
        wm.updateViewLayout(controlPanel, paramsWm);
        blurring_view_slideUp.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams paramsClose = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        slu_layout_unlock.setLayoutParams(paramsClose);
        rltMusic.setVisibility(View.GONE);
        lnlControl.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                imgSlide.setVisibility(View.VISIBLE);
            }
        }, 400);
    }

    /**
     * The Camera is static and opened only while it is not open. If it is already open, isCamera
     * keeps the value from the earlier call.
     */
    public void getCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                paramsCamera = camera.getParameters();
                isCamera = true;
            } catch (RuntimeException e) {
                isCamera = false;
                Toast.makeText(mContext, "no camera!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }
    }

    /**
     * Stores the flash feature result in hasFlash and returns it.
     */
    public Boolean checkFlashship(){
        return  hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Torch mode is set through the legacy Camera API with a preview running. The dummy
     * SurfaceTexture gives that preview a target. Turning the torch off stops the preview and
     * releases the camera, so other apps can open it.
     */
    public void startFlashLight(boolean show) {
        try {
            // Opens the camera here too, so the torch works even when getCamera was not called
            // first.
            if (camera == null) {
                camera = Camera.open();
            }
            Camera.Parameters p = camera.getParameters();
            if (show) {
                Log.i("info", "torch is turn on!");
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(p);
                // The preview texture is never drawn; it only gives the preview somewhere to go,
                // and a failure to attach it is ignored.
                SurfaceTexture mPreviewTexture = new SurfaceTexture(0);
                try {
                    camera.setPreviewTexture(mPreviewTexture);
                } catch (IOException ex) {
                    // Ignore
                }

                camera.startPreview();
            } else {
                Log.i("info", "torch is turn off!");
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(p);
                camera.stopPreview();
                // After the flash is switched off and the preview stopped, the helper frees the
                // camera.
                ultilControliNotyPro.stopCamera();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
    /**
     * Collapses the window on "closePanel", whether sent by another component or by sendMessage,
     * and records isOpen.
     */
    private BroadcastReceiver hideControl = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideControl();
            isOpen = true;
        }
    };

    /**
     * Re-reads the saved shortcut list whenever shortcuts change elsewhere in the app.
     */
    private BroadcastReceiver ChangesApp = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setApp();
        }
    };

    /**
     * Applies the radius from the "values" extra, 1 when absent, and reattaches the wallpaper
     * image so the blur is redrawn.
     */
    private BroadcastReceiver blurValues = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            blurring_view_slideUp.setBlurRadius(intent.getIntExtra("values", 1));
            blurring_view_slideUp.setBlurredView(imgSlideUp);
        }
    };

    /**
     * The string extra is not read by this class's own receiver, which reacts to the action alone.
     */
    private void sendMessage() {
        Intent intent = new Intent("closePanel");
        // add data
        intent.putExtra("closePanel", "This is my message!");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private void setupData() {
        setNetWorkState();
        // Boxes are only ever checked here, never unchecked, so a box already unchecked stays so
        // when the feature is off.
        if (ultilControliNotyPro.isBluetooth()) {
            cbBluetooth.setChecked(true);
        }
        if (ultilControliNotyPro.isSilentEnable(mContext)) {
            cbSlient.setChecked(true);
        }

        // Night mode has no system setting here, only the saved "NIGHT_MODE" flag that the night
        // mode tap toggles.
        if (sharedPreferences.getBoolean("NIGHT_MODE", false)) {
            imgNightMode.setImageResource(R.drawable.nigtmode_on);
        }

        if (ultilControliNotyPro.isAutoOrientaitonEnable(mContext)) {
            imgOrientation.setImageResource(R.drawable.lock_on);
        }

        // Reads the global airplane setting, 0 when absent, which counts as off.
        if(Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0){
            cbPlane.setImageResource(R.drawable.inoty_airplane_on);
        } else {
            cbPlane.setImageResource(R.drawable.inoty_airplane_off);
        }
    }

    private ServiceConnection musicConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the music service's own type; any other binder would throw
            // here.
            myInoty_MusicService.MusicBinder binder = (myInoty_MusicService.MusicBinder) service;
            //get service
            musicSrv = binder.getService();
            //pass list
            musicSrv.setList(arrSongChoose);
            // musicBound gates the duration, position and playing checks below, which return 0 or
            // false until it is set.
            musicBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicBound = false;
        }
    };

    /**
     * Refreshes the network icons on every action in networkFilter.
     */
    BroadcastReceiver StrengthWifi = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            setNetWorkState();
        }
    };
    private  BroadcastReceiver ActionAirPlane = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the setting again rather than the intent's extra, so the icon always matches
            // the stored value.
            if(Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0){
              cbPlane.setImageResource(R.drawable.inoty_airplane_on);
            }  else {
                cbPlane.setImageResource(R.drawable.inoty_airplane_off);
            }
        }
    };
    private BroadcastReceiver mReceiverBlutooth = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the final on and off states change the box; turning-on and turning-off states
            // are ignored.
            if (intent.getAction().equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        cbBluetooth.setChecked(false);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        cbBluetooth.setChecked(true);
                        break;
                }
            }
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Listeners are compared by identity; each checkbox passes its new state to the helper,
        // including changes made in code by setupData, setNetWorkState and the Bluetooth receiver.
        if (buttonView == cbSlient) {
            ultilControliNotyPro.setSilentEnable(mContext, isChecked);
        } else if (buttonView == cbBluetooth) {
            ultilControliNotyPro.setBluetooth(isChecked);
        } else if (buttonView == cbWifi) {
            ultilControliNotyPro.toggleWiFi(mContext, isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cbPlane:
                goSetting();
                break;
            case R.id.cb3G:
                go3G();
                break;
            case R.id.imgBackSong:
                playPrev();
                break;
            case R.id.imgStartPause:
                // If toggling throws IllegalStateException, playback restarts at index 0 and the
                // labels, highlight and icon are set for that first song.
                try {
                    controlStartPause();
                }catch (IllegalStateException e){
                    musicSrv.setSong(0);
                    musicSrv.playSong();
                    tvNameArtist.setText(arrSongChoose.get(0).getArtist());
                    tvNameSong.setText(arrSongChoose.get(0).getTitle());
                    adapterAddSong.updateSongChoose(0);
                    imgStartPause.setImageResource(R.drawable.pause_music);
                }
                break;
            case R.id.imgNextSong:
                playNext();
                break;
            case R.id.lnlOrientation:
                // Each tap flips auto rotation and sets the icon to the new state.
                if (ultilControliNotyPro.isAutoOrientaitonEnable(mContext)) {
                    ultilControliNotyPro.setAutoOrientationEnabled(mContext, false);
                    imgOrientation.setImageResource(R.drawable.lock_off);
                } else {
                    ultilControliNotyPro.setAutoOrientationEnabled(mContext, true);
                    imgOrientation.setImageResource(R.drawable.lock_on);
                }
                break;
            case R.id.lnlNightMode: {
                // Night mode switches two things together: the night service and the system
                // brightness mode, manual when off and automatic when on, and saves the flag for
                // setupData.
                if (sharedPreferences.getBoolean("NIGHT_MODE", false)) {
                    mContext.stopService(new Intent(mContext, ServiceNightServiceiNotyPro.class));
                    Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    ultilControliNotyPro.savePreBoolean(false, "NIGHT_MODE", sharedPreferences);
                    imgNightMode.setImageResource(R.drawable.nightmode_off);
                } else {
                    mContext.startService(new Intent(mContext, ServiceNightServiceiNotyPro.class));
                    Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    ultilControliNotyPro.savePreBoolean(true, "NIGHT_MODE", sharedPreferences);
                    imgNightMode.setImageResource(R.drawable.nigtmode_on);
                }
                break;}
            case R.id.autoBrightness: {
                // getScreenBrightness returns the brightness mode, automatic or manual. Any other
                // value changes nothing.
                if (getScreenBrightness() == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    autoBrightness.setBackgroundResource(R.drawable.inoty_bg_black_alpha);
                } else if (getScreenBrightness() == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                    Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    autoBrightness.setBackgroundResource(R.drawable.inoty_auto_brightness_on);
                }
                break;}

            case R.id.lnlFlash: {
                // getCamera sets isCamera; if no camera could be opened, the tap does nothing
                // further.
                getCamera();
                if(isCamera){
                    if (checkFlashship()) {
                        if(isFlashOn){
                            // The Runnable given to Thread is invoked with run(), not start(), so
                            // the icon is set inside the posted message on this handler's thread,
                            // after startFlashLight has returned.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            imgFlash.setImageResource(R.drawable.inoty_flashlight_off);
                                        }
                                    }).run();
                                }
                            });
                            startFlashLight(false);
                            isFlashOn = false;
                        } else {
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            imgFlash.setImageResource(R.drawable.inoty_flashlight_on);
                                        }
                                    }).run();
                                }
                            });
                            startFlashLight(true);
                            isFlashOn = true;
                        }
                    } else {
                        Toast.makeText(mContext, "no flash!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;}

            // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK; every
            // launch from this service sets it.
            case R.id.lnlClock:
                Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                sendMessage();
                break;
            case R.id.lnlCaculator:
                // Tries the calculator category first; if that launch throws, it scans installed
                // packages whose name contains "calcul" and opens the first one that has a launch
                // intent.
                try {
                    Intent i = new Intent();
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setAction(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_APP_CALCULATOR);
                    mContext.startActivity(i);
                }catch (Exception e){
                    ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
                    PackageManager packageManager = mContext.getPackageManager();
                    List<PackageInfo> packs = packageManager.getInstalledPackages(0);
                    for (PackageInfo pi : packs) {
                        if (pi.packageName.toLowerCase().contains("calcul")) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("appName", pi.applicationInfo.loadLabel(packageManager));
                            map.put("packageName", pi.packageName);
                            items.add(map);
                        }
                    }
                    if(items.size() >= 1){
                        String packageName = (String) items.get(0).get("packageName");
                        Intent  i =packageManager.getLaunchIntentForPackage(packageName);
                        if (i != null) {
                            mContext.startActivity(i);
                        }
                    }
                }
                // Collapses the panel whether or not a calculator was found.
                sendMessage();
                break;

            case R.id.lnlCamera:
                // Frees the camera first so the camera app can open it, even while the torch was
                // on.
                ultilControliNotyPro.stopCamera();
                Intent intentCamera = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                intentCamera.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intentCamera);
                sendMessage();
                break;
            // Index 0 to 3 matches the slot order built by setApp, which only shows slot i when
            // shortcut i exists.
            case R.id.imgApp1:
                ultilControliNotyPro.playApp(this, listAppInclude.get(0).getPackageName());
                sendMessage();
                break;
            case R.id.imgApp2:
                ultilControliNotyPro.playApp(this, listAppInclude.get(1).getPackageName());
                sendMessage();
                break;
            case R.id.imgApp3:
                ultilControliNotyPro.playApp(this, listAppInclude.get(2).getPackageName());
                sendMessage();
                break;
            case R.id.imgApp4:
                ultilControliNotyPro.playApp(this, listAppInclude.get(3).getPackageName());
                sendMessage();
                break;
            // Returns from the music page to the control grid with a 600 ms bounce.
            case R.id.tvCancelMusic:
                rltMusic.setVisibility(View.GONE);
                lnlControl.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceInUp).duration(600).playOn(lnlControl);
                break;
        }
    }
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()){
            case R.id.rltSongs:{
            // Vibrates, then shows the music page with a 700 ms bounce.
            ultilControliNotyPro.runVibrateShort(mContext);
            lnlControl.setVisibility(View.GONE);
            rltMusic.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.BounceInUp).duration(700).playOn(rltMusic);
                break;}
        }
        // Returns true for every view, so long presses are always consumed.
        return true;
    }

    /**
     * Returns the brightness mode, not the level, manual by default.
     */
    protected int getScreenBrightness() {
        return Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * Opens the airplane settings and collapses the panel; any failure is only logged.
     */
    public void goSetting() {
        try {
            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            sendMessage();
        } catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    /**
     * After a pause, a new controller is built before the next song so it reflects the new
     * playback state; playPrev below follows the same steps.
     */
    private void playNext() {
        try {
            musicSrv.playNext();
            if (playbackPaused) {
                setController();
                playbackPaused = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playPrev() {
        try {
            musicSrv.playPrev();
            if (playbackPaused) {
                setController();
                playbackPaused = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once in createView and again after a paused skip; the controller queries this service
     * for state and its previous and next buttons route back to playNext and playPrev.
     */
    private void setController() {
        //set the controller up
        controller = new myInoty_MusicController(mContext);
        controller.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNext();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPrev();
            }
        });
        controller.setMediaPlayer(this);
        // Anchored to the song list, which exists only once controlPanel is inflated.
        controller.setAnchorView(controlPanel.findViewById(R.id.lv_add_song));
        controller.setEnabled(true);
    }

    @Override
    public void start() {
        try {
            // If the service is not connected, musicSrv is null and the exception is caught here.
            musicSrv.go();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        try {
            // The flag is set before pausing so the next skip rebuilds the controller even if
            // pausePlayer throws.
            playbackPaused = true;
            musicSrv.pausePlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getDuration() {
        // Returns 0 unless bound and playing; getCurrentPosition below follows the same rule.
        return (musicSrv != null && musicBound && musicSrv.isPng()) ? musicSrv.getDur() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return (musicSrv != null && musicBound && musicSrv.isPng()) ? musicSrv.getPosn() : 0;
    }

    @Override
    public void seekTo(int pos) {
        // Unlike the getters, this has no null or bound check.
        musicSrv.seek(pos);
    }

    @Override
    public boolean isPlaying() {
        return (musicSrv != null && musicBound) ? musicSrv.isPng() : false;
    }

    @Override
    public int getBufferPercentage() {

        return 0;
    }

    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
    /**
     * Stops the music service and clears the static reference.
     */
    public void destroy() {
        mContext.stopService(playIntent);
        musicSrv = null;
    }

    public void controlStartPause() {
        // Toggles on isPlaying, which returns false when unbound, so a tap before binding tries to
        // start and start catches the failure.
        if (isPlaying()) {
            pause();
            imgStartPause.setImageResource(R.drawable.play_music);
        } else {
            start();
            imgStartPause.setImageResource(R.drawable.pause_music);
        }
    }

    /**
     * Public hook that updates title, artist and highlighted row; it needs the adapter, which
     * exists only once the song read has completed.
     */
    public  void setSong(String nameSong, String nameArtist, int poSong){
        tvNameArtist.setText(nameArtist);
        tvNameSong.setText(nameSong);
        adapterAddSong.updateSongChoose(poSong);
    }

    private void go3G() {
        try {
            // Targets the data usage activity by explicit component; devices without it throw
            // ActivityNotFoundException, which is logged and the panel stays open.
            final Intent intent = new Intent(Intent.ACTION_MAIN, null);
            final ComponentName cn = new ComponentName(SETTINGS_PACKAGE, SETTINGS_CLASS_DATA_USAGE_SETTINGS);
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            sendMessage();
        } catch (final ActivityNotFoundException activityNotFoundException) {
            Log.v("ActivityN",
                    "Data settings usage Activity is not present");
        }
    }

    // A 1px-wide full-height overlay whose layout offset tells whether the panel should be shown
    private void addView_1Height() {
        // Only FLAG_NOT_FOCUSABLE is set, so this one-pixel-wide strip along the left edge does
        // not take key focus.
        paramsAddCheckScreen = new WindowManager.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        final View view = new View(this);
        viewCheckScreen = view;
        paramsAddCheckScreen.gravity = Gravity.TOP | Gravity.START;
        view.setLayoutParams(paramsAddCheckScreen);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This runs on every layout pass of the probe view. A zero offset hides the whole
                // panel window, controlPanel, and any non-zero offset shows it again.
                if (ultilControliNotyPro.getOffsetY(view) != 0) {
                    controlPanel.setVisibility(View.VISIBLE);
                } else {
                    controlPanel.setVisibility(View.GONE);
                }
            }
        });
        // Adding the view starts the layout passes that run the listener above.
        wm.addView(view, paramsAddCheckScreen);
    }
    private BroadcastReceiver mChangBackground = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeBackground();
        }
    };
    private void changeBackground() {
        // An asset background uses the saved index (default 0) and saved radius (default 1); a
        // gallery image uses its saved URI with radius 2. With neither flag set, nothing changes.
        if (sharedPreferences.getBoolean("setbackground", false)) {
            int backgroundIndex = sharedPreferences.getInt("BACKGROUND", 0);
            int blurRadius = sharedPreferences.getInt("blur_radius", 1);
            imgSlideUp.setImageBitmap(UtilityiNotyPro.getBitmapFromAsset(this, listBg.get(backgroundIndex)));
            blurring_view_slideUp.setBlurRadius(blurRadius);
        } else if (sharedPreferences.getBoolean("set_background_gallery", false)) {
            imgSlideUp.setImageURI(Uri.parse(sharedPreferences.getString("link_background", "")));
            blurring_view_slideUp.setBlurRadius(2);
        }
    }

    private BroadcastReceiver changesPositionSlide = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The new position comes from the intent extra, default 1, not from preferences;
            // values other than 0, 1 or 2 leave the window where it is.
            int position = intent.getIntExtra("position_slide", 1);
            switch (position) {
                case 0:// left
                    try {
                        // Each case is wrapped on its own, so a failed update (for example, with
                        // the window not attached) only prints a stack trace.
                        paramsWm.gravity = Gravity.BOTTOM | Gravity.START;
                        wm.updateViewLayout(controlPanel, paramsWm);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:// default
                    try {
                        paramsWm.gravity = Gravity.BOTTOM | Gravity.CENTER;
                        wm.updateViewLayout(controlPanel, paramsWm);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:// right
                    try {
                        paramsWm.gravity = Gravity.BOTTOM | Gravity.END;
                        wm.updateViewLayout(controlPanel, paramsWm);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private BroadcastReceiver changesColorSlideUp = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without "values_color" applies colour 0.
            int color = intent.getIntExtra("values_color", 0);
            imgSlide.setColorFilter(color);

        }
    };
    private BroadcastReceiver changesSizeSlideUp = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Height comes from "size_slide", default 1, and width is four times it: 30 gives 30
            // by 120 pixels, matching the startup rule.
            imgSlide.getLayoutParams().height = intent.getIntExtra("size_slide", 1);
            imgSlide.getLayoutParams().width = intent.getIntExtra("size_slide", 1)*4;
            imgSlide.setScaleType(ImageView.ScaleType.FIT_XY);
            imgSlide.requestLayout();
        }
    };
}
