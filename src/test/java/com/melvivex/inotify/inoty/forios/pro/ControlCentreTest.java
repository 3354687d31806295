/*
 * Robolectric tests that drive the control centre overlay through the user's path. start() opens
 * MainActivity, picks Bottom in the smart-control dialog and lets AndroidHost run the services
 * that were started. It then records the overlay window holding the sliding panel in fields the
 * other helpers read, so it must run first. Tests then click, drag and send broadcasts as a user
 * and the system would, and check windows, icons, settings and launched intents. Songs serves
 * MediaStore's audio table, and every media source is made to last 60 seconds. The music tests
 * rely on that fixed title order and on songs ending.
 */
package com.melvivex.inotify.inoty.forios.pro;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvivex.inotify.inoty.forios.pro.models.myInoty_AppSaveModel;
import com.melvivex.inotify.inoty.forios.pro.music.myInoty_DialogPlaylist;
import com.melvivex.inotify.inoty.forios.pro.service.ServiceNightServiceiNotyPro;
import com.melvivex.inotify.inoty.forios.pro.service.SmartControlService;
import com.melvivex.inotify.inoty.forios.pro.ultilty.UltilControliNotyPro;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The control centre's jobs, run through SmartControlService as MainActivity's Bottom choice starts it. */
@RunWith(RobolectricTestRunner.class)
public class ControlCentreTest {
    /** The device's music: MediaStore's audio table (one ringtone, three songs), queried as the app asks. */
    public static class Songs extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) gives an in-memory database, so each provider instance
         * starts from the same four rows.
         */
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table audio (_id integer primary key, title text, artist text, is_music integer)");
            // Row 3 has is_music 0. The music tests expect it never to appear, so the app's query
            // must filter on that column.
            db.execSQL("insert into audio values (1,'Yellow','Coldplay',1),(2,'Bad','Jackson',1),(3,'Ring','Phone',0),(4,'Money','Floyd',1)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored: any MediaStore path reads this one table, with the app's own
            // projection, selection and sort order passed straight to SQLite.
            return db.query("audio", projection, selection, args, null, null, order);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Application app;
    private SharedPreferences save;
    private MainActivity activity;
    /**
     * panel is the overlay's root window view, set by start(). find, click, text, icon and window
     * all read from it.
     */
    private View panel;
    private SlidingUpPanelLayout slu;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Settings written here before start() are what the service reads on creation, and the
        // night-mode assertions read flags back from the same file.
        save = app.getSharedPreferences("SAVE", Context.MODE_PRIVATE);
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        // Registering under MediaStore's authority routes the app's resolver queries for audio to
        // Songs.
        Robolectric.buildContentProvider(Songs.class).create(media);
        // Every source reports a 60 000 ms duration and zero preparation delay. That is why
        // idle(61000) later runs one song past its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The song loader's background work is done by the time the host looks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Smart-control row, then Bottom in its dialog, as the user turns the control centre on. */
    private SmartControlService start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The row's click opens a dialog rather than starting anything; only the Bottom choice
        // starts the service.
        activity.findViewById(R.id.rlt_control).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Bottom).performClick();
        // settle() runs the started services' onCreate and onStartCommand, which add the overlay
        // windows searched below.
        AndroidHost.settle();
        SmartControlService service = AndroidHost.service(SmartControlService.class);
        for (View window : windows(service)) {
            // Of all the windows, only the panel's root contains the sliding layout. The loop
            // keeps the last match.
            if (window.findViewById(R.id.slu_layout_unlock) != null) {
                panel = window;
            }
        }
        slu = (SlidingUpPanelLayout) find(R.id.slu_layout_unlock);
        return service;
    }

    private static List<View> windows(Context service) {
        // The window manager comes from the service's context, so the views are the windows that
        // service's side has added.
        ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    private View find(int id) {
        return panel.findViewById(id);
    }

    private void click(int id) {
        find(id).performClick();
        // Settling after each click lets any service the click started or stopped actually run or
        // die before the next assertion.
        AndroidHost.settle();
    }

    private int icon(int id) {
        // This returns the resource id the current drawable was inflated from, so icons are
        // compared against R.drawable ids, not pixels.
        return shadowOf(((ImageView) find(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private WindowManager.LayoutParams window() {
        return (WindowManager.LayoutParams) panel.getLayoutParams();
    }

    private Intent started() {
        // Each call consumes the next started activity intent and returns null when none is left,
        // so each assertion checks what one click launched.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A broadcast as the settings screens send it. */
    private void local(String action, String key, int value) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action).putExtra(key, value));
        // Local broadcasts are delivered through the main looper, so idling once makes the
        // receivers run before the caller asserts.
        idle(0);
    }

    /** The frames the system would draw run the panel's settling animation. */
    private void frames() {
        // 50 frames of 20 ms give the panel a second of scroll steps, then another second for any
        // work posted after it settles.
        for (int i = 0; i < 50; i++) {
            idle(20);
            slu.computeScroll();
        }
        idle(1000);
    }

    /**
     * The user opens the panel from its handle. A drag from the 30 px strip cannot pass the
     * library's touch slop (32 px here) while over the strip, so it is the handle's tap, which the
     * library turns into a slide up; the window grows once the panel moves.
     */
    private void open() {
        // Down and up are 50 ms apart at the same point, so no movement is seen and the pair
        // counts as a tap.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 75, 25, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 75, 25, 0));
        frames();
    }

    private void collapse() {
        // The state is set directly rather than by a drag, which exercises the same collapse
        // handling the app's own code triggers.
        slu.setPanelState(PanelState.COLLAPSED);
        frames();
    }

    /** A finger down on the slider, moved to the given level (0..1 from the bottom), lifted. */
    private static void drag(View slider, float level) {
        // A level of 0.8 gives y at 20% of the height from the top. The slider turns that into
        // round(0.8 * 100) = 80. A level above 1 gives a negative y, which the slider clamps to
        // 100.
        float y = slider.getHeight() * (1 - level);
        // The press lands on the bottom edge but only the move sets the level. The up at the same
        // y leaves it unchanged.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, slider.getHeight(), 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
    }

    private void install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // Registering a launcher filter makes the package resolve as a launchable app, so launch
        // intents for it can start.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** Included apps as the organize screen stores them. */
    private void include(String... packages) {
        // The list is stored with the app's own helper in its own format, so the service reads it
        // exactly as if the organize screen had saved it.
        UltilControliNotyPro util = new UltilControliNotyPro(app);
        ArrayList<myInoty_AppSaveModel> apps = new ArrayList<>();
        for (String pkg : packages) {
            install(pkg);
            // Every app gets a red bitmap icon encoded as base64, and its package doubles as its
            // label.
            apps.add(new myInoty_AppSaveModel(pkg, util.encodeTobase64(util.drawableToBitmap(new ColorDrawable(Color.RED))), pkg));
        }
        // Calling include() with no packages stores an empty list, which the last app-slot test
        // uses.
        util.saveToGson(save, apps);
    }

    private List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh from the adapter, so titles are read even if the list
            // has not been laid out.
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvTitleSong)).getText().toString());
        }
        return titles;
    }

    private static int chosenRow(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The playing row is the one whose title colour is not white. The result is -1 when
            // every row is white.
            if (((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvTitleSong)).getCurrentTextColor() != Color.WHITE) {
                return i;
            }
        }
        return -1;
    }

    private void assertSong(String title, String artist, int row) {
        assertEquals(title, text(R.id.tvNameSong));
        assertEquals(artist, text(R.id.tvNameArtist));
        assertEquals(row, chosenRow((ListView) find(R.id.lv_add_song)));
    }

    @Test
    public void handleFollowsSettingsAndThePanelOpensAndShrinks() {
        // These saved values are read when the service starts: position 0, red tint and size 20.
        save.edit().putInt("position_slide", 0).putInt("values_color", Color.RED).putInt("size_slide", 20).commit();
        start();
        ImageView handle = (ImageView) find(R.id.imgSlide);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // A saved position of 0 gives LEFT here, while the same code sent by broadcast gives START
        // in handlePositionCodes.
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, window().gravity);
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), handle.getColorFilter());
        // The handle's width follows size_slide at four times its value: 20 gives 80, and 40 gives
        // 160 below.
        assertEquals(80, handle.getLayoutParams().width);

        local("changesPositionSlideup", "position_slide", 2);
        local("changescolorslideup", "values_color", Color.BLUE);
        local("changesSizeSlideup", "size_slide", 40);
        // Position code 2 places the window at the bottom end.
        assertEquals(Gravity.BOTTOM | Gravity.END, window().gravity);
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP), handle.getColorFilter());
        assertEquals(160, handle.getLayoutParams().width);

        open();
        assertNotEquals(PanelState.COLLAPSED, slu.getPanelState());
        // An open panel grows its window to the full screen height and hides the handle.
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, panel.getHeight());
        assertEquals(View.VISIBLE, find(R.id.blurring_view_slideUp).getVisibility());
        assertEquals(View.GONE, handle.getVisibility());

        collapse();
        // Collapsed, the window returns to its 40 by 150 strip and the blur goes away.
        assertEquals(40, panel.getHeight());
        assertEquals(150, panel.getWidth());
        assertEquals(View.GONE, find(R.id.blurring_view_slideUp).getVisibility());
        assertEquals(View.VISIBLE, handle.getVisibility());

        open();
        click(R.id.lnlClock); // a shortcut launch closes the panel
        idle(500);
        assertEquals(40, panel.getHeight());
        assertEquals(150, panel.getWidth());
        assertEquals(Gravity.BOTTOM | Gravity.END, window().gravity);
        // After a shortcut launch the blur ends INVISIBLE, unlike the GONE that a plain collapse
        // leaves.
        assertEquals(View.INVISIBLE, find(R.id.blurring_view_slideUp).getVisibility());
        assertEquals(View.VISIBLE, handle.getVisibility());
    }

    @Test
    public void stoppedControlCentreFreesTheCameraAndItsWindowsAndHearsNoMore() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        SmartControlService stopped = start();
        click(R.id.lnlFlash);
        // The torch camera is held in a static field of the service, so it can be checked after
        // the service is gone.
        Camera torch = SmartControlService.camera;
        int windowsBefore = windows(stopped).size();
        AndroidHost.stop(SmartControlService.class);
        assertTrue(shadowOf(torch).isReleased());
        assertEquals(windowsBefore - 2, windows(stopped).size()); // the panel and the probe

        app.startService(new Intent(app, SmartControlService.class));
        AndroidHost.settle();
        local("changesPositionSlideup", "position_slide", 0);
        // The old instance keeps its CENTER gravity after a position broadcast, which shows that
        // the stopped service's receiver is no longer registered. A fresh instance is running
        // meanwhile.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((WindowManager.LayoutParams) ReflectionHelpers.getField(stopped, "paramsWm")).gravity);
    }

    @Test
    public void switchesFollowTheSystemAndButtonsOpenSettings() {
        start();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        CheckBox cbWifi = (CheckBox) find(R.id.cbWifi);
        CheckBox cbBluetooth = (CheckBox) find(R.id.cbBluetooth);
        // On start the wifi checkbox mirrors the wifi state the system reports.
        assertTrue(cbWifi.isChecked());
        click(R.id.cbWifi);
        assertFalse(wifi.isWifiEnabled());
        click(R.id.cbBluetooth);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        click(R.id.cbSlient);
        assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        click(R.id.cbPlane);
        // Airplane mode and mobile data are not toggled directly. Their buttons open the matching
        // settings screens instead.
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, started().getAction());
        click(R.id.cb3G);
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity", started().getComponent().getClassName());

        // The switches must follow outside changes: airplane mode via its setting and broadcast,
        // Bluetooth off, and a connected mobile network.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertEquals(R.drawable.inoty_airplane_on, icon(R.id.cbPlane));
        assertFalse(cbBluetooth.isChecked());
        assertEquals(R.drawable.inoty_anten_on, icon(R.id.cb3G));
        wifi.setWifiEnabled(true);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        idle(0);
        assertTrue(cbWifi.isChecked());
        // Once wifi is back on, the test expects the mobile-data icon to show off, although the
        // active network still reports mobile.
        assertEquals(R.drawable.inoty_anten_off, icon(R.id.cb3G));
    }

    @Test
    public void slidersSetBrightnessAndMusicVolume() {
        start();
        open();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        drag(find(R.id.imgLight), 0.5f);
        // Level 50 is expected to become brightness 127, half of 255 rounded down; level 80 gives
        // 204.
        assertEquals(127, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        drag(find(R.id.imgLight), 0.8f);
        assertEquals(204, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        drag(find(R.id.imgSound), 0.4f);
        // The music stream is expected to top out at 15 steps, so level 40 gives 6 and level 100
        // gives 15.
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        drag(find(R.id.imgSound), 1f);
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void shortcutsToggleAndLaunch() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        include("com.example.mail", "com.example.maps");
        start();
        click(R.id.lnlFlash);
        assertEquals(R.drawable.inoty_flashlight_on, icon(R.id.imgFlash));
        Camera torch = SmartControlService.camera;
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, torch.getParameters().getFlashMode());
        click(R.id.lnlFlash);
        assertEquals(R.drawable.inoty_flashlight_off, icon(R.id.imgFlash));
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, torch.getParameters().getFlashMode());
        assertTrue(shadowOf(torch).isReleased()); // another camera app can open it
        // The torch is turned on again so the camera shortcut below has a held camera to release.
        click(R.id.lnlFlash);
        torch = SmartControlService.camera;

        click(R.id.lnlOrientation);
        // The orientation shortcut writes 1 to ACCELEROMETER_ROTATION.
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(R.drawable.lock_on, icon(R.id.imgOrientation));

        click(R.id.lnlNightMode);
        assertTrue(save.getBoolean("NIGHT_MODE", false));
        // Turning night mode on both saves the flag and starts the night service; turning it off
        // removes both.
        assertNotNull(AndroidHost.service(ServiceNightServiceiNotyPro.class));
        assertEquals(R.drawable.nigtmode_on, icon(R.id.imgNightMode));
        click(R.id.autoBrightness);
        // The auto-brightness button is expected to leave the system in manual brightness mode.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        click(R.id.lnlNightMode);
        assertFalse(save.getBoolean("NIGHT_MODE", true));
        assertNull(AndroidHost.service(ServiceNightServiceiNotyPro.class));

        click(R.id.lnlClock);
        assertEquals(AlarmClock.ACTION_SET_ALARM, started().getAction());
        click(R.id.lnlCaculator);
        assertTrue(started().hasCategory(Intent.CATEGORY_APP_CALCULATOR));
        click(R.id.lnlCamera);
        // The camera shortcut must release the torch and clear the static field before launching
        // the still-camera intent, since the camera can only be held once.
        assertTrue(shadowOf(torch).isReleased());
        assertNull(SmartControlService.camera);
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, started().getAction());

        // With two included apps, the second slot is visible and the third is hidden.
        assertEquals(View.VISIBLE, find(R.id.lnl6_2).getVisibility());
        assertEquals(View.GONE, find(R.id.lnl6_3).getVisibility());
        click(R.id.imgApp2);
        assertEquals("com.example.maps", started().getComponent().getPackageName());
        click(R.id.imgApp1);
        assertEquals("com.example.mail", started().getComponent().getPackageName());
    }

    @Test
    public void musicPlaysTheTappedSongAndKeepsTheLabelsRight() {
        SmartControlService service = start();
        assertTrue(find(R.id.rltSongs).performLongClick());
        assertEquals(View.VISIBLE, find(R.id.rltMusic).getVisibility());
        assertEquals(View.GONE, find(R.id.lnlControl).getVisibility());
        ListView list = (ListView) find(R.id.lv_add_song);
        // Only the three music rows are listed, sorted by title, so row 0 is Bad, row 1 Money and
        // row 2 Yellow.
        assertEquals(List.of("Bad", "Money", "Yellow"), titles(list));

        list.performItemClick(null, 1, 1);
        // This idle lets the player prepare and start before the labels are read.
        idle(100);
        assertSong("Money", "Floyd", 1);
        assertEquals(R.drawable.pause_music, icon(R.id.imgStartPause));
        assertTrue(service.isPlaying());
        click(R.id.imgStartPause);
        assertFalse(service.isPlaying());
        assertEquals(R.drawable.play_music, icon(R.id.imgStartPause));
        click(R.id.imgStartPause);
        assertTrue(service.isPlaying());

        click(R.id.imgNextSong);
        assertSong("Yellow", "Coldplay", 2);
        click(R.id.imgBackSong);
        assertSong("Money", "Floyd", 1);
        assertTrue(service.isPlaying());

        click(R.id.tvCancelMusic);
        assertEquals(View.GONE, find(R.id.rltMusic).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.lnlControl).getVisibility());
    }

    @Test
    public void nightServiceDimsTheScreenWhileItRuns() {
        save.edit().putBoolean("NIGHT_MODE", true).commit();
        start();
        ServiceNightServiceiNotyPro night = AndroidHost.service(ServiceNightServiceiNotyPro.class);
        View overlay = null;
        for (View window : windows(night)) {
            // The dimming overlay is found as a view of exactly class View that fills the screen
            // height.
            if (window.getClass() == View.class && window.getLayoutParams().height == WindowManager.LayoutParams.MATCH_PARENT) {
                overlay = window;
            }
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        // FLAG_NOT_TOUCHABLE lets touches pass through the dimming layer to the apps underneath.
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        assertTrue(Color.alpha(((ColorDrawable) overlay.getBackground()).getColor()) > 0);

        // With the control centre on, tapping the row again, with no dialog choice, is expected to
        // stop both services and remove their windows.
        activity.findViewById(R.id.rlt_control).performClick();
        AndroidHost.settle();
        assertNull(AndroidHost.service(ServiceNightServiceiNotyPro.class));
        assertNull(AndroidHost.service(SmartControlService.class));
        assertFalse(windows(night).contains(overlay));
        assertFalse(windows(night).contains(panel));
        // The status bar's panel still says closePanel when it closes.
        local("closePanel", "x", 0);
    }

    @Test
    public void playlistDialogListsTheSongsByTitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing playing, the test expects the dialog to mark row 0 as chosen.
        myInoty_DialogPlaylist dialog = new myInoty_DialogPlaylist(activity, 0, null);
        dialog.show();
        AndroidHost.settle();
        ListView list = (ListView) dialog.findViewById(R.id.lv_add_song);
        assertEquals(List.of("Bad", "Money", "Yellow"), titles(list));
        assertEquals(0, chosenRow(list));
    }

    @Test
    public void handlePositionCodes() {
        start();
        // With no position saved, the handle is centred.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, window().gravity);
        local("changesPositionSlideup", "position_slide", 0);
        assertEquals(Gravity.BOTTOM | Gravity.START, window().gravity);
        local("changesPositionSlideup", "position_slide", 7);
        // An unknown code such as 7 falls back to the start side.
        assertEquals(Gravity.BOTTOM | Gravity.START, window().gravity);
        local("changesPositionSlideup", "position_slide", 1);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, window().gravity);
    }

    @Test
    public void atMostFourAppSlotsAndNoneHidesTheRow() {
        include("a.one", "a.two", "a.three", "a.four", "a.five");
        start();
        // Five apps are stored, and the fourth slot is shown and launches the fourth package.
        assertEquals(View.VISIBLE, find(R.id.lnl6_4).getVisibility());
        click(R.id.imgApp4);
        assertEquals("a.four", started().getComponent().getPackageName());
        include("a.one");
        // The ChangesApp broadcast makes the service reload the stored list, so the slots follow
        // the new contents.
        local("ChangesApp", "x", 0);
        assertEquals(View.VISIBLE, find(R.id.lnl6_1).getVisibility());
        assertEquals(View.GONE, find(R.id.lnl6_2).getVisibility());
        include();
        local("ChangesApp", "x", 0);
        // An empty list hides the whole app row, not only the slots.
        assertEquals(View.GONE, find(R.id.lnlAppExtends).getVisibility());
    }

    @Test
    public void slidersScaleTheirLevels() {
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 204);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        start();
        // Existing levels are scaled to 0..100 on start: brightness 204 of 255 gives 80, and
        // volume 6 of 15 gives 40.
        assertEquals(80, (int) ReflectionHelpers.getField(find(R.id.imgLight), "progress"));
        assertEquals(40, (int) ReflectionHelpers.getField(find(R.id.imgSound), "progress"));
        open();
        View light = find(R.id.imgLight);
        drag(light, 0.03f);
        // Level 3 leaves brightness at 204, so levels that low are expected to be ignored; level 5
        // sets 12, which is 5 * 255 / 100 rounded down.
        assertEquals(204, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        drag(light, 0.05f);
        assertEquals(12, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        drag(light, 1.5f);
        // A drag past the top is clamped to level 100, which gives full brightness 255.
        assertEquals(255, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        light.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Between press and release the slider is expected to stop the panel from taking touches,
        // so a vertical drag adjusts the level instead of sliding the panel.
        assertFalse(slu.isTouchEnabled());
        light.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(slu.isTouchEnabled());
    }

    @Test
    public void songsWrapAtTheEndsAndPlayOnByThemselves() {
        start();
        find(R.id.rltSongs).performLongClick();
        ((ListView) find(R.id.lv_add_song)).performItemClick(null, 0, 0);
        idle(100);
        click(R.id.imgBackSong);
        // Back from row 0 wraps to the last row, and next from the last row wraps to row 0.
        assertSong("Yellow", "Coldplay", 2);
        click(R.id.imgNextSong);
        assertSong("Bad", "Jackson", 0);
        // Each source lasts 60 s, so after 61 s the song has ended and the next row, Money, is
        // playing.
        idle(61000);
        assertSong("Money", "Floyd", 1);
    }

    @Test
    public void calculatorFallsBackToAnInstalledCalculator() {
        start();
        // With activity checking on, an intent that nothing resolves does not start anything.
        shadowOf(app).checkActivities(true);
        install("com.example.notes");
        click(R.id.lnlCaculator);
        // A launchable app alone is not enough; the test expects the tap to launch nothing for
        // com.example.notes.
        assertNull(started());
        install("com.example.Calculator");
        click(R.id.lnlCaculator);
        // Once com.example.Calculator is installed, the same tap launches that package.
        assertEquals("com.example.Calculator", started().getComponent().getPackageName());
    }
}
