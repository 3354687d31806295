/*
 * Listens to the system's notification stream and mirrors it to the rest of the app over one
 * broadcast action. Each post or removal sends a list_notify0s9 command on that action. The
 * receiver registered in onCreate turns that command into a GetObjectNotiAsyn run, which snapshots
 * every active notification into NotifiModel objects and broadcasts them under seri_notify0s9. The
 * same receiver also accepts clear and clear-all commands and cancels notifications. On start and
 * stop the service records the ACCESS flag in the SAVE preferences and starts or stops the status
 * bar, smart control and night services.
 */
package com.melvivex.inotify.inoty.forios.pro;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RemoteViews;

import com.melvivex.inotify.inoty.forios.pro.models.NotifiModel;
import com.melvivex.inotify.inoty.forios.pro.service.ServiceNightServiceiNotyPro;
import com.melvivex.inotify.inoty.forios.pro.service.ServiceStatusBarNotification;
import com.melvivex.inotify.inoty.forios.pro.service.SmartControlService;
import com.melvivex.inotify.inoty.forios.pro.ultilty.ConstandiNotyPro;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class NotificationServiceAppInotyOS9 extends NotificationListenerService {
    private boolean access;
    private Context mContext;
    private NLServiceReceiver nlservicereciver;
    /**
     * Intent for ServiceStatusBarNotification, started in onCreate.
     */
    private Intent intent;
    /**
     * Assigned only by saveStatusNoti; onCreate, onDestroy and onUnbind read it, so it stays null
     * until onCreate's call to saveStatusNoti has run.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Latest snapshot built by GetObjectNotiAsyn; it is assigned on the background thread and read
     * on the main thread by onPostExecute after the task completes.
     */
    private ArrayList<NotifiModel> models;
    /**
     * Handed out by onBind only for the BIND_RC_CONTROL_SERVICE action, giving in-process callers
     * direct access to this service instance.
     */
    private IBinder mBinder = new RCBinder();


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        nlservicereciver = new NLServiceReceiver();
        IntentFilter filter = new IntentFilter();

        // One action carries traffic both ways: commands into this receiver, and the snapshot sent
        // by onPostExecute, which has no comman_notify0s9 extra and so is ignored if delivered
        // here.
        filter.addAction("com.noti.NOTIFICATION_LISTENER_SERVICE_iNotyFull_Free");

        // Only senders holding the app's signature permission can ask it to clear notifications.
        registerReceiver(nlservicereciver, filter, ConstandiNotyPro.NOTIFICATION_LIST_PERMISSION, null);

        intent = new Intent(this, ServiceStatusBarNotification.class);

        // Must come before the preference reads below, because this call is what assigns
        // sharedPreferences.
        saveStatusNoti(true, false);

        startService(intent);

        // Smart control and night mode start only when CONTROL_NOW is set; NIGHT_MODE is not
        // checked otherwise.
        if (sharedPreferences.getBoolean("CONTROL_NOW", false)) {
            // A missing position defaults to top, so only a case-insensitive bottom starts
            // SmartControlService; any other value sends the hide broadcast instead.
            String position = sharedPreferences.getString("position_smartcontrol", "top");
            if (position.equalsIgnoreCase("bottom")) {
                startService(new Intent(this, SmartControlService.class));
            } else {
                sendhideListControl(true);
            }

            if (sharedPreferences.getBoolean("NIGHT_MODE", false)) {
                startService(new Intent(this, ServiceNightServiceiNotyPro.class));
            }
        }

    }


    /**
     * Writes ACCESS=isTrue to the SAVE file and refreshes the sharedPreferences field; with
     * isStopService it also sets CONTROL to false. apply() updates the in-memory values at once
     * and writes to disk later.
     */
    private void saveStatusNoti(boolean isTrue, boolean isStopService) {
        if (isStopService == false) {
            sharedPreferences = getSharedPreferences("SAVE", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("ACCESS", isTrue);
            editor.apply();
        } else {
            sharedPreferences = getSharedPreferences("SAVE", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("ACCESS", isTrue);
            editor.putBoolean("CONTROL", false);
            editor.apply();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears ACCESS and CONTROL, so components reading the SAVE file see the listener as
        // inactive from here on.
        saveStatusNoti(false, true);
        unregisterReceiver(nlservicereciver);
        stopService(new Intent(this, ServiceStatusBarNotification.class));
        stopService(new Intent(this, SmartControlService.class));
        // Unlike the other two services, the night service is stopped only when NIGHT_MODE is
        // currently set.
        if (sharedPreferences.getBoolean("NIGHT_MODE", false)) {
            stopService(new Intent(this, ServiceNightServiceiNotyPro.class));
        }
    }


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Only asks for a fresh snapshot; the posted notification itself is not passed on, and the
        // receiver rereads all active ones.
        try {
            Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE_iNotyFull_Free");
            i.setPackage(getPackageName());
            i.putExtra("comman_notify0s9", "list_notify0s9");
            sendBroadcast(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        try {
            // A removal triggers the same full rebuild as a post, so the removed entry is missing
            // from the next published list.
            Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE_iNotyFull_Free");
            i.setPackage(getPackageName());
            i.putExtra("comman_notify0s9", "list_notify0s9");
            sendBroadcast(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding with the BIND_RC_CONTROL_SERVICE action returns RCBinder; every other action,
        // including the system's listener binding, goes to the superclass so notification
        // callbacks keep arriving.
        return intent.getAction().equals("com.melvivex.inotify.inoty.forios.pro.BIND_RC_CONTROL_SERVICE")
                ? mBinder : super.onBind(intent);
    }

    private void sendMessage() {
        // Sends the current models list under action ahihi through LocalBroadcastManager, so only
        // receivers registered in this process see it.
        Intent intent = new Intent("ahihi");
        intent.putParcelableArrayListExtra("seri_notify0s9", models);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }


    /**
     * Lets a client bound through onBind cast the binder and call getService to reach this
     * instance in the same process.
     */
    private class RCBinder extends Binder {
        public NotificationServiceAppInotyOS9 getService() {
            return NotificationServiceAppInotyOS9.this;
        }
    }




    @Override
    public boolean onUnbind(Intent intent) {
        // The status bar service is stopped here only when ACCESS is false, while
        // SmartControlService is stopped on every unbind.
        if (!sharedPreferences.getBoolean("ACCESS", false)) {
            mContext.stopService(new Intent(mContext, ServiceStatusBarNotification.class));
        }
        mContext.stopService(new Intent(mContext, SmartControlService.class));
        return super.onUnbind(intent);
    }

    /**
     * Dispatches on comman_notify0s9, matched case-insensitively: clear_notify0s9 cancels one
     * notification, list_notify0s9 starts a new snapshot, and clear_all_notify0s9 cancels all. An
     * absent or unknown command does nothing.
     */
    class NLServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String command = intent.getStringExtra("comman_notify0s9");
                if (command != null) {
                    if (intent.getStringExtra("comman_notify0s9").equalsIgnoreCase("clear_notify0s9")) {
                        String packNoty = intent.getStringExtra("packager_notify0s9");
                        String tagNoty = intent.getStringExtra("tagnotify0s9");
                        // Before Lollipop a notification is addressed by package, tag and integer
                        // id, so idNotyRemove must hold digits, e.g. 12; a non-numeric value
                        // throws NumberFormatException, which the outer catch logs. From Lollipop
                        // on, the same extra holds the notification key string.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            int id = Integer.parseInt(intent.getStringExtra("idNotyRemove"));
                            cancelNotification(packNoty, tagNoty, id);
                        } else {
                            String key = intent.getStringExtra("idNotyRemove");
                            cancelNotification(key);
                        }
                    } else if (intent.getStringExtra("comman_notify0s9").equalsIgnoreCase("list_notify0s9")) {
                        // Each request starts its own task, and each task's onPostExecute sends
                        // whichever list was last assigned to models.
                        new GetObjectNotiAsyn().execute();
                    } else if (intent.getStringExtra("comman_notify0s9").equalsIgnoreCase("clear_all_notify0s9")) {
                        cancelAllNotifications();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Scales a bitmap-backed drawable to 40x40 pixels without filtering; the cast requires callers
     * to pass a BitmapDrawable.
     */
    private Drawable resize(Drawable image) {
        Bitmap b = ((BitmapDrawable) image).getBitmap();
        Bitmap bitmapResized = Bitmap.createScaledBitmap(b, 40, 40, false);
        return new BitmapDrawable(mContext.getResources(), bitmapResized);
    }

    /**
     * Reads the active notifications and encodes their icons on a background thread, then
     * broadcasts the result from the main thread.
     */
    private class GetObjectNotiAsyn extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Built apart from models, so a result being sent is never the list refilled here.
            ArrayList<NotifiModel> list = new ArrayList<>();
            for (StatusBarNotification sbn : getActiveNotifications()) {
                NotifiModel model = new NotifiModel();
                model.setPendingIntent(sbn.getNotification().contentIntent);
                model.setTime(sbn.getPostTime());
                model.setTagNoty(sbn.getTag());
                model.setPakage(sbn.getPackageName());
                // The pre-Lollipop id or the Lollipop key is stored by the same version test that
                // NLServiceReceiver uses when it cancels, so the stored handle matches the cancel
                // call on the same device.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    model.setIdNoty(sbn.getId());
                } else model.setKeyNoty(sbn.getKey());
                // Records whether the user may clear the entry.
                model.setIsDelete(sbn.isClearable());
                try {
                    // Body text comes from EXTRA_TEXT; when that is absent, the notification's
                    // custom contentView is stored instead. Any failure while reading extras is
                    // logged, and the model keeps whatever was set before it.
                    if (sbn.getNotification() != null && sbn.getNotification().extras != null) {
                        if (sbn.getNotification().extras.get(Notification.EXTRA_TEXT) != null) {
                            model.setName(sbn.getNotification().extras.get(Notification.EXTRA_TEXT).toString());
                        } else {
                            Notification notification = sbn.getNotification();
                            RemoteViews remoteView = notification.contentView;
                            if (remoteView != null) {
                                model.setRemoteView(remoteView);
                            }
                        }
                        if (sbn.getNotification().extras.get(Notification.EXTRA_TITLE) != null) {
                            model.setTitle(sbn.getNotification().extras.get(Notification.EXTRA_TITLE).toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Context remotePackageContext = null;
                Drawable icon = null;
                try {
                    // The posting package's resources are needed because the small icon is a
                    // resource id in that package, not in this app.
                    remotePackageContext = getApplicationContext().createPackageContext(sbn.getPackageName(), 0);
                    icon = remotePackageContext.getResources().getDrawable(sbn.getNotification().icon);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // A large icon takes priority over the small icon. Either way the image is
                // JPEG-encoded at quality 5 of 100, which keeps the byte array carried in the
                // broadcast small.
                if (sbn.getNotification().largeIcon != null) {
                    Bitmap bitmapdeco = sbn.getNotification().largeIcon;
                    //convert bitmap -> array[byte]
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmapdeco.compress(Bitmap.CompressFormat.JPEG, 5, stream);
                    model.setImaBitmap(stream.toByteArray());
                } else {
                    try {
                        Bitmap bitmapdeco;
                        if (icon instanceof BitmapDrawable) {
                            // Bitmap icons are shrunk to 40x40 first; other drawables are rendered
                            // onto a new ARGB_8888 bitmap at their intrinsic width and height.
                            BitmapDrawable adrawable = (BitmapDrawable) resize(icon);
                            bitmapdeco = adrawable.getBitmap();
                        } else {
                            bitmapdeco = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmapdeco);
                            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                            icon.draw(canvas);
                        }

                        //convert bitmap -> array[byte]
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmapdeco.compress(Bitmap.CompressFormat.JPEG, 5, stream);
                        model.setImaBitmap(stream.toByteArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Inserting at index 0 reverses the system's order: with three active entries A,
                // B, C the list becomes C, B, A.
                list.add(0, model);
            }
            models = list;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Restricted to this package, so only this app's receivers get the parcelable
                // NotifiModel list under seri_notify0s9.
                Intent intent = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE_iNotyFull_Free");
                intent.setPackage(getPackageName());
                intent.putParcelableArrayListExtra("seri_notify0s9", models);
                sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendhideListControl(boolean status) {
        // Local broadcast telling in-process listeners whether to hide the control list; onCreate
        // sends true when smart control is not placed at the bottom.
        Intent intent = new Intent("hideListControl");
        intent.putExtra("hideListControl", status);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
