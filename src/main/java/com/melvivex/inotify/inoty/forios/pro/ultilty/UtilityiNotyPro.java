/*
 * Static Android helpers with no shared state. They cover the file path behind a picked image,
 * sorted asset listings and decoded asset bitmaps, launchable apps sorted by label, calendar
 * events for today or tomorrow, and a few device queries: carrier name, px to dp, soft keys and
 * forcing the keyboard. getImageFromAssert and prepareFont both go through listAssets, so both
 * return names in the same sorted order and an empty list when the folder can't be read.
 * readCalendarEventToday and readCalendarEventToMorow only differ in the day offset they pass to
 * readCalendarEvents.
 */
package com.melvivex.inotify.inoty.forios.pro.ultilty;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.melvivex.inotify.inoty.forios.pro.models.EventModel;
import com.melvivex.inotify.inoty.forios.pro.models.FontObjectModel;
import com.melvivex.inotify.inoty.forios.pro.models.ItemAppModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class UtilityiNotyPro {

    /**
     * The file path of a picked image: the DATA column of a content uri, else the uri's own path.
     */
    public static String getImagePathFromUri(Context context, Uri uri) {
        // The query asks only for the DATA column. A provider that answers nothing gives a null
        // cursor, which skips straight to the uri-path fallback.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                // moveToFirst is false on an empty cursor, and a row whose DATA is null also falls
                // through to the fallback.
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                // Closing in finally releases the cursor on the early return as well.
                cursor.close();
            }
        }
        // For a file uri this is the file's own path. For a content uri it is only the uri's path
        // part, not a file on disk.
        return uri.getPath();
    }

    /**
     * The files of an assets folder as "folder/NAME", sorted by name so each keeps its index.
     */
    public static ArrayList<String> getImageFromAssert(Context context, String folder) {
        ArrayList<String> list = new ArrayList<>();
        for (String name : listAssets(context, folder)) {
            list.add(folder + "/" + name);
        }
        return list;
    }

    /**
     * The font files of an assets folder, by file name.
     */
    public static ArrayList<FontObjectModel> prepareFont(Context context, String folder) {
        ArrayList<FontObjectModel> list = new ArrayList<>();
        for (String name : listAssets(context, folder)) {
            list.add(new FontObjectModel(name));
        }
        return list;
    }

    private static String[] listAssets(Context context, String folder) {
        try {
            // Missing folders are not checked here. Only an IOException is turned into the empty
            // result below.
            String[] names = context.getAssets().list(folder);
            // This is natural String order, which is case-sensitive, so "B.png" sorts before
            // "a.png". Callers that index into these lists depend on this order.
            Arrays.sort(names);
            return names;
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable folder yields an empty array, so both callers return an empty list
            // rather than failing.
            return new String[0];
        }
    }

    public static Bitmap getBitmapFromAsset(Context context, String path) {
        try {
            InputStream stream = context.getAssets().open(path);
            try {
                // decodeStream returns null for data it cannot decode. The finally closes the
                // stream in both the success and the null case.
                return BitmapFactory.decodeStream(stream);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A missing asset and an undecodable one both reach the caller as null.
            return null;
        }
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The launchable installed apps with label, package and icon, sorted by label.
     */
    public static ArrayList<ItemAppModel> load(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<ItemAppModel> list = new ArrayList<>();
        // All activities answering MAIN with the LAUNCHER category are included. An app with two
        // launcher activities therefore appears twice, once per activity.
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            list.add(new ItemAppModel(info.loadLabel(packageManager).toString(),
                    info.activityInfo.packageName, info.loadIcon(packageManager)));
        }
        Collections.sort(list, new Comparator<ItemAppModel>() {
            @Override
            public int compare(ItemAppModel lhs, ItemAppModel rhs) {
                // Case is ignored, so "apple" sorts before "Banana"; equal labels keep their query
                // order because Collections.sort is stable.
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        });
        return list;
    }

    public static ArrayList<EventModel> readCalendarEventToday(Context context) {
        return readCalendarEvents(context, 0);
    }

    public static ArrayList<EventModel> readCalendarEventToMorow(Context context) {
        return readCalendarEvents(context, 1);
    }

    /**
     * The events starting on the day that many days from today; empty when there are none or
     * the calendar cannot be read.
     */
    private static ArrayList<EventModel> readCalendarEvents(Context context, int days) {
        Calendar day = Calendar.getInstance();
        // Truncating to midnight in the device's time zone makes the window cover whole days
        // rather than 24 hours from now.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Calendar.add carries across month and year ends. For days = 1 on the 31st of a month,
        // start becomes 00:00 on the 1st of the next month.
        day.add(Calendar.DAY_OF_MONTH, days);
        long start = day.getTimeInMillis();
        // The end is midnight of the following day and the selection uses "<", so an event
        // starting exactly at that midnight belongs to the next day's list.
        day.add(Calendar.DAY_OF_MONTH, 1);
        ArrayList<EventModel> list = new ArrayList<>();
        Cursor cursor;
        try {
            // Without calendar permission the resolver throws SecurityException, which is caught
            // below and returns the still-empty list. The bounds are passed as string milliseconds
            // for DTSTART's integer column.
            cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                    new String[]{CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND,
                            CalendarContract.Events.DESCRIPTION, CalendarContract.Events._ID},
                    CalendarContract.Events.DTSTART + " >= ? AND " + CalendarContract.Events.DTSTART + " < ?",
                    new String[]{String.valueOf(start), String.valueOf(day.getTimeInMillis())},
                    CalendarContract.Events.DTSTART + " ASC");
        } catch (SecurityException e) {
            e.printStackTrace();
            return list;
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Columns are read by projection index: 0 title, 1 DTSTART, 2 DTEND, 3
                // description, 4 _ID. All are read as strings, so the times reach EventModel as
                // millisecond text and a null column stays null.
                list.add(new EventModel(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4)));
            }
            cursor.close();
        }
        return list;
    }

    public static int pxToDip(Context context, int px) {
        // The division is in float because density is a float. At density 2.0, 75 px gives 37.5,
        // which Math.round turns into 38.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even when it would not normally appear for this view.
        manager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * The carrier's name, "" without one.
     */
    public static String getGSMMobile(Context context) {
        String name = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        // A null from TelephonyManager becomes "", so callers can always use the result as text.
        return name == null ? "" : name;
    }

    /**
     * True when the navigation keys take part of the screen.
     */
    public static boolean hasSoftKeys(Context context, WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        // getRealMetrics measures the whole display, including any navigation bar.
        display.getRealMetrics(real);
        DisplayMetrics shown = new DisplayMetrics();
        display.getMetrics(shown);
        // getMetrics leaves out the system decorations. A real height of 1920 against 1794 shown
        // means keys take 126 px and the result is true; equal sizes give false.
        return real.heightPixels > shown.heightPixels || real.widthPixels > shown.widthPixels;
    }
}
