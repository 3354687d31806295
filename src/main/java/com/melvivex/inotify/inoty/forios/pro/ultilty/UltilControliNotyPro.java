/*
 * Each method is a self-contained helper over an Android system service, a system setting or
 * SharedPreferences. The only state is the constructor's context, which setBRIGHTNESS uses; the
 * other system calls take a context argument. Included apps are written and read as JSON through
 * saveToGson and getGson, and loadAppInstall subtracts them by package name from the installed
 * list. stopCamera releases the camera held in SmartControlService's shared field and clears that
 * field.
 */
package com.melvivex.inotify.inoty.forios.pro.ultilty;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvivex.inotify.inoty.forios.pro.models.ItemAppModel;
import com.melvivex.inotify.inoty.forios.pro.models.myInoty_AppSaveModel;
import com.melvivex.inotify.inoty.forios.pro.service.SmartControlService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Preferences, conversions and the system switches (Wi-Fi, Bluetooth, ringer, rotation,
 * brightness) that the settings screens and the control panels share.
 */
public class UltilControliNotyPro {
    /**
     * Key of the included apps, saved as JSON in the given preferences.
     */
    private static final String LIST_APP_INCLUDE = "list_app_include";
    private Context mContext;

    public UltilControliNotyPro(Context context) {
        this.mContext = context;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk asynchronously, so a read
     * right afterwards already sees the new value.
     */
    public void savePreBoolean(boolean value, String key, SharedPreferences sharedPreferences) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void saveIntPre(int value, String key, SharedPreferences sharedPreferences) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Makes a list inside a scrolling screen tall enough to show all its rows.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // UNSPECIFIED mode lets each row take its natural size, and the height spec below is
        // UNSPECIFIED too.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapters shown here inflate a fresh row, so
            // measuring does not reuse views the list is showing.
            View row = adapter.getView(i, null, listView);
            row.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. For example, 3 rows of 100 px with a 2 px divider give
        // 300 + 2*2 = 304, and an empty list gives 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public String encodeTobase64(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored and decodeToBase64 gives back the same
        // pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    public Bitmap decodeToBase64(String text) {
        // Base64.decode throws IllegalArgumentException on malformed text, and decodeByteArray
        // returns null when the bytes are not an image.
        byte[] bytes = Base64.decode(text, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable's own bitmap is returned, not a copy, so the caller shares it with the
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a size, such as a plain colour, report -1; Math.max makes the bitmap
        // at least 1x1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public void saveToGson(SharedPreferences sharedPreferences, ArrayList<myInoty_AppSaveModel> listApp) {
        sharedPreferences.edit().putString(LIST_APP_INCLUDE, new Gson().toJson(listApp)).apply();
    }

    /**
     * The saved included apps, or null when none were ever saved.
     */
    public ArrayList<myInoty_AppSaveModel> getGson(SharedPreferences sharedPreferences) {
        // The null default tells "never saved" apart from a saved empty list, which comes back as
        // an empty ArrayList.
        String json = sharedPreferences.getString(LIST_APP_INCLUDE, null);
        if (json == null) {
            return null;
        }
        // The anonymous TypeToken subclass carries the generic element type, so Gson builds
        // myInoty_AppSaveModel objects rather than maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<myInoty_AppSaveModel>>() {
        }.getType());
    }

    /**
     * The installed apps, less those already saved as included in the "SAVE" preferences.
     */
    public ArrayList<ItemAppModel> loadAppInstall(Context context) {
        ArrayList<ItemAppModel> apps = UtilityiNotyPro.load(context);
        ArrayList<myInoty_AppSaveModel> included = getGson(context.getSharedPreferences("SAVE", Context.MODE_PRIVATE));
        if (included != null) {
            for (myInoty_AppSaveModel app : included) {
                // Walking backwards keeps the indexes not yet visited valid after remove, and
                // removes every entry with that package; for example, matches at 2 and 5 both go.
                for (int i = apps.size() - 1; i >= 0; i--) {
                    if (apps.get(i).getPackageName().equals(app.getPackageName())) {
                        apps.remove(i);
                    }
                }
            }
        }
        return apps;
    }

    public void toggleWiFi(Context context, boolean enable) {
        wifiManager(context).setWifiEnabled(enable);
    }

    public boolean isWifiEnble(Context context) {
        return wifiManager(context).isWifiEnabled();
    }

    private WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void setBluetooth(boolean enable) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on devices without Bluetooth. Then setting does nothing
        // and isBluetooth reports false.
        if (adapter == null) {
            return;
        }
        if (enable) {
            adapter.enable();
        } else {
            adapter.disable();
        }
    }

    public boolean isBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void setSilentEnable(Context context, boolean silent) {
        // Turning silent off always chooses the normal ringer. Any mode other than silent, vibrate
        // included, reads back as not silent.
        audioManager(context).setRingerMode(silent ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL);
    }

    public boolean isSilentEnable(Context context) {
        return audioManager(context).getRingerMode() == AudioManager.RINGER_MODE_SILENT;
    }

    private AudioManager audioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setAutoOrientationEnabled(Context context, boolean enabled) {
        // The system setting stores 1 or 0, and writing it needs the WRITE_SETTINGS permission.
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }

    public boolean isAutoOrientaitonEnable(Context context) {
        // The default of 0 covers a missing setting, which reads as rotation locked.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * The screen brightness, 0 to 255.
     */
    public int getLight(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public void setBRIGHTNESS(int brightness) {
        // Uses the constructor's context. The value is not clamped, so callers must keep it within
        // 0 to 255.
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /**
     * Frees the camera the control centre's flashlight holds, so the camera app can open it.
     */
    public void stopCamera() {
        if (SmartControlService.camera != null) {
            SmartControlService.camera.release();
            // Clearing the shared field after release makes a second call do nothing.
            SmartControlService.camera = null;
        }
    }

    public void playApp(Context context, String packageName) {
        // A package with no launcher activity gives null and is skipped.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // The flag is needed when the context is a service or another context that is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void runVibrateShort(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
    }

    public int getOffsetY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Index 1 of the screen location is the view's top edge in screen pixels, counted from the
        // top of the display.
        return location[1];
    }
}
