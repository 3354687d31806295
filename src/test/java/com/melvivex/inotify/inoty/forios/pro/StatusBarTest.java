/*
 * Drives the status bar overlay and its pull-down panel end to end under Robolectric, playing both
 * the system and the user. Each test starts the notification listener through AndroidHost, feeds
 * in broadcasts, telephony and wifi state, notifications, calendar rows or installed apps, and
 * reads back what the overlay window shows. Every view lookup goes through the window that the
 * currently running status bar service added to its window manager. After each gesture or
 * broadcast, run() settles AndroidHost and advances the main looper one second, so delayed posts
 * land before the asserts. Tests set the switches the app reads in the SAVE preferences with
 * commit.
 */
package com.melvivex.inotify.inoty.forios.pro;

import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.DateFormat;
import android.widget.ListView;
import android.widget.SearchView;
import com.melvivex.inotify.inoty.forios.pro.adapters.ShowAppToSeclectAdapteriNotyPro;
import com.melvivex.inotify.inoty.forios.pro.ultilty.UtilityiNotyPro;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.telephony.TelephonyManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.melvivex.inotify.inoty.forios.pro.adapters.GridViewAdapteriNotyPro;
import com.melvivex.inotify.inoty.forios.pro.service.ServiceNightServiceiNotyPro;
import com.melvivex.inotify.inoty.forios.pro.service.ServiceStatusBarNotification;
import com.melvivex.inotify.inoty.forios.pro.service.SmartControlService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file the overlay reads its switches from. Writes use commit so they are
     * stored before the next step runs.
     */
    private final SharedPreferences save = app.getSharedPreferences("SAVE", Context.MODE_PRIVATE);
    /**
     * Assigned only by tests that post notifications. post and remove call through it, so they
     * need startListener to have run first.
     */
    private NotificationServiceAppInotyOS9 listener;

    @Before
    public void tasksRunInOrder() {
        // AsyncTask work runs as soon as it is queued; its results still come on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Each test starts with an empty wifi scan list.
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(new ArrayList<>());
    }

    @Test
    public void listenerStartsTheOverlaysAndStopsThem() {
        // With the control centre on at the top, only the status bar service should come up. The
        // smart control service appears only for the bottom position, as the second round shows.
        save.edit().putBoolean("CONTROL_NOW", true).putString("position_smartcontrol", "top").commit();
        AndroidHost.startListener();
        // The test expects ACCESS to be set while the listener runs and cleared once it stops.
        assertTrue(save.getBoolean("ACCESS", false));
        assertNotNull(AndroidHost.service(ServiceStatusBarNotification.class));
        assertNull(AndroidHost.service(SmartControlService.class));
        assertEquals(View.VISIBLE, seen(R.id.lvControl));
        // The bar and two of its views are kept before stopping, so they can still be poked after
        // the service is gone.
        ServiceStatusBarNotification bar = AndroidHost.service(ServiceStatusBarNotification.class);
        ImageView wave = find(R.id.wave);
        TextView name = find(R.id.tv_mobi);
        AndroidHost.stop(NotificationServiceAppInotyOS9.class);
        assertFalse(save.getBoolean("ACCESS", true));
        assertNull(AndroidHost.service(ServiceStatusBarNotification.class));
        // the stopped bar leaves no window and hears neither the phone nor the settings
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(bar.getSystemService(Context.WINDOW_SERVICE))).getViews().isEmpty());
        // While the bar runs, -113 dBm hides the wave, as the live test shows. Here it stays
        // visible, proving the stopped bar no longer listens.
        signal(-113);
        assertEquals(View.VISIBLE, wave.getVisibility());
        int color = name.getCurrentTextColor();
        local(new Intent("setColorTextStatusBar").putExtra("colorText", Color.YELLOW));
        assertEquals(color, name.getCurrentTextColor());

        // Second round: bottom position and night mode make the listener start both extra
        // services. Stopping the listener must then take all three down.
        save.edit().putString("position_smartcontrol", "bottom").putBoolean("NIGHT_MODE", true).commit();
        AndroidHost.startListener();
        assertNotNull(AndroidHost.service(SmartControlService.class));
        assertNotNull(AndroidHost.service(ServiceNightServiceiNotyPro.class));
        AndroidHost.stop(NotificationServiceAppInotyOS9.class);
        assertNull(AndroidHost.service(ServiceStatusBarNotification.class));
        assertNull(AndroidHost.service(SmartControlService.class));
        assertNull(AndroidHost.service(ServiceNightServiceiNotyPro.class));
    }

    @Test
    public void postedNotificationsAreListedWithTimeAgo() {
        listener = AndroidHost.startListener();
        long now = System.currentTimeMillis();
        // Posted first and five minutes old, with its own content intent action.
        StatusBarNotification mail = post(1, "Mail", "Lunch at noon?", now - 5 * 60_000L, "mail.OPEN", R.drawable.wifi_on);
        Notification drawn = new Notification.Builder(app).setSmallIcon(R.drawable.sound_on).build();
        // A notification that draws itself through a custom content view. The test expects its
        // container in the grid to be visible.
        drawn.contentView = new RemoteViews(app.getPackageName(), R.layout.inoty_item_list_control);
        // Posted second but three hours old. The grid is expected to put it first, so order
        // follows posting, not the post time.
        StatusBarNotification player = post(new StatusBarNotification(app.getPackageName(), app.getPackageName(), 2, null,
                Process.myUid(), 0, drawn, UserHandle.getUserHandleForUid(Process.myUid()), null, now - 3 * 3_600_000L));
        openPanel();
        GridView grid = notificationPage();
        assertEquals(2, grid.getChildCount());
        // 3 hours before now is labelled "3 hours ago".
        assertEquals("3 hours ago", text(grid.getChildAt(0), R.id.text_time));
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.container).getVisibility());
        assertEquals("Mail", text(grid.getChildAt(1), R.id.tvTitle));
        assertEquals("5 minutes ago", text(grid.getChildAt(1), R.id.text_time));
        assertEquals("Lunch at noon?", text(grid.getChildAt(1), R.id.text_content));

        // Each removal cancels through the listener and then delivers the callback.
        remove(mail);
        remove(player);
        openPanel();
        // With nothing left the grid is empty. The "no notifications" text lives on the page that
        // holds the grid, hence the parent.
        View page = (View) notificationPage().getParent();
        assertEquals(app.getString(R.string.no_noti), text(page, R.id.tv_nullnoti));
    }

    @Test
    public void tapTrashAndClearAllRemoveNotificationsWhenThePanelCloses() {
        // The bottom position starts the smart control service. It is stopped at once, so only the
        // bar's own panel takes the touches.
        save.edit().putBoolean("CONTROL_NOW", true).putString("position_smartcontrol", "bottom").commit();
        listener = AndroidHost.startListener();
        AndroidHost.stop(SmartControlService.class); // the user turned the control centre off
        long now = System.currentTimeMillis();
        // Posted C, B, A, so A ends up first in the grid.
        post(3, "C", "third", now - 3000, "c.OPEN", R.drawable.wifi_on);
        // A framework icon, so the grid must cope with a vector drawable.
        StatusBarNotification b = post(2, "B", "second", now - 2000, "b.OPEN", android.R.drawable.ic_info); // a vector icon
        StatusBarNotification a = post(1, "A", "first", now - 1000, "a.OPEN", R.drawable.wifi_on);

        openPanel();
        GridView grid = notificationPage();
        // Tapping the title should fire A's content intent and close the panel.
        grid.getChildAt(0).findViewById(R.id.tvTitle).performClick(); // A, the newest
        run();
        assertEquals("a.OPEN", shadowOf(app).getNextStartedActivity().getAction());
        assertClosed();
        // Opening A cancelled it, leaving B and C. The removal callback the system would then send
        // is delivered by hand.
        assertEquals(2, listener.getActiveNotifications().length);
        listener.onNotificationRemoved(a);

        openPanel();
        grid = notificationPage();
        // B's vector icon still gives the icon view a drawable.
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.icon)).getDrawable());
        grid.getChildAt(0).findViewById(R.id.tv_trash).performClick(); // B
        run();
        // Trashing B hides it from the grid at once.
        assertEquals(1, grid.getChildCount());
        // The actual cancel waits for the panel to close. Until then both remain active.
        assertEquals(2, listener.getActiveNotifications().length);
        closePanel();
        assertEquals(1, listener.getActiveNotifications().length);
        assertEquals("C", listener.getActiveNotifications()[0].getNotification().extras.getString(Notification.EXTRA_TITLE));
        // B is gone from the active list now, so its removal callback is delivered.
        listener.onNotificationRemoved(b);

        // B comes again, and one from an app whose package can't be read is listed without an icon
        post(b);
        // The notification comes from a package that isn't installed.
        Notification n = new Notification.Builder(app).setSmallIcon(R.drawable.wifi_on).setContentTitle("X").setContentText("gone").build();
        StatusBarNotification x = post(new StatusBarNotification("com.example.gone", "com.example.gone", 4, null, Process.myUid(), 0, n,
                UserHandle.getUserHandleForUid(Process.myUid()), null, now));
        openPanel();
        grid = notificationPage();
        // X is listed first because it was posted last, even without an icon.
        assertEquals("X", text(grid.getChildAt(0), R.id.tvTitle));
        grid.getChildAt(0).findViewById(R.id.tv_trash).performClick();
        closePanel();
        assertEquals(2, listener.getActiveNotifications().length); // C and B; B's earlier removal isn't sent again
        listener.onNotificationRemoved(x);

        openPanel();
        ((View) notificationPage().getParent()).findViewById(R.id.tv_cancel).performClick();
        closePanel();
        assertEquals(0, listener.getActiveNotifications().length);
    }

    @Test
    public void barFollowsBatteryNetworkBluetoothAirplaneAndSettingsLive() {
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        // LTE here is what the bar later labels 4G once wifi is off.
        shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // a device holds the wifi state as a sticky broadcast, which comes before the quick row exists
        app.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE,
                WifiManager.WIFI_STATE_ENABLED));
        AndroidHost.startListener();
        assertEquals(View.VISIBLE, seen(R.id.rltContent));
        // The bar already shows 80% before any battery broadcast is sent.
        assertEquals("80%", shown(R.id.tv_batter));
        assertEquals(R.drawable.pin_80percent, icon(R.id.img_batter));
        // Level 47 gives the 50 percent icon. The table test covers the other bands.
        battery(47);
        assertEquals("47%", shown(R.id.tv_batter));
        assertEquals(R.drawable.pin_50percent, icon(R.id.img_batter));
        // Plugging in shows the charging mark.
        system(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(View.VISIBLE, seen(R.id.img_charging));

        // With wifi on, the wifi icon replaces the mobile type label. With wifi off, the label
        // comes back from the network type.
        wifi(true);
        assertEquals(View.VISIBLE, seen(R.id.img_wifi));
        assertEquals(View.GONE, seen(R.id.tv3G));
        wifi(false);
        assertEquals(View.GONE, seen(R.id.img_wifi));
        assertEquals("4G", shown(R.id.tv3G));
        system(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertEquals(View.VISIBLE, seen(R.id.img_bluetooth));
        // The airplane broadcast carries no state extra, so the global setting is written first.
        // The test then expects the plane icon and the carrier name hidden.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        system(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        assertEquals(View.VISIBLE, seen(R.id.img_plane));
        assertEquals(View.GONE, seen(R.id.tv_mobi));
        // -113 dBm hides the wave. -101 dBm shows it with the second wave step.
        signal(-113);
        assertEquals(View.GONE, seen(R.id.wave));
        signal(-101);
        assertEquals(View.VISIBLE, seen(R.id.wave));
        assertEquals(R.drawable.inoty_wave_2, icon(R.id.wave));

        TextView name = find(R.id.tv_mobi);
        Typeface before = name.getTypeface();
        // Four local broadcasts restyle the bar: background colour, text colour, text size and
        // font file.
        local(new Intent("setColorStatusBar").putExtra("color", Color.RED));
        local(new Intent("setColorTextStatusBar").putExtra("colorText", Color.YELLOW));
        local(new Intent("setFontSize").putExtra("fontSize", 20));
        local(new Intent("setFontTextStatusBar").putExtra("nameFont", "DejaVuSerif.ttf"));
        assertEquals(Color.RED, ((ColorDrawable) find(R.id.rltContent).getBackground()).getColor());
        assertEquals(Color.YELLOW, name.getCurrentTextColor());
        // The size is taken as sp, so 20 becomes 20 times the scaled density in pixels.
        assertEquals(20 * app.getResources().getDisplayMetrics().scaledDensity, name.getTextSize(), 0.01);
        assertNotSame(before, name.getTypeface());
        // With SIGNAL and BATTERY off, the generic custom event makes the bar re-read its switches
        // and hide the battery views.
        save.edit().putBoolean("SIGNAL", false).putBoolean("BATTERY", false).commit();
        local(new Intent("custom-event-name"));
        assertEquals(View.GONE, seen(R.id.ln_battery));
        assertEquals(View.GONE, seen(R.id.tv_batter));
    }

    @Test
    public void batteryLevelsPickTheirIcons() {
        AndroidHost.startListener();
        // Level and the icon resource it must show. For example, 9 gives the 10 percent icon, 10
        // the 20 percent icon, 75 the 70 percent icon, and both 100 and 101 the full battery.
        int[][] levelToIcon = {{0, R.drawable.pin_5percent}, {9, R.drawable.pin_10percent}, {10, R.drawable.pin_20percent},
                {59, R.drawable.pin_60percent}, {75, R.drawable.pin_70percent}, {99, R.drawable.pin_90percent},
                {100, R.drawable.inoty_battery_fill}, {101, R.drawable.inoty_battery_fill}};
        for (int[] pair : levelToIcon) {
            battery(pair[0]);
            // The message carries the level, so a failing pair names itself.
            assertEquals("level " + pair[0], pair[1], icon(R.id.img_batter));
        }
    }

    @Test
    public void mobileNetworkTypeGivesItsLabelWithoutWifi() {
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        AndroidHost.startListener();
        int[] types = {TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_LTE,
                TelephonyManager.NETWORK_TYPE_NR};
        // Types and labels line up by index: EDGE is 2G, HSPAP is 3G, LTE is 4G and NR gets no
        // label.
        String[] labels = {"2G", "3G", "4G", ""};
        for (int i = 0; i < types.length; i++) {
            shadowOf(phone).setNetworkType(types[i]);
            // Changing the type alone sends nothing, so a wifi-off broadcast follows to make the
            // bar read the type again.
            wifi(false);
            assertEquals(labels[i], shown(R.id.tv3G));
        }
    }

    @Test
    public void formatTimeSetsTheClock() {
        AndroidHost.startListener();
        // Each row holds the saved format key, the hour pattern and the am/pm pattern. Keys
        // starting with "AM" put am/pm in the left view, the others in the right one.
        String[][] formats = {{"Time_24", "HH", ""}, {"Time_12", "hh", ""}, {"Time_12AM", "hh", "a"}, {"AMTime_12", "hh", "a"}};
        for (String[] f : formats) {
            save.edit().putString("FORMATTIME", f[0]).commit();
            // The expected text is taken before the trigger. The comparison below also accepts a
            // fresh value, in case the minute turns in between.
            String expected = clock(f[1], f[2]);
            // Formats with AM are refreshed by the clock tick, the others by the local
            // setFormatTime broadcast.
            if (f[0].contains("AM")) {
                system(new Intent(Intent.ACTION_TIME_TICK));
            } else {
                local(new Intent("setFormatTime"));
            }
            // For Time_24 the am view is expected to be empty. The text then ends in a space,
            // matching clock's output for an empty suffix.
            String shown = shown(R.id.txv_layout_timeHour) + ":" + shown(R.id.txv_layout_timeMinuts) + " "
                    + shown(f[0].startsWith("AM") ? R.id.txv_layout_unlock_amleft : R.id.txv_layout_unlock_am);
            assertTrue(f[0] + " shows " + shown, shown.equals(expected) || shown.equals(clock(f[1], f[2])));
            assertEquals(f[0].startsWith("AM") ? View.VISIBLE : View.GONE, seen(R.id.txv_layout_unlock_amleft));
        }
    }

    @Test
    public void nameFallsBackToTheCarrierThenNoSim() {
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        AndroidHost.startListener();
        // Each row holds the saved name, the operator name and the shown text. A null or empty
        // saved name falls back to the operator, and with both empty the bar shows "No SIM".
        String[][] cases = {{null, "", "No SIM"}, {"", "", "No SIM"}, {"Bob", "", "Bob"}, {"", "Carrier", "Carrier"},
                {null, "Carrier", "Carrier"}, {"Bob", "Carrier", "Bob"}};
        for (String[] c : cases) {
            save.edit().putString("MOBINAME", c[0]).commit();
            shadowOf(phone).setNetworkOperatorName(c[1]);
            // The custom_name broadcast makes the bar read both values again.
            local(new Intent("custom_name"));
            assertEquals(c[2], shown(R.id.tv_mobi));
        }
    }

    @Test
    public void timeAgoLabels() {
        long now = System.currentTimeMillis(), min = 60_000L, hour = 60 * min;
        // A time in the future, and the epoch itself, give no label.
        assertNull(GridViewAdapteriNotyPro.getTimeAgo(now + hour));
        assertNull(GridViewAdapteriNotyPro.getTimeAgo(0));
        assertEquals("just now", GridViewAdapteriNotyPro.getTimeAgo(now - 30_000L));
        // 90 seconds still reads "a minute ago", and 89 minutes still reads "an hour ago".
        assertEquals("a minute ago", GridViewAdapteriNotyPro.getTimeAgo(now - 90_000L));
        assertEquals("45 minutes ago", GridViewAdapteriNotyPro.getTimeAgo(now - 45 * min));
        assertEquals("an hour ago", GridViewAdapteriNotyPro.getTimeAgo(now - 89 * min));
        assertEquals("3 hours ago", GridViewAdapteriNotyPro.getTimeAgo(now - 200 * min));
        // 30 hours back is "yesterday", and 75 hours back is "3 days ago".
        assertEquals("yesterday", GridViewAdapteriNotyPro.getTimeAgo(now - 30 * hour));
        assertEquals("3 days ago", GridViewAdapteriNotyPro.getTimeAgo(now - 75 * hour));
    }

    @Test
    public void barStartsWithoutTheListenerSettingAndGetsTheListOnceGiven() {
        // Starting the bar service directly, without the listener, must still show the bar. The
        // panel pager gets its adapter only once the listener starts.
        app.startService(new Intent(app, ServiceStatusBarNotification.class));
        AndroidHost.settle();
        assertEquals(View.VISIBLE, seen(R.id.rltContent));
        assertNull(((ViewPager) find(R.id.viewPager)).getAdapter());
        AndroidHost.startListener();
        assertNotNull(((ViewPager) find(R.id.viewPager)).getAdapter());
    }

    @Test
    public void panelShowsTheDayWithTodaysAndTomorrowsEvents() {
        // Registers the in-memory calendar under the system calendar authority, so
        // CalendarContract URIs resolve to it.
        Robolectric.buildContentProvider(CalendarProvider.class).create("com.android.calendar");
        Calendar day = Calendar.getInstance();
        // Today at 10:00. Dentist falls tomorrow at 9:00 and Later two days out, so only Standup
        // is today and only Dentist is tomorrow.
        day.set(Calendar.HOUR_OF_DAY, 10);
        day.set(Calendar.MINUTE, 0);
        event("Yesterday's", day.getTimeInMillis() - 86_400_000L);
        Uri standup = event("Standup", day.getTimeInMillis());
        event("Dentist", day.getTimeInMillis() + 86_400_000L - 3_600_000L);
        event("Later", day.getTimeInMillis() + 2 * 86_400_000L);
        AndroidHost.startListener();
        openPanel();
        // The opened panel fills the screen height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, window().getLayoutParams().height);
        assertEquals(View.VISIBLE, seen(R.id.imgSlide));
        // With no background chosen, the panel shows the colour that ShadowWallpaperManagerOnSdk35
        // returns as the wallpaper.
        assertEquals(Color.rgb(0x55, 0x8B, 0x2F), ((ColorDrawable) find(R.id.img_blur).getBackground()).getColor());
        Date now = new Date();
        assertEquals(DateFormat.format("EEEE", now) + ",", shown(R.id.tv_dayofweek));
        assertEquals(DateFormat.format("MMM dd", now), shown(R.id.tv_day));
        ListView today = find(R.id.lv_event_today);
        ListView tomorrow = find(R.id.lv_event_tomorrow);
        assertEquals(1, today.getChildCount());
        assertEquals("Standup", text(today.getChildAt(0), R.id.tv_event_name));
        // Events are 30 minutes long, so a 10:00 start reads "10:00 - 10:30".
        assertEquals("10:00 - 10:30", text(today.getChildAt(0), R.id.tv_event_time));
        assertEquals(1, tomorrow.getChildCount());
        assertEquals("Dentist", text(tomorrow.getChildAt(0), R.id.tv_event_name));

        // Tapping the event opens its row as a VIEW intent on the calendar events URI with the
        // inserted id. The panel then closes.
        today.performItemClick(today.getChildAt(0), 0, 0);
        run();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("content://com.android.calendar/events/" + ContentUris.parseId(standup), opened.getDataString());
        assertClosed();
        openPanel();
        // The calendar button starts an EDIT intent and also closes the panel.
        find(R.id.btn_calendar).performClick();
        run();
        assertEquals(Intent.ACTION_EDIT, shadowOf(app).getNextStartedActivity().getAction());
        assertClosed();
    }

    @Test
    public void emptyCalendarOffersToAddAnEventOverThePresetOrGalleryBackground() throws IOException {
        // Preset background index 1 with blur radius 5. The test expects the asset wallpaper_2.png
        // to be shown.
        save.edit().putBoolean("setbackground", true).putInt("BACKGROUND", 1).putInt("blur_radius", 5).commit();
        AndroidHost.startListener();
        openPanel();
        ImageView background = find(R.id.img_blur);
        Bitmap preset = UtilityiNotyPro.getBitmapFromAsset(app, "large_wallpaper/wallpaper_2.png");
        assertTrue(preset.sameAs(((BitmapDrawable) background.getDrawable()).getBitmap()));
        File picked = new File(app.getFilesDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // An 8 by 6 image, so a width of 8 proves that the gallery file, not the preset, is
            // shown.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        save.edit().putBoolean("setbackground", false).putBoolean("set_background_gallery", true)
                .putString("link_background", picked.getPath()).commit();
        // changeBackground makes the panel reload its background after the preferences switched it
        // to the gallery path.
        local(new Intent("changeBackground"));
        assertEquals(8, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());

        // With no events, today's list is hidden but the tomorrow section stays. Tapping the "no
        // event" text starts an INSERT on the events URI.
        assertEquals(View.GONE, seen(R.id.lv_event_today));
        assertEquals(View.VISIBLE, seen(R.id.lnl_tomorrow));
        find(R.id.tv_noEvent).performClick();
        run();
        Intent insert = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        assertClosed();
    }

    @Test
    public void searchFiltersInstalledAppsAndLaunchesTheTappedOne() {
        install("com.example.camera", "Camera");
        install("com.example.calc", "Calculator");
        install("com.example.clock", "Clock");
        AndroidHost.startListener();
        openPanel();
        SearchView search = find(R.id.searchView_apps);
        assertFalse(search.hasFocus());
        // A touch on the search box switches the panel from the pager to the app results grid.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        run();
        assertEquals(View.VISIBLE, seen(R.id.gr_search_app));
        assertEquals(View.GONE, seen(R.id.viewPager));
        // Matching ignores case and finds a substring anywhere. "CAL" finds only Calculator, and
        // "amer" finds Camera.
        assertEquals(Collections.singletonList("Calculator"), typed(search, "CAL"));
        assertEquals(Collections.singletonList("Camera"), typed(search, "amer"));
        // An empty query lists every launcher app by label, the app's own entry included.
        assertEquals(Arrays.asList("Calculator", "Camera", "Clock", "iNoty Pro"), typed(search, ""));

        typed(search, "cam");
        GridView grid = find(R.id.gr_search_app);
        // Tapping the first result starts that app's launcher activity and closes the panel.
        grid.getChildAt(0).performClick();
        run();
        assertEquals("com.example.camera", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertClosed();
    }

    @Test
    public void quickControlsToggleTheSystemAndFollowItsState() {
        // Control centre on, so the panel shows the eight quick controls. One camera is
        // registered, so opening the camera for the flash can succeed.
        save.edit().putBoolean("CONTROL_NOW", true).putString("position_smartcontrol", "top").commit();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        AndroidHost.startListener();
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Starting from normal ringer mode, the sound control is expected to switch to silent.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        openPanel();
        assertEquals(8, controls().getChildCount());
        // Index 0 opens the wireless settings and closes the panel, so the panel is opened again
        // afterwards.
        tapControl(0);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertClosed();

        openPanel();
        boolean wifiWas = app.getSystemService(WifiManager.class).isWifiEnabled();
        // The tap goes to the wifi manager. The matching state broadcast is then sent, and the
        // icon must follow it.
        tapControl(1);
        wifi(!wifiWas);
        assertEquals(wifiWas ? R.drawable.wifi_off : R.drawable.wifi_on, controlIcon(1));
        // Bluetooth is switched on by the tap, and its icon follows the state broadcast.
        tapControl(2);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        system(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertEquals(R.drawable.inoty_bluetooth_on, controlIcon(2));
        tapControl(3);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(R.drawable.sound_off, controlIcon(3));
        tapControl(4);
        // The rotation control writes 1 to the accelerometer rotation setting.
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(R.drawable.orientation_off, controlIcon(4));
        tapControl(5);
        // Without the flash feature the control only shows a toast.
        assertEquals("no flash!", ShadowToast.getTextOfLatestToast());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        tapControl(5);
        assertEquals(R.drawable.inoty_flast_on, controlIcon(5));
        // The open camera is held in a static field of the bar service, read here by reflection.
        Camera camera = ReflectionHelpers.getStaticField(ServiceStatusBarNotification.class, "camera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        tapControl(5);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        // Turning the torch off sets the flash mode off and releases the camera.
        assertTrue(shadowOf(camera).isReleased()); // another camera app can open it
        tapControl(5);
        // The torch is on again, and this camera must be released when the listener stops.
        camera = ReflectionHelpers.getStaticField(ServiceStatusBarNotification.class, "camera");
        // Night mode is stored in NIGHT_MODE and runs as its own service. A second tap stops it.
        tapControl(6);
        assertTrue(save.getBoolean("NIGHT_MODE", false));
        assertNotNull(AndroidHost.service(ServiceNightServiceiNotyPro.class));
        assertEquals(R.drawable.nightmode_on, controlIcon(6));
        tapControl(6);
        assertNull(AndroidHost.service(ServiceNightServiceiNotyPro.class));
        // The last control opens the system settings.
        tapControl(7);
        assertEquals("android.settings.SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        AndroidHost.stop(NotificationServiceAppInotyOS9.class);
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void flashWhileAnotherAppHoldsTheCameraLeavesTheBarRunning() {
        save.edit().putBoolean("CONTROL_NOW", true).putString("position_smartcontrol", "top").commit();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        AndroidHost.startListener();
        openPanel();
        tapControl(5);
        // The failed open leaves no camera stored, and the bar service survives.
        assertNull(ReflectionHelpers.getStaticField(ServiceStatusBarNotification.class, "camera"));
        assertNotNull(AndroidHost.service(ServiceStatusBarNotification.class));
    }

    /**
     * The camera while another app holds it: opening it fails.
     */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    public void appChooserHandsTheTappedAppToItsCallback() {
        install("com.example.camera", "Camera");
        install("com.example.clock", "Clock");
        final List<String> chosen = new ArrayList<>();
        ShowAppToSeclectAdapteriNotyPro adapter = new ShowAppToSeclectAdapteriNotyPro(UtilityiNotyPro.load(app), app,
                (name, icon) -> chosen.add(name + (icon != null)));
        GridView grid = new GridView(app);
        // Position 1 is Clock and position 0 is Camera. Taps record in tap order, so Clock comes
        // first.
        View clock = adapter.getView(1, null, grid);
        assertEquals("Clock", text(clock, R.id.tv_nameAppInstall));
        clock.findViewById(R.id.lnl_search_adapter).performClick();
        adapter.getView(0, null, grid).findViewById(R.id.lnl_search_adapter).performClick();
        assertEquals(Arrays.asList("com.example.clocktrue", "com.example.cameratrue"), chosen);
    }

    /**
     * The device's calendar: events in a table, queried as CalendarContract asks.
     */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Only insert and query are served. Delete and update change nothing and report zero rows.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path makes an in-memory database, so each provider starts with an empty
            // table.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, title TEXT, dtstart INTEGER, dtend INTEGER, description TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored, and every query reads the single events table with the caller's
            // projection, selection and order.
            return db.query("events", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the request URI, which is what ContentUris.parseId
            // reads back for the VIEW check.
            return ContentUris.withAppendedId(uri, db.insert("events", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // --- the system's part and the user's gestures

    private StatusBarNotification post(int id, String title, String text, long when, String action, int icon) {
        // The notification id doubles as the request code, keeping each notification's pending
        // intent separate.
        Notification n = new Notification.Builder(app).setSmallIcon(icon).setContentTitle(title).setContentText(text)
                .setContentIntent(PendingIntent.getActivity(app, id, new Intent(action), PendingIntent.FLAG_IMMUTABLE)).build();
        return post(new StatusBarNotification(app.getPackageName(), app.getPackageName(), id, null, Process.myUid(), 0, n,
                UserHandle.getUserHandleForUid(Process.myUid()), null, when));
    }

    private StatusBarNotification post(StatusBarNotification sbn) {
        // Added to the listener's active list before the callback, so getActiveNotifications
        // already includes it while the posting is handled.
        shadowOf(listener).addActiveNotification(sbn);
        listener.onNotificationPosted(sbn);
        run();
        return sbn;
    }

    private void remove(StatusBarNotification sbn) {
        // Cancels through the listener first, then delivers the removal as the system would.
        listener.cancelNotification(sbn.getKey());
        listener.onNotificationRemoved(sbn);
        run();
    }

    private void openPanel() {
        // A touch at (10, 10) on the bar opens the panel.
        find(R.id.rltStatus).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        run();
    }

    /**
     * Drags the panel up by its handle.
     */
    private void closePanel() {
        View handle = find(R.id.imgSlide);
        ViewGroup layout = find(R.id.sliding_down_toolbar_layout);
        // The drag starts 2 pixels inside the handle's top left corner and moves up to a quarter
        // of that y over 20 ms, with the up event at the moved position.
        float x = handle.getLeft() + 2, y = handle.getTop() + 2;
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y / 4, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y / 4, 0));
        run();
    }

    private GridView notificationPage() {
        ViewPager pager = find(R.id.viewPager);
        // Page 1 of the pager holds the notification grid. The jump is immediate rather than
        // smooth.
        pager.setCurrentItem(1, false);
        run();
        return (GridView) pager.findViewById(R.id.gridView);
    }

    private static void run() {
        // Settles, runs up to a second of main looper work, then settles again to cover work
        // queued while the looper ran.
        AndroidHost.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AndroidHost.settle();
    }

    // --- what the user sees

    private Uri event(String title, long start) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DTSTART, start);
        // Every event lasts 30 minutes.
        values.put(CalendarContract.Events.DTEND, start + 30 * 60_000L);
        return app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
    }

    private void install(String pkg, String label) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // Registers an activity with its label and a MAIN/LAUNCHER filter, so the package manager
        // lists it as a launchable app.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    private List<String> typed(SearchView search, String text) {
        // The query is typed but not submitted. Labels are read back in grid order.
        search.setQuery(text, false);
        run();
        GridView grid = find(R.id.gr_search_app);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(text(grid.getChildAt(i), R.id.tv_nameAppInstall));
        }
        return names;
    }

    private ViewGroup controls() {
        // The control list's first child is the row that holds the eight controls.
        return (ViewGroup) ((ViewGroup) find(R.id.lvControl)).getChildAt(0);
    }

    private void tapControl(int position) {
        controls().getChildAt(position).findViewById(R.id.imgControl).performClick();
        run();
    }

    private int controlIcon(int position) {
        ImageView icon = controls().getChildAt(position).findViewById(R.id.imgControl);
        // Robolectric records the resource a drawable was inflated from, so icons are compared by
        // resource id.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static void system(Intent intent) {
        // Sent app-wide, like a system broadcast, then run so receivers finish.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        run();
    }

    private void local(Intent intent) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        run();
    }

    private void signal(int dbm) {
        // A signal strength with one GSM cell whose RSSI is the given dBm.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(dbm).build())).build());
        run();
    }

    private static void battery(int level) {
        // Only the level is sent, with no scale extra. For example, battery(47) is expected to
        // show "47%".
        system(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
    }

    private void wifi(boolean on) {
        // Flips the wifi manager, then sends the matching state broadcast.
        app.getSystemService(WifiManager.class).setWifiEnabled(on);
        system(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE,
                on ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED));
    }

    private static String clock(String hour, String suffix) {
        Date now = new Date();
        // US locale, so "hh" with "a" gives something like "03:07 PM". An empty suffix leaves a
        // trailing space, as the bar's blank am view does.
        return new SimpleDateFormat(hour + ":mm", Locale.US).format(now) + " " + (suffix.isEmpty() ? "" : new SimpleDateFormat(suffix, Locale.US).format(now));
    }

    private int icon(int id) {
        return shadowOf(((ImageView) find(id)).getDrawable()).getCreatedFromResId();
    }


    private void assertClosed() {
        // A closed bar is 25 dp tall, rounded up to whole pixels. At density 2.0 that is 50.
        assertEquals((int) Math.ceil(25 * app.getResources().getDisplayMetrics().density), window().getLayoutParams().height);
    }

    private View window() {
        // The service is looked up on each call, so views are always found in the current
        // service's window.
        ServiceStatusBarNotification bar = AndroidHost.service(ServiceStatusBarNotification.class);
        ShadowWindowManagerImpl windows = Shadow.extract(bar.getSystemService(Context.WINDOW_SERVICE));
        for (View overlay : windows.getViews()) {
            if (overlay.findViewById(R.id.rltContent) != null) {
                return overlay;
            }
        }
        // If the service added no window with the bar's content, the test fails here.
        throw new AssertionError("no status bar window");
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(int id) {
        // The cast takes the caller's target type. A wrong type fails with a ClassCastException
        // where the result is used.
        return (T) window().findViewById(id);
    }

    private String shown(int id) {
        return text(window(), id);
    }

    private int seen(int id) {
        return find(id).getVisibility();
    }

    private static String text(View parent, int id) {
        // The id must name a TextView inside the parent, or this throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
