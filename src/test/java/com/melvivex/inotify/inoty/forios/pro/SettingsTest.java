/*
 * Drives MainActivity's settings rows under Robolectric with native graphics, tapping them the way
 * a user would. It then checks both the SAVE preferences and the live views of the status-bar and
 * control-centre services, which it reads by reflection. AsyncTasks are held on a paused executor,
 * and every click or button press is followed by run(), which drains those tasks and
 * AndroidHost.settle() until nothing is queued. follow() builds the activity a screen started with
 * that screen's intent, so tests can walk from MainActivity into sub-screens. Preferences a test
 * depends on are committed, and the listener started, before main() builds the activity.
 */
package com.melvivex.inotify.inoty.forios.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.*;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.*;
import android.widget.*;

import com.flask.colorpicker.ColorPickerView;
import com.melvivex.inotify.inoty.forios.pro.service.ServiceNightServiceiNotyPro;
import com.melvivex.inotify.inoty.forios.pro.service.ServiceStatusBarNotification;
import com.melvivex.inotify.inoty.forios.pro.service.SmartControlService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.*;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings screens' jobs, run from MainActivity as a user runs them, and their rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * Every AsyncTask in a test queues here and runs only when run() calls runAll.
     */
    private final PausedExecutorService tasks = new PausedExecutorService();

    /**
     * Installed before each test, so AsyncTasks started during main()'s setup are already held.
     */
    @Before
    public void holdAsyncTasks() {
        // AsyncTasks wait until run(), so what shows while they load can be seen.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    /**
     * Loops because a task or the settle step can queue further tasks. It stops only after a pass
     * leaves the queue empty, so a load that starts another load finishes before any assertion.
     */
    private void run() {
        do {
            tasks.runAll();
            AndroidHost.settle();
        } while (tasks.hasQueuedTasks());
    }

    /**
     * Clicking and then draining means every assertion after click sees the results of the
     * background work the click started.
     */
    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        run();
    }

    /**
     * Works like click, but for a dialog button such as DialogInterface.BUTTON_POSITIVE.
     */
    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        run();
    }

    /**
     * The same SAVE file the app writes. Tests seed it with commit so the values are present
     * before an activity reads them.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SAVE", Context.MODE_PRIVATE);
    }

    /**
     * setup() takes a fresh instance through create, start, resume and visible on each call.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Takes the next intent the from screen started, asserts that it targets type, and builds that
     * activity with the same intent so its extras reach it. Each call consumes one started intent,
     * so calls must follow the order in which the screens were opened.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** A view of the running status bar, or of the control centre. */
    private static <T> T bar(String field) {
        // Reads a private field by name from the status-bar service instance AndroidHost returns.
        // The result is cast to whatever type the caller assigns it to, so a wrong type fails only
        // where it is used.
        return ReflectionHelpers.getField(AndroidHost.service(ServiceStatusBarNotification.class), field);
    }

    /**
     * Same as bar, but on the control-centre service.
     */
    private static <T> T control(String field) {
        return ReflectionHelpers.getField(AndroidHost.service(SmartControlService.class), field);
    }

    /**
     * Commits CONTROL_NOW and the bottom position before the listener starts, so both are in place
     * when it does.
     */
    private static void startBarAndControlCentre() {
        prefs().edit().putBoolean("CONTROL_NOW", true).putString("position_smartcontrol", "bottom").commit();
        AndroidHost.startListener();
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    private static int shown(Object view) {
        return ((View) view).getVisibility();
    }

    /**
     * The resource id the row's background was created from, such as R.drawable.analog_on or
     * R.drawable.analog_off.
     */
    private static int icon(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * A down and an up at the same point and time act as a tap at (x, y) in the view's own
     * coordinates.
     */
    private static void touch(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Touches the colour wheel at its centre (white) or at the right of its rim (red). */
    private static void touchWheel(View wheel, boolean rim) {
        // The radius is 90% of half the shorter side, so the touch lands just inside the rim. For
        // a 400×300 view, r = 150 × 0.9 = 135, so the rim point is x = 335, y = 150.
        float r = Math.min(wheel.getWidth(), wheel.getHeight()) / 2f * 0.9f;
        touch(wheel, wheel.getWidth() / 2f + (rim ? r : 0), wheel.getHeight() / 2f);
    }

    @Test
    public void accessRowOpensNotificationListenerSettings() {
        MainActivity main = main();
        // Nothing is seeded; the check is that the row's started intent carries the
        // listener-settings action.
        click(main, R.id.ln_enable);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void signalAndBatteryRowsFlipTheirSwitchAndTheStatusBar() {
        // bar(...) reads fields of the running status-bar service, so the listener starts before
        // the screen.
        AndroidHost.startListener();
        MainActivity main = main();
        click(main, R.id.ln_signal);
        // The default here is true, so the check passes only if the click wrote false.
        assertFalse(prefs().getBoolean("SIGNAL", true));
        assertEquals(R.drawable.analog_off, icon(main, R.id.img_signal));
        // Turning signal off hides the bar's ln_battery view. The second click restores both the
        // icon and the view.
        assertEquals(View.GONE, shown(bar("ln_battery")));
        click(main, R.id.ln_signal);
        assertEquals(R.drawable.analog_on, icon(main, R.id.img_signal));
        assertEquals(View.VISIBLE, shown(bar("ln_battery")));

        // The battery row works the same way: BATTERY is written false and tv_batter is hidden,
        // then shown again.
        click(main, R.id.ln_battery);
        assertFalse(prefs().getBoolean("BATTERY", true));
        assertEquals(R.drawable.analog_off, icon(main, R.id.img_batty));
        assertEquals(View.GONE, shown(bar("tv_batter")));
        click(main, R.id.ln_battery);
        assertEquals(View.VISIBLE, shown(bar("tv_batter")));
    }

    /**
     * Joins the texts of the given views in order, so a split hour, separator, minute and AM/PM
     * compare as one string such as 09:41PM.
     */
    private static String time(Activity screen, int... ids) {
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(text(screen.findViewById(id)));
        }
        return shown.toString();
    }

    /**
     * Formats the current time with US symbols, so the pattern "a" gives AM or PM.
     */
    private static String now(String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }

    @Test
    public void timeFormatScreenShowsTheTimeAndTheStatusBarClockFollowsTheChoice() {
        AndroidHost.startListener();
        MainActivity main = main();
        click(main, R.id.ln_formatTime);
        SelectFormatTimeActivity screen = follow(main, SelectFormatTimeActivity.class);
        // Drains the tasks queued while the screen was set up before its preview texts are read.
        run();
        // hh is the zero-padded 12-hour field and HH the 24-hour one. At 21:05, h12 is 09, h24 is
        // 21 and am is PM.
        String h12 = now("hh"), h24 = now("HH"), mm = now("mm"), am = now("a");
        // The four previews differ in layout: AM after the minutes, AM before the hour, 24-hour,
        // and 12-hour without AM.
        assertEquals(h12 + ":" + mm + am, time(screen, R.id.txv_layout_timeHour12hAM, R.id.txv_layout_timeSpace12hAM,
                R.id.txv_layout_timeMinuts12hAM, R.id.txv_layout_unlock_am12hAM));
        assertEquals(am + h12 + ":" + mm, time(screen, R.id.txv_layout_unlock_am12h, R.id.txv_layout_timeHour12h,
                R.id.txv_layout_timeSpace12h, R.id.txv_layout_timeMinuts12h));
        assertEquals(h24 + ":" + mm, time(screen, R.id.txv_layout_timeHour24hAM, R.id.txv_layout_timeSpace24hAM,
                R.id.txv_layout_timeMinuts24hAM));
        assertEquals(h12 + ":" + mm, time(screen, R.id.txv_layout_timeHour12, R.id.txv_layout_timeSpace12,
                R.id.txv_layout_timeMinuts12));

        // Each row stores its own FORMATTIME value. Time_24 puts h24 in the bar and hides its left
        // AM view, while AMTime_12 shows h12 with that view visible and holding the AM text.
        click(screen, R.id.lnl_inforDay24hAM);
        assertEquals("Time_24", prefs().getString("FORMATTIME", ""));
        assertEquals(h24, text(bar("txv_layout_timeHour")));
        assertEquals(View.GONE, shown(bar("txv_layout_unlock_amleft")));
        click(screen, R.id.lnl_inforDayAM12h);
        assertEquals("AMTime_12", prefs().getString("FORMATTIME", ""));
        assertEquals(h12, text(bar("txv_layout_timeHour")));
        assertEquals(am, text(bar("txv_layout_unlock_amleft")));
        assertEquals(View.VISIBLE, shown(bar("txv_layout_unlock_amleft")));
        click(screen, R.id.lnl_inforDay12);
        assertEquals("Time_12", prefs().getString("FORMATTIME", ""));
        // The last two choices are checked only through the stored key.
        click(screen, R.id.lnl_inforDay12hAM);
        assertEquals("Time_12AM", prefs().getString("FORMATTIME", ""));
    }

    /**
     * Opens the name dialog from its row and types into it without confirming, leaving the dialog
     * open for the caller to press OK or cancel.
     */
    private Dialog nameDialog(MainActivity main, String name) {
        click(main, R.id.ln_mobiname);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_name)).setText(name);
        return dialog;
    }

    /**
     * Confirms with tv_ok and requires the dialog to close.
     */
    private void enterName(MainActivity main, String name) {
        Dialog dialog = nameDialog(main, name);
        dialog.findViewById(R.id.tv_ok).performClick();
        run();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nameDialogStoresTheTrimmedNameAndTheStatusBarShowsIt() {
        AndroidHost.startListener();
        MainActivity main = main();
        // Starts with an empty name. The OK label must be on screen, and cancel then dismisses
        // this dialog before a real name is entered.
        Dialog dialog = nameDialog(main, "");
        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok);
        assertTrue(ok.isShown());
        // A line count of 1 means the OK label does not wrap.
        assertEquals(1, ok.getLineCount());
        dialog.findViewById(R.id.tv_cancle).performClick();
        // Leading and trailing spaces are trimmed before the name is saved and shown, and a second
        // name replaces the first in the bar.
        enterName(main, "  Anna's phone ");
        assertEquals("Anna's phone", prefs().getString("MOBINAME", null));
        assertEquals("Anna's phone", text(bar("tv_mobi")));
        enterName(main, "Bob");
        assertEquals("Bob", text(bar("tv_mobi")));
    }

    @Test
    public void blankNameFallsBackToTheCarrierThenToNoSim() {
        AndroidHost.startListener();
        MainActivity main = main();
        TelephonyManager telephony = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        // The bar falls back to the carrier name set on the shadow TelephonyManager when the
        // stored name is empty.
        shadowOf(telephony).setNetworkOperatorName("Carrier One");
        // A name made only of spaces trims to "", which is stored rather than removed, so
        // getString's null default is not returned.
        enterName(main, "   ");
        assertEquals("", prefs().getString("MOBINAME", null));
        assertEquals("Carrier One", text(bar("tv_mobi")));
        // With both the stored name and the carrier name empty, the bar shows the no_sim string.
        shadowOf(telephony).setNetworkOperatorName("");
        enterName(main, "");
        assertEquals(main.getString(R.string.no_sim), text(bar("tv_mobi")));

        // Cancelling after typing leaves the stored empty name as it was.
        Dialog dialog = nameDialog(main, "Other");
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("", prefs().getString("MOBINAME", null));
    }

    /** The media store as the picker's result: a picked image's file path in its DATA column. */
    public static class Pictures extends ContentProvider {
        /**
         * Static so the test can set the path before the picker result is delivered. query returns
         * one row holding it, whatever URI or selection is asked for.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        // Nothing else of the provider is used.
        @Override
        public boolean onCreate() { return true; }
        @Override
        public String getType(Uri uri) { return null; }
        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Writes an 8×8 PNG filled with one colour into the cache directory, so any pixel read back
     * from the displayed bitmap equals that colour.
     */
    private static File picture(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static int pixel(Object imageView) {
        // Reads pixel (1,1) of the bitmap on show. The images used are single-colour, so this one
        // pixel identifies which image is displayed.
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap().getPixel(1, 1);
    }

    /**
     * Follows the full path: the row, the dialog's gallery option, an ACTION_PICK started for a
     * result, then that result delivered with the picked URI.
     */
    private void pickFromGallery(MainActivity main, Uri picked) {
        click(main, R.id.ln_background);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult matches the pending request by its intent, so the activity gets back the
        // request code it used.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        run();
    }

    @Test
    public void galleryBackgroundIsStoredAndShownByStatusBarAndControlCentre() throws Exception {
        startBarAndControlCentre();
        MainActivity main = main();
        // Registers Pictures under the pictures.test authority, so content URIs with that
        // authority resolve to it.
        Robolectric.setupContentProvider(Pictures.class, "pictures.test");
        Pictures.path = picture("cat.png", Color.MAGENTA).getPath();
        // For a content URI, the stored link is the file path from the provider's DATA column.
        pickFromGallery(main, Uri.parse("content://pictures.test/images/7"));
        assertEquals(Pictures.path, prefs().getString("link_background", null));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.MAGENTA, pixel(bar("img_blur")));
        assertEquals(Color.MAGENTA, pixel(control("imgSlideUp")));

        File dog = picture("dog.png", Color.CYAN);
        // A file URI does not go through the provider; the stored link is the file's own path.
        pickFromGallery(main, Uri.fromFile(dog));
        assertEquals(dog.getPath(), prefs().getString("link_background", null));
        assertEquals(Color.CYAN, pixel(bar("img_blur")));
        assertEquals(Color.CYAN, pixel(control("imgSlideUp")));

        // the screen was recreated while the gallery was open: the result comes before onResume
        MainActivity recreated = Robolectric.buildActivity(MainActivity.class).create().start().get();
        recreated.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures.test/images/7")));
        run();
        // The earlier picture's path is stored again and the bar shows magenta, so the result was
        // applied before any onResume.
        assertEquals(Pictures.path, prefs().getString("link_background", null));
        assertEquals(Color.MAGENTA, pixel(bar("img_blur")));
    }

    /**
     * Decodes the bundled wallpaper asset for a zero-based grid index, so index 1 opens
     * wallpaper_2.png. Its pixel (1,1) is the reference colour for that wallpaper.
     */
    private static int wallpaperColor(int index) throws Exception {
        return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets()
                .open("large_wallpaper/wallpaper_" + (index + 1) + ".png")).getPixel(1, 1);
    }

    /** Taps a wallpaper in the grid, checks the edit screen's blurred preview, sets the blur, saves. */
    private void chooseWallpaper(SetBackgroundActivityiNotyPro grid, int index, int blur) throws Exception {
        GridView cells = (GridView) grid.findViewById(R.id.grd_background);
        // The grid is expected to lay out three wallpaper cells.
        assertEquals(3, cells.getChildCount());
        cells.getChildAt(index).findViewById(R.id.img_wallpaper).performClick();
        EditBackgroundActivity edit = follow(grid, EditBackgroundActivity.class);
        ImageView wallpaper = (ImageView) edit.findViewById(R.id.img_wallpaper);
        // Polls up to 500 times with a 10 ms sleep each, about five seconds in all, idling the
        // main looper each time so the load's main-thread callback can set the drawable.
        for (int i = 0; i < 500 && wallpaper.getDrawable() == null; i++) {
            Thread.sleep(10); // Glide loads on its own threads
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((SeekBar) edit.findViewById(R.id.skb_setRadiusBlur)).setProgress(blur);
        View preview = edit.findViewById(R.id.blurring_view);
        // Renders the blurring view into a bitmap of its own size and compares the centre pixel
        // with the wallpaper's colour.
        Bitmap seen = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(seen));
        assertEquals(wallpaperColor(index), seen.getPixel(seen.getWidth() / 2, seen.getHeight() / 2));
        // Saving shows a "Save" toast; the caller checks what was stored.
        click(edit, R.id.tv_setRadiusBlur);
        assertEquals("Save", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newBackgroundIsChosenBlurredSavedAndShownByStatusBarAndControlCentre() throws Exception {
        startBarAndControlCentre();
        MainActivity main = main();
        click(main, R.id.ln_background);
        // tv_newbg in the background dialog starts the wallpaper grid.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_newbg).performClick();
        SetBackgroundActivityiNotyPro grid = follow(main, SetBackgroundActivityiNotyPro.class);

        // Index 1 with blur 9: BACKGROUND stores the index, blur_radius stores the progress, and
        // the bar's blurringView gets a blurRadius of 9.
        chooseWallpaper(grid, 1, 9);
        assertEquals(1, prefs().getInt("BACKGROUND", -1));
        assertEquals(9, prefs().getInt("blur_radius", -1));
        assertEquals(wallpaperColor(1), pixel(bar("img_blur")));
        assertEquals(wallpaperColor(1), pixel(control("imgSlideUp")));
        assertEquals(9, (int) ReflectionHelpers.getField(bar("blurringView"), "blurRadius"));

        // The grid screen still works after the edit screen, and a second choice overwrites both
        // stored values.
        chooseWallpaper(grid, 2, 4);
        assertEquals(2, prefs().getInt("BACKGROUND", -1));
        assertEquals(4, prefs().getInt("blur_radius", -1));
        assertEquals(wallpaperColor(2), pixel(bar("img_blur")));
        assertEquals(wallpaperColor(2), pixel(control("imgSlideUp")));
    }

    private static View wheelOf(AlertDialog dialog) {
        // The colour wheel sits in the dialog's custom frame, as the first child of that frame's
        // first child.
        return ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
    }

    private static int barColor() {
        // The bar's root background is a ColorDrawable, so its colour can be compared directly.
        return ((ColorDrawable) ((View) bar("rltContent")).getBackground()).getColor();
    }

    @Test
    public void colourDialogPreviewsLiveOkStoresCancelRestores() {
        AndroidHost.startListener();
        MainActivity main = main();
        click(main, R.id.ln_statusbarColor);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A touch on the rim repaints the bar red before any button is pressed.
        touchWheel(wheelOf(dialog), true);
        run();
        assertEquals(Color.RED, barColor());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.RED, prefs().getInt("SETSTATUSBAR", 0));

        click(main, R.id.ln_statusbarColor);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        touchWheel(wheelOf(dialog), false);
        run();
        assertEquals(Color.WHITE, barColor());
        // Negative puts the bar back to the stored red and leaves SETSTATUSBAR unchanged, so the
        // white touch was only a preview.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.RED, barColor());
        assertEquals(Color.RED, prefs().getInt("SETSTATUSBAR", 0));
    }

    /** True when the text view's font gives "i" the width of "M", as a monospaced font does. */
    private static boolean monospaced(Object textView) {
        // Measures with the view's own paint, so both its typeface and its size apply.
        Paint paint = ((TextView) textView).getPaint();
        return paint.measureText("iiii") == paint.measureText("MMMM");
    }

    @Test
    public void textScreenStoresColourFontAndSizeAndTheStatusBarFollows() {
        AndroidHost.startListener();
        MainActivity main = main();
        click(main, R.id.ln_textColor);
        SetTextStatusbarActivity screen = follow(main, SetTextStatusbarActivity.class);
        View line = screen.findViewById(R.id.linePickerColorText);
        // The colour line is split into ten equal cells. Touches at the middle of the third cell
        // (2.5) and of the eighth (7.5) are expected to give red and blue.
        float cell = line.getWidth() / 10f;
        touch(line, cell * 2.5f, line.getHeight() / 2f);
        run();
        assertEquals(Color.RED, prefs().getInt("SET_COLOR_TEXT_STATUSBAR", 0));
        assertEquals(Color.RED, ((TextView) bar("tv_mobi")).getCurrentTextColor());
        touch(line, cell * 7.5f, line.getHeight() / 2f);
        run();
        assertEquals(Color.BLUE, prefs().getInt("SET_COLOR_TEXT_STATUSBAR", 0));
        assertEquals(Color.BLUE, ((TextView) bar("txv_layout_timeHour")).getCurrentTextColor());

        // Three fonts are listed; the first is monospaced and the second is not.
        ListView fonts = (ListView) screen.findViewById(R.id.lv_font_statutsbar);
        assertEquals(3, fonts.getChildCount());
        assertTrue(monospaced(fonts.getChildAt(0)));
        assertFalse(monospaced(fonts.getChildAt(1)));
        // Clicking child 0 stores that font's file name, and the bar's text switches to that font.
        fonts.performItemClick(fonts.getChildAt(0), 0, 0);
        run();
        assertEquals("DejaVuSansMono.ttf", prefs().getString("SET_FONT_TEXT_STATUSBAR", null));
        assertTrue(monospaced(bar("tv_mobi")));
        fonts.performItemClick(fonts.getChildAt(2), 2, 2);
        run();
        assertEquals("fontsan.otf", prefs().getString("SET_FONT_TEXT_STATUSBAR", null));
        assertFalse(monospaced(bar("tv_mobi")));

        SeekBar size = (SeekBar) screen.findViewById(R.id.skb_setFontSize);
        // font_size is in sp: a progress of 20 with a scaledDensity of 2 gives a text size of 40
        // px.
        float sp = screen.getResources().getDisplayMetrics().scaledDensity;
        // 20 and then 9, so the size is checked going both up and down.
        for (int value : new int[]{20, 9}) {
            size.setProgress(value);
            run();
            assertEquals(value, prefs().getInt("font_size", 0));
            assertEquals(value * sp, ((TextView) bar("tv_mobi")).getTextSize(), 0.01);
        }
    }

    @Test
    public void smartControlRowTurnsTopOrBottomOnAndOff() {
        // NIGHT_MODE is on so that the night service can be checked starting and stopping along
        // with the bottom control.
        prefs().edit().putBoolean("NIGHT_MODE", true).commit();
        AndroidHost.startListener();
        MainActivity main = main();
        // Read once, so the same view is checked across all the clicks that follow.
        View topRow = bar("hlControl");
        // With the control off, the row opens a Top/Bottom dialog. With it on, the same row turns
        // it off without any dialog.
        click(main, R.id.rlt_control);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Top).performClick();
        run();
        assertTrue(prefs().getBoolean("CONTROL_NOW", false));
        assertEquals("top", prefs().getString("position_smartcontrol", null));
        assertEquals(View.VISIBLE, topRow.getVisibility());
        assertEquals(R.drawable.analog_on, icon(main, R.id.img_control));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        click(main, R.id.rlt_control);
        assertFalse(prefs().getBoolean("CONTROL_NOW", true));
        assertEquals(View.GONE, topRow.getVisibility());
        assertEquals(R.drawable.analog_off, icon(main, R.id.img_control));

        click(main, R.id.rlt_control);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Bottom).performClick();
        run();
        assertEquals("bottom", prefs().getString("position_smartcontrol", null));
        // Choosing bottom runs both SmartControlService and the night service. The next click
        // stops both, after which AndroidHost.service returns null for each.
        assertNotNull(AndroidHost.service(SmartControlService.class));
        assertNotNull(AndroidHost.service(ServiceNightServiceiNotyPro.class));

        click(main, R.id.rlt_control);
        assertNull(AndroidHost.service(SmartControlService.class));
        assertNull(AndroidHost.service(ServiceNightServiceiNotyPro.class));
    }

    /**
     * Registers a launcher app with the shadow package manager; lists show nonLocalizedLabel as
     * its name.
     */
    private static void install(String label, String pkg) {
        ResolveInfo app = new ResolveInfo();
        app.nonLocalizedLabel = label;
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = pkg;
        app.activityInfo.name = pkg + ".Main";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), app);
    }

    private static List<String> names(Activity screen, int list) {
        ListView view = (ListView) screen.findViewById(list);
        List<String> names = new ArrayList<>();
        // Builds each row from the adapter rather than from the ListView's children, so rows off
        // screen are included. A list with no adapter yet gives an empty list.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            names.add(text(view.getAdapter().getView(i, null, view).findViewById(R.id.tvNameApp)));
        }
        return names;
    }

    private void tap(Activity screen, int list, int row) {
        ListView view = (ListView) screen.findViewById(list);
        // The row view comes from the adapter, and both position and id are the row index.
        view.performItemClick(view.getAdapter().getView(row, null, view), row, row);
        run();
    }

    /** The apps the control centre shows: its visible app slots. */
    private static int controlCentreApps() {
        int count = 0;
        for (View slot : SettingsTest.<List<View>>control("listRelaytive")) {
            count += slot.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return count;
    }

    private myInoty_AddandOrganizeControlActivity organize(MainActivity main) {
        // The row opens this screen only when the bottom control is set; otherwise it just shows a
        // toast, as the last test checks.
        click(main, R.id.rltAddApp);
        return follow(main, myInoty_AddandOrganizeControlActivity.class);
    }

    @Test
    public void organizeScreenAddsAndRemovesAppsAndTheControlCentreShowsThem() {
        startBarAndControlCentre();
        install("Zebra Notes", "z.notes");
        install("alpha mail", "a.mail");
        install("Maps", "m.maps");
        MainActivity main = main();
        myInoty_AddandOrganizeControlActivity screen = organize(main);
        // The four built-in entries show at once, while installed apps load in the background with
        // the animation visible.
        assertEquals(asList("Flashlight", "Calculator", "Alarm", "Camera"), names(screen, R.id.lvAppDefault));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgAniamtion).getVisibility());
        assertEquals(0, names(screen, R.id.lvMoreControl).size());
        // Draining the load hides the animation and fills lvMoreControl sorted by label, ignoring
        // case: alpha mail comes before Maps, and Maps before Zebra Notes.
        run();
        assertEquals(View.GONE, screen.findViewById(R.id.imgAniamtion).getVisibility());
        assertEquals(asList("alpha mail", "iNoty Pro", "Maps", "Zebra Notes"), names(screen, R.id.lvMoreControl));

        // Taps index 3 (Zebra Notes), then index 0 (alpha mail), then index 1, which after the
        // first two moves is Maps. The include list keeps the order of the taps.
        tap(screen, R.id.lvMoreControl, 3);
        tap(screen, R.id.lvMoreControl, 0);
        tap(screen, R.id.lvMoreControl, 1);
        assertEquals(asList("Zebra Notes", "alpha mail", "Maps"), names(screen, R.id.lvAppInclude));
        assertEquals(asList("iNoty Pro"), names(screen, R.id.lvMoreControl));
        assertEquals(3, controlCentreApps());

        // Removing index 1 (alpha mail) appends it to the end of lvMoreControl rather than back in
        // sorted place, and the control centre drops to two visible slots.
        tap(screen, R.id.lvAppInclude, 1);
        assertEquals(asList("Zebra Notes", "Maps"), names(screen, R.id.lvAppInclude));
        assertEquals(asList("iNoty Pro", "alpha mail"), names(screen, R.id.lvMoreControl));
        assertEquals(2, controlCentreApps());
        // The stored list holds package names in include order; the regex checks only that z.notes
        // comes before m.maps.
        assertTrue(prefs().getString("list_app_include", "").matches(".*z\\.notes.*m\\.maps.*"));
    }

    @Test
    public void atMostFourAppsAreIncludedAndTheStoredListComesBackOnReopening() {
        // The bottom position without CONTROL_NOW is enough for the organize row to open its
        // screen.
        prefs().edit().putString("position_smartcontrol", "bottom").commit();
        for (int i = 1; i <= 5; i++) {
            install("App " + i, "app" + i);
        }
        MainActivity main = main();
        myInoty_AddandOrganizeControlActivity screen = organize(main);
        run();
        // Always taps row 0. App 1 to App 4 move over, and the fifth tap reaches App 5 and is
        // refused with a toast because four apps are already included.
        for (int i = 0; i < 5; i++) {
            tap(screen, R.id.lvMoreControl, 0);
        }
        assertEquals("Remove app to add.", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("App 5", "iNoty Pro"), names(screen, R.id.lvMoreControl));
        List<String> four = asList("App 1", "App 2", "App 3", "App 4");
        assertEquals(four, names(screen, R.id.lvAppInclude));

        // A new screen reads list_app_include back, so the same four apps reappear in the same
        // order.
        myInoty_AddandOrganizeControlActivity again = organize(main);
        run();
        assertEquals(four, names(again, R.id.lvAppInclude));
        assertEquals(asList("App 5", "iNoty Pro"), names(again, R.id.lvMoreControl));
        // Emptying the include list stores "[]", which frees a slot for App 5.
        for (int i = 0; i < 4; i++) {
            tap(again, R.id.lvAppInclude, 0);
        }
        assertEquals("[]", prefs().getString("list_app_include", null));
        tap(again, R.id.lvMoreControl, 0);
        assertEquals(asList("App 5"), names(again, R.id.lvAppInclude));
    }

    /**
     * Steps one unit at a time so the listener sees every change, as in a real drag. to must lie
     * within the bar's range, because clamping would keep the progress short of it and the loop
     * would not end.
     */
    private static void drag(SeekBar bar, int to) {
        while (bar.getProgress() != to) {
            bar.setProgress(bar.getProgress() + Integer.signum(to - bar.getProgress()));
        }
    }

    @Test
    public void controlSettingsStoreHandleColourSizeAndPositionAndTheControlCentreFollows() {
        startBarAndControlCentre();
        MainActivity main = main();
        click(main, R.id.rlt_SettingControlBottom);
        SettingMoreActivity screen = follow(main, SettingMoreActivity.class);
        // The handle's image view is read once and checked after every change.
        ImageView handle = control("imgSlide");
        touchWheel(screen.findViewById(R.id.color_picker_view), true);
        run();
        assertEquals(Color.RED, prefs().getInt("values_color", 0));
        // This check relies on PorterDuffColorFilter comparing equal by colour and mode.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), handle.getColorFilter());
        touchWheel(screen.findViewById(R.id.color_picker_view), false);
        run();
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), handle.getColorFilter());

        for (int size : new int[]{31, 45, 20}) { // the first move counts too
            drag((SeekBar) screen.findViewById(R.id.sbSize), size);
            run();
            assertEquals(size, prefs().getInt("size_slide", 0));
            // The height takes the size and the width takes four times it, so 31 gives 31 by 124.
            assertEquals(size, handle.getLayoutParams().height);
            assertEquals(size * 4, handle.getLayoutParams().width);
        }

        // Holds the control window's layout params by reference, so the gravity changes below show
        // without reading them again.
        WindowManager.LayoutParams window = control("paramsWm");
        click(screen, R.id.rdoLeft);
        // Left stores 0 and right stores 2 in position_slide, and these map to bottom-start and
        // bottom-end gravity.
        assertEquals(0, prefs().getInt("position_slide", -1));
        assertEquals(Gravity.BOTTOM | Gravity.START, window.gravity);
        click(screen, R.id.rdoRight);
        assertEquals(2, prefs().getInt("position_slide", -1));
        assertEquals(Gravity.BOTTOM | Gravity.END, window.gravity);
    }

    @Test
    public void privacyRowOpensThePolicyPage() {
        MainActivity main = main();
        // Only the action and the address of the started view intent are checked.
        click(main, R.id.rlt_PrivacyPolicy);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://policy.example/home", page.getDataString());
    }

    @Test
    public void backAsksForARatingUntilYesIsTapped() {
        MainActivity main = main();
        // The first back press shows a rating prompt, and its neutral button finishes the screen.
        main.onBackPressed();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(main.isFinishing());

        main = main();
        main.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(text(prompt.findViewById(android.R.id.message)).contains("rate"));
        // Positive stores check=1 in the separate inoty preferences and opens the store page for
        // this package without finishing the screen.
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, main.getSharedPreferences("inoty", Context.MODE_PRIVATE).getInt("check", 0));
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());

        // Once check is set, back finishes at once and no new dialog appears; the dialog count is
        // compared with the count taken before.
        main = main();
        int dialogs = ShadowDialog.getShownDialogs().size();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Counts log lines under the tag TAG with exactly this message. Each one marks an attempt to
     * show the interstitial before it had loaded.
     */
    private static int notLoadedLogs() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            count += item.msg.equals("The interstitial wasn't loaded yet.") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void adsAreRequestedAndTheInterstitialComesOnEverySecondOpening() {
        AndroidHost.startListener();
        prefs().edit().putString("position_smartcontrol", "bottom").commit();
        MainActivity main = main();
        // The first opening sets show_ads but logs nothing.
        click(main, R.id.ln_formatTime);
        assertTrue(prefs().getBoolean("show_ads", false));
        assertEquals(0, notLoadedLogs());
        // Consumes the time screen's started intent.
        follow(main, SelectFormatTimeActivity.class);
        int[] rows = {R.id.ln_textColor, R.id.rltAddApp, R.id.rlt_SettingControlBottom, R.id.ln_formatTime};
        // show_ads alternates with each opening. At i = 0 it is false with one log, at 1 true with
        // one, at 2 false with two, and at 3 true with two.
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(i % 2 == 1, prefs().getBoolean("show_ads", false));
            assertEquals(1 + i / 2, notLoadedLogs());
        }
    }

    @Test
    public void rowsThatNeedAccessOnlyToastWithoutIt() {
        MainActivity main = main();
        // Without ACCESS in the preferences, each row only shows the enable_inoty toast. No screen
        // starts, the one dialog shown is the prompt from setup, and no key is written.
        int[] rows = {R.id.ln_signal, R.id.ln_battery, R.id.ln_formatTime, R.id.ln_mobiname, R.id.ln_background,
                R.id.ln_statusbarColor, R.id.ln_textColor};
        for (int row : rows) {
            ShadowToast.reset();
            click(main, row);
            assertEquals(main.getString(R.string.enable_inoty), ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // the overlay-permission prompt
        assertFalse(prefs().contains("SIGNAL") || prefs().contains("BATTERY") || prefs().contains("show_ads"));

        // Given while the screen is open: the name row reads ACCESS again, the background row
        // uses what the last such row (or onResume) read.
        prefs().edit().putBoolean("ACCESS", true).commit();
        ShadowToast.reset();
        // The background row still uses the value read at onResume, so it only shows the toast.
        click(main, R.id.ln_background);
        assertEquals(main.getString(R.string.enable_inoty), ShadowToast.getTextOfLatestToast());
        // The name row reads ACCESS again and opens its dialog, after which the background row
        // opens its dialog too, making three with the setup prompt.
        click(main, R.id.ln_mobiname);
        click(main, R.id.ln_background);
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void controlRowsWorkOnlyForTheBottomControl() {
        MainActivity main = main();
        // Without position_smartcontrol set to bottom, both control rows only show a toast and
        // start nothing.
        for (int row : new int[]{R.id.rltAddApp, R.id.rlt_SettingControlBottom}) {
            ShadowToast.reset();
            click(main, row);
            assertEquals("Enable Control smart on bottom", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
