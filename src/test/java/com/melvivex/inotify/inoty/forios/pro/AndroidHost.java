package com.melvivex.inotify.inoty.forios.pro;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.support.v4.content.LocalBroadcastManager;

import com.melvivex.inotify.inoty.forios.pro.music.myInoty_MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part for the app under Robolectric: starts, stops and binds the services the
 * app asks for, and starts the notification listener once access is given.
 */
public final class AndroidHost {
    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private static Application runningIn;

    private AndroidHost() {
    }

    /**
     * Gives notification access and starts the listener the way the system does.
     */
    public static NotificationServiceAppInotyOS9 startListener() {
        Application app = app();
        ComponentName listener = new ComponentName(app, NotificationServiceAppInotyOS9.class);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", listener.flattenToString());
        ServiceController<NotificationServiceAppInotyOS9> controller = Robolectric.buildService(NotificationServiceAppInotyOS9.class,
                new Intent(NotificationListenerService.SERVICE_INTERFACE).setComponent(listener)).create().bind();
        running.put(listener.getClassName(), controller);
        settle();
        return controller.get();
    }

    /**
     * Runs what the app asked of the system until nothing is pending: each stopped service is
     * destroyed, each started one created once and handed its start command.
     */
    public static void settle() {
        ShadowApplication shadow = shadowOf(app());
        bindMusicService();
        boolean pending = true;
        while (pending) {
            shadowOf(Looper.getMainLooper()).idle();
            pending = false;
            Intent intent;
            while ((intent = shadow.getNextStoppedService()) != null) {
                ServiceController<? extends Service> controller = running.remove(intent.getComponent().getClassName());
                if (controller != null) {
                    controller.destroy();
                }
                pending = true;
            }
            while ((intent = shadow.getNextStartedService()) != null) {
                start(intent);
                pending = true;
            }
        }
    }

    /**
     * The running instance of a service, or null.
     */
    public static <T extends Service> T service(Class<T> type) {
        app();
        ServiceController<? extends Service> controller = running.get(type.getName());
        return controller == null ? null : type.cast(controller.get());
    }

    /**
     * Stops a service as the system does, e.g. the listener when access is taken back.
     */
    public static void stop(Class<? extends Service> type) {
        ServiceController<? extends Service> controller = running.remove(type.getName());
        if (controller != null) {
            controller.destroy();
        }
        settle();
    }

    @SuppressWarnings("unchecked")
    private static void start(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = running.get(name);
        if (controller == null) {
            try {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            running.put(name, controller);
        }
        controller.withIntent(intent).startCommand(0, 1);
    }

    /**
     * The music service is bound before it is started; the binding hands over the running
     * instance, which its later start reuses.
     */
    private static void bindMusicService() {
        String name = myInoty_MusicService.class.getName();
        if (running.containsKey(name)) {
            return;
        }
        ServiceController<myInoty_MusicService> controller = Robolectric.buildService(myInoty_MusicService.class).create();
        running.put(name, controller);
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), myInoty_MusicService.class),
                controller.get().onBind(new Intent()));
    }

    /**
     * A phone shows the system status bar, which the app's overlays detect by their offset below
     * it; Robolectric's screen has none until its (internal) SystemUi is told so.
     */
    private static void showSystemStatusBar() {
        try {
            Class<?> systemUiClass = Class.forName("org.robolectric.shadows.SystemUi");
            Object systemUi = ReflectionHelpers.callStaticMethod(systemUiClass, "systemUiForDefaultDisplay");
            Object standard = ReflectionHelpers.getStaticField(systemUiClass, "STANDARD_STATUS_BAR");
            ReflectionHelpers.callInstanceMethod(systemUi, "setStatusBarBehavior",
                    ReflectionHelpers.ClassParameter.from(Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior"), standard));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        if (app != runningIn) {
            running.clear();
            runningIn = app;
            // One process's local broadcasts: receivers of an earlier test's app are gone.
            ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
            // A device always holds the battery's state as a sticky broadcast.
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                    .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
            showSystemStatusBar();
            // Windows take the size they ask for, as the overlays' windows do on a phone.
            System.setProperty("robolectric.windowManager.useRequestedSize", "true");
        }
        return app;
    }
}
