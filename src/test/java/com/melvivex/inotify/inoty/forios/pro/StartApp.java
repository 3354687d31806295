/*
 * Boots the app as a device would and saves two screenshots. The launcher activity is resolved
 * from the package manager's launch intent, built through its whole lifecycle, and its decor view
 * is drawn to a PNG. Next the notification listener is started through AndroidHost and the status
 * bar service it brings up is looked up. Every window that service added and that holds the bar's
 * content layout is then drawn. Native graphics mode and the fixed screen qualifiers give real
 * pixels at a known size.
 */
package com.melvivex.inotify.inoty.forios.pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.melvivex.inotify.inoty.forios.pro.service.ServiceStatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: the launcher activity from the manifest's launcher intent, then the
 * notification listener as the system starts it once access is given. Saves pictures of the main
 * screen and of the status bar to target/. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launcher);
        // The class name is read from the manifest at run time, so the cast can't be checked. A
        // missing launch intent fails at the assertion above, before its component is read.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        save(activity.getWindow().getDecorView(), "main-screen.png");

        AndroidHost.startListener();
        ServiceStatusBarNotification statusBar = AndroidHost.service(ServiceStatusBarNotification.class);
        assertNotNull(statusBar);
        ShadowWindowManagerImpl windows = Shadow.extract(statusBar.getSystemService(Context.WINDOW_SERVICE));
        // The bar's window is picked out from the service's window manager by the content view it
        // holds, not by position.
        for (View overlay : windows.getViews()) {
            if (overlay.findViewById(R.id.rltContent) != null) {
                save(overlay, "status-bar.png");
            }
        }
    }

    private static void save(View view, String name) throws IOException {
        // Idling the main looper first lets queued layout and posted work reach the view before it
        // is drawn. The view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
