/*
 * Checks the main screen's first launch under Robolectric. SIGNAL and CONTROL_NOW are seeded in
 * the SAVE preferences before the activity is built, then the title, the switch icons, the
 * enable-app prompt and the stored screen size are asserted once setup is done.
 */
package com.melvivex.inotify.inoty.forios.pro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Returns the drawable resource a row's background was created from, so a switch's on or off
     * state is compared by resource id rather than by pixels.
     */
    private static int iconOf(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void mainScreenOpensWithSavedSwitchesAndPermissionPrompt() {
        SharedPreferences save = RuntimeEnvironment.getApplication().getSharedPreferences("SAVE", Context.MODE_PRIVATE);
        // commit writes synchronously, so both values are in the file before MainActivity reads
        // them during setup.
        save.edit().putBoolean("SIGNAL", false).putBoolean("CONTROL_NOW", true).commit();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        CollapsingToolbarLayout toolbar = (CollapsingToolbarLayout) activity.findViewById(R.id.maincollapsing);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
        assertEquals(R.drawable.analog_off, iconOf(activity, R.id.img_signal));
        // BATTERY is never seeded, and its switch is expected to read as on.
        assertEquals(R.drawable.analog_on, iconOf(activity, R.id.img_batty));
        assertEquals(R.drawable.analog_on, iconOf(activity, R.id.img_control));

        // The latest AlertDialog shown during setup is taken to be the enable prompt.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Enable the app!", shadowOf(prompt).getTitle().toString());
        assertTrue(((TextView) prompt.findViewById(android.R.id.message)).getText().toString()
                .contains(activity.getString(R.string.app_name)));
        // 0 is the default for a missing key, so a value above 0 proves setup wrote the screen
        // height and width.
        assertTrue(save.getInt("FULL_SCREEN_HEIGHT", 0) > 0);
        assertTrue(save.getInt("FULL_SCREEN_WIDTH", 0) > 0);
    }
}
