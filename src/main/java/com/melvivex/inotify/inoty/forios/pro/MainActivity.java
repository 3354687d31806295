/*
 * Runs the settings screen for a custom status bar. Each row toggles or opens an option, saves the
 * choice in the "SAVE" preferences, and sends a local broadcast so that listeners in the same
 * process can react. onResume loads those preferences, restores the switch icons and restarts
 * smart control. The click handlers and dialogs rely on that loaded field, while onActivityResult
 * opens the file itself. Several navigation actions share a "show_ads" flag that decides,
 * alternately, whether the interstitial is shown. Pressing back shows a rating prompt until it is
 * accepted, and that state is kept in the separate "inoty" preferences.
 */
package com.melvivex.inotify.inoty.forios.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melvivex.inotify.inoty.forios.pro.dialog.DialogNameMobi;
import com.melvivex.inotify.inoty.forios.pro.service.ServiceNightServiceiNotyPro;
import com.melvivex.inotify.inoty.forios.pro.service.ServiceStatusBarNotification;
import com.melvivex.inotify.inoty.forios.pro.service.SmartControlService;
import com.melvivex.inotify.inoty.forios.pro.ultilty.AdsUtility;
import com.melvivex.inotify.inoty.forios.pro.ultilty.FontsanTextViewCustom;
import com.melvivex.inotify.inoty.forios.pro.ultilty.UltilControliNotyPro;
import com.melvivex.inotify.inoty.forios.pro.ultilty.UtilityiNotyPro;

/**
 * Serves as the single click listener for every row that getUI registers, so each new row needs
 * both a registration there and a case in onClick.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Null until the first onResume assigns the "SAVE" file. The color picker's Ok button and
     * onActivityResult reassign it to the same file.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Cached copy of the "ACCESS" flag. onResume refreshes it, and so do the signal, battery,
     * format time, name and control clicks. The background, status bar color and text color cases
     * test this cached value without reading it again.
     */
    private boolean access;
    /**
     * Mirrors "SIGNAL". Its default of true matches the preference default used in onResume and
     * showSignalStrength.
     */
    private boolean signal = true;
    /**
     * Mirrors "BATTERY", with the same default of true as the reads in onResume and showBattery.
     */
    private boolean battery = true;
    private Intent intent;
    /**
     * Icon of the smart control switch; it shows analog_on or analog_off to match "CONTROL_NOW".
     */
    private ImageView img_control;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * Setting rows looked up once in getUI; their clicks all arrive at onClick.
     */
    private RelativeLayout ln_enable, ln_battery, ln_signal, ln_mobiname, ln_formatTime, rlt_control, ln_background, ln_statusbarColor;
    private AdsUtility adsUtility;
    /**
     * Created in onCreate and configured by adsUtility. Every caller checks isLoaded before
     * calling show.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Helper whose savePreBoolean call receives the flipped "show_ads" value after each navigation
     * action.
     */
    private UltilControliNotyPro ultilControliNotyPro;
    /**
     * Banner view, paused, resumed and destroyed along with the activity lifecycle.
     */
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before getUI runs, because every findViewById there depends on
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        getUI();
        // May open the overlay-permission dialog right away, over the screen that is still being
        // built.
        checkPemission();
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.maincollapsing);
        mCollapsingToolbarLayout.setTitle(getTitle());
        mCollapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.CollapsedAppBar);
        mCollapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        adsUtility = new AdsUtility(this);

        mAdView = (AdView) findViewById(R.id.adView);
        // Loads the banner into the layout's AdView using the given ad unit id.
        adsUtility.banner_ads(mAdView, "ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd = new InterstitialAd(this);
        // The interstitial is only prepared here. It is shown later, on every other navigation
        // action.
        adsUtility.full_screen_ads(mInterstitialAd, "ca-app-pub-0000000000000000/1111111111");
        // Created after the listeners are attached; this works because clicks are only delivered
        // after onCreate returns.
        ultilControliNotyPro = new UltilControliNotyPro(this);


    }

    /**
     * Does anything only on API 23 and later, and only if Settings.canDrawOverlays reports no
     * permission. Ok opens the system overlay-permission screen; No just closes the dialog. If
     * permission is already granted, nothing is shown.
     */
    public void checkPemission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Enable the app!");
                builder.setMessage("Enable the " + '"' + getResources().getString(R.string.app_name) + '"' + " for the app to work.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Always true at this point, because the dialog is only built inside the
                        // same version check above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            // Launches the system screen for this app's overlay permission.
                            startActivityForResult(myIntent, 101);
                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        }
    }

    /**
     * Binds the rows kept as fields and registers this activity as their click listener. Three
     * rows (add app, text color, bottom control settings) are not stored and only get listeners.
     */
    private void getUI() {
        //RelativeLayout
        ln_enable = (RelativeLayout) findViewById(R.id.ln_enable);
        ln_battery = (RelativeLayout) findViewById(R.id.ln_battery);
        ln_signal = (RelativeLayout) findViewById(R.id.ln_signal);
        ln_mobiname = (RelativeLayout) findViewById(R.id.ln_mobiname);
        ln_formatTime = (RelativeLayout) findViewById(R.id.ln_formatTime);
        rlt_control = (RelativeLayout) findViewById(R.id.rlt_control);
        ln_background = (RelativeLayout) findViewById(R.id.ln_background);
        ln_statusbarColor = (RelativeLayout) findViewById(R.id.ln_statusbarColor);
        //ImageView
        img_control = (ImageView) findViewById(R.id.img_control);
        //Listener

        findViewById(R.id.rlt_PrivacyPolicy).setOnClickListener(this);
        ln_enable.setOnClickListener(this);
        ln_signal.setOnClickListener(this);
        ln_mobiname.setOnClickListener(this);
        ln_battery.setOnClickListener(this);
        ln_formatTime.setOnClickListener(this);
        rlt_control.setOnClickListener(this);
        ln_background.setOnClickListener(this);
        ln_statusbarColor.setOnClickListener(this);
        // Its case in onClick only opens a screen when the smart control position is "bottom".
        findViewById(R.id.rltAddApp).setOnClickListener(this);
        findViewById(R.id.ln_textColor).setOnClickListener(this);
        findViewById(R.id.rlt_SettingControlBottom).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Dispatches on the id of the tapped row. Most cases show the enable_inoty toast instead
        // of acting when access is off.
        switch (view.getId()) {

            // Opens the system notification-access settings. Unlike the other rows, it does not
            // check ACCESS first.
            case R.id.ln_enable:
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                startActivity(intent);
                break;
            case R.id.ln_signal:
                // Reads ACCESS again here, so a change made while the activity stayed resumed is
                // seen.
                access = sharedPreferences.getBoolean("ACCESS", false);
                if (access == true) {
                    showSignalStrength();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_inoty), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ln_battery:
                // Same fresh ACCESS check as the signal row, then the toggle is handled by
                // showBattery.
                access = sharedPreferences.getBoolean("ACCESS", false);
                if (access == true) {
                    showBattery();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_inoty), Toast.LENGTH_SHORT).show();
                }
                break;
            // Opens the time format screen and then applies the shared "show_ads" alternation used
            // by several rows below.
            case R.id.ln_formatTime:
                access = sharedPreferences.getBoolean("ACCESS", false);
                if (access == true) {
                    startActivity(new Intent(MainActivity.this, SelectFormatTimeActivity.class));
                    // When the flag is true, an ad is attempted and false is handed on; when it is
                    // false, true is handed on. Example with the default false: the first visit
                    // passes true and shows no ad, and the second visit tries the ad and passes
                    // false.
                    if (sharedPreferences.getBoolean("show_ads", false)) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                        }
                        // Cleared even when the ad was not loaded, so an unloaded ad is skipped
                        // rather than retried on the next visit.
                        ultilControliNotyPro.savePreBoolean(false, "show_ads", sharedPreferences);
                    } else {
                        ultilControliNotyPro.savePreBoolean(true, "show_ads", sharedPreferences);
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_inoty), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ln_mobiname:

                access = sharedPreferences.getBoolean("ACCESS", false);
                if (access == true) {
                    // Opens the device-name dialog only when access is on.
                    DialogNameMobi dialogNameMobi = new DialogNameMobi(this);
                    dialogNameMobi.show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_inoty), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ln_background:
                // Tests the cached access field, not a fresh read from the preferences.
                if (access == true) {
                    setBackround();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_inoty), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ln_statusbarColor:

                // Also relies on the cached access value. The chosen color is only saved when Ok
                // is pressed in showPickColor.
                if (access == true) {
                    showPickColor();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_inoty), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ln_textColor:

                // Same cached access test, followed by the shared "show_ads" alternation after
                // opening the text color screen.
                if (access == true) {
                    startActivity(new Intent(this, SetTextStatusbarActivity.class));
                    if (sharedPreferences.getBoolean("show_ads", false)) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                        }
                        ultilControliNotyPro.savePreBoolean(false, "show_ads", sharedPreferences);
                    } else {
                        ultilControliNotyPro.savePreBoolean(true, "show_ads", sharedPreferences);
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_inoty), Toast.LENGTH_SHORT).show();
                }
                break;
            // Toggles smart control. When "CONTROL_NOW" is on, it is switched off here. When it is
            // off, the position dialog in setSmartControl turns it on.
            case R.id.rlt_control:
                access = sharedPreferences.getBoolean("ACCESS", false);
                boolean check = sharedPreferences.getBoolean("CONTROL_NOW", false);
                if (check) {
                    // The icon and the saved flag are both reset before the services stop, so the
                    // screen matches the preferences even if stopping fails.
                    img_control.setBackgroundResource(R.drawable.analog_off);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("CONTROL_NOW", false);
                    editor.apply();
                    stopService(new Intent(MainActivity.this, SmartControlService.class));
                    // The night service is stopped only when "NIGHT_MODE" is set, which mirrors
                    // the start in setSmartControl's bottom option.
                    if (sharedPreferences.getBoolean("NIGHT_MODE", false) == true) {
                        stopService(new Intent(MainActivity.this, ServiceNightServiceiNotyPro.class));
                    }
                    // Sends false so that any listener for hideListControl can react to the
                    // switch-off.
                    sendhideListControl(false);
                } else {
                    setSmartControl();
                }
                break;
            case R.id.rltAddApp:
                // A missing position defaults to "top" here, so until "bottom" is chosen this row
                // only shows the toast.
                String addAppPosition = sharedPreferences.getString("position_smartcontrol", "top");
                if (addAppPosition.equalsIgnoreCase("bottom")) {
                    startActivity(new Intent(MainActivity.this, myInoty_AddandOrganizeControlActivity.class));
                    if (sharedPreferences.getBoolean("show_ads", false)) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                        }
                        ultilControliNotyPro.savePreBoolean(false, "show_ads", sharedPreferences);
                    } else {
                        ultilControliNotyPro.savePreBoolean(true, "show_ads", sharedPreferences);
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Enable Control smart on bottom", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rlt_PrivacyPolicy:
                // Opens the privacy policy page in whatever app handles ACTION_VIEW for web links.
                Uri uri = Uri.parse("https://policy.example/home");
                Intent policyIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(policyIntent);
                break;
            case R.id.rlt_SettingControlBottom:
                // Same "bottom" requirement and "top" default as the add-app row, leading to the
                // more-settings screen.
                String settingPosition = sharedPreferences.getString("position_smartcontrol", "top");
                if (settingPosition.equalsIgnoreCase("bottom")) {
                    startActivity(new Intent(MainActivity.this, SettingMoreActivity.class));
                    if (sharedPreferences.getBoolean("show_ads", false)) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                        }
                        ultilControliNotyPro.savePreBoolean(false, "show_ads", sharedPreferences);
                    } else {
                        ultilControliNotyPro.savePreBoolean(true, "show_ads", sharedPreferences);
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Enable Control smart on bottom", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Asks where smart control should appear. Both choices save "CONTROL_NOW" as true together
     * with the position, switch the icon on, show "Saved" and close the dialog.
     */
    private void setSmartControl() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_enable_control_smart);
        FontsanTextViewCustom tv_Top = (FontsanTextViewCustom) dialog.findViewById(R.id.tv_Top);
        FontsanTextViewCustom tv_Bottom = (FontsanTextViewCustom) dialog.findViewById(R.id.tv_Bottom);
        tv_Top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Top mode works only through the hideListControl broadcast (true). Both services
                // are stopped so that only one mode is active.
                sendhideListControl(true);
                img_control.setBackgroundResource(R.drawable.analog_on);
                stopService(new Intent(MainActivity.this, SmartControlService.class));
                if (sharedPreferences.getBoolean("NIGHT_MODE", false) == true) {
                    stopService(new Intent(MainActivity.this, ServiceNightServiceiNotyPro.class));
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("CONTROL_NOW", true);
                editor.putString("position_smartcontrol", "top");
                editor.apply();
                dialog.dismiss();
                Toast.makeText(MainActivity.this, "Saved", Toast.LENGTH_SHORT).show();
            }
        });
        tv_Bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bottom mode saves its preferences first, then starts SmartControlService and
                // sends hideListControl false. The order is the reverse of the top option.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("CONTROL_NOW", true);
                editor.putString("position_smartcontrol", "bottom");
                editor.apply();
                startService(new Intent(MainActivity.this, SmartControlService.class));
                sendhideListControl(false);
                // The night service is started only when "NIGHT_MODE" is set.
                if (sharedPreferences.getBoolean("NIGHT_MODE", false) == true) {
                    startService(new Intent(MainActivity.this, ServiceNightServiceiNotyPro.class));
                }
                img_control.setBackgroundResource(R.drawable.analog_on);
                Toast.makeText(MainActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows a color wheel that previews changes live. Each change broadcasts the color, Ok saves
     * it as "SETSTATUSBAR", and Cancel broadcasts the saved color again to undo the preview.
     */
    private void showPickColor() {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(Color.BLUE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setColorEditTextColor(Color.BLACK)

                .setOnColorChangedListener(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int selectedColor) {
                        // Sends every intermediate color, so listeners update while the user is
                        // still picking.
                        sendMessageColor(selectedColor);
                    }
                })

                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("Ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Opens the same "SAVE" file onResume uses, so the saved color lands where
                        // Cancel reads it back.
                        sharedPreferences = getSharedPreferences("SAVE", MODE_PRIVATE);
                        SharedPreferences.Editor editorStatus = sharedPreferences.edit();
                        editorStatus.putInt("SETSTATUSBAR", selectedColor);
                        editorStatus.apply();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reverts the preview to the saved color, or to black if none was ever
                        // saved.
                        int color = sharedPreferences.getInt("SETSTATUSBAR", Color.BLACK);
                        sendMessageColor(color);
                    }
                })
                .showColorEdit(true)

                .build()
                .show();
    }

    /**
     * Sends a local broadcast with the action "hideListControl" and a boolean extra of the same
     * name. LocalBroadcastManager delivers it only to receivers registered in this process.
     */
    private void sendhideListControl(boolean statusControl) {
        Intent intent = new Intent("hideListControl");
        intent.putExtra("hideListControl", statusControl);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Sends a local broadcast "setColorStatusBar" with the color as an int extra under "color".
     */
    private void sendMessageColor(int color) {
        Intent intent = new Intent("setColorStatusBar");
        intent.putExtra("color", color);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void showSignalStrength() {
        // Reads the current value with the default (true) that onResume shows. The saved value is
        // flipped and the icon updated to match.
        signal = sharedPreferences.getBoolean("SIGNAL", true);
        // Example: a stored SIGNAL of true sets the icon to off and saves false; the next tap
        // reads false and saves true.
        if (signal == true) {
            findViewById(R.id.img_signal).setBackgroundResource(R.drawable.analog_off);
            signal = false;
        } else {
            findViewById(R.id.img_signal).setBackgroundResource(R.drawable.analog_on);
            signal = true;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("SIGNAL", signal);
        editor.apply();
        // A local variable shadows the field, so the broadcast depends on a fresh ACCESS read.
        boolean access = sharedPreferences.getBoolean("ACCESS", false);
        if (access == true) {
            sendMessage();
        }
    }

    /**
     * Flips "BATTERY" in the same way showSignalStrength flips "SIGNAL": the default is true, the
     * img_batty icon follows the new value, and the value is saved.
     */
    private void showBattery() {
        battery = sharedPreferences.getBoolean("BATTERY", true);
        if (battery == true) {
            findViewById(R.id.img_batty).setBackgroundResource(R.drawable.analog_off);
            battery = false;
        } else {
            findViewById(R.id.img_batty).setBackgroundResource(R.drawable.analog_on);
            battery = true;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("BATTERY", battery);
        editor.apply();
        // Like the signal toggle, it broadcasts only when a fresh read shows ACCESS is on.
        boolean access = sharedPreferences.getBoolean("ACCESS", false);
        if (access == true) {
            sendMessage();
        }
    }

    /**
     * Broadcasts "custom-event-name" with fixed text, so it says that the SIGNAL or BATTERY
     * settings changed but not which one.
     */
    private void sendMessage() {
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("message", "This is my message!");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Shows a rating prompt while "check" in the "inoty" file is 0. Later finishes without saving,
     * so the prompt returns on the next back press. Yes saves 1 and opens the store page without
     * finishing. After that, back just finishes.
     */
    @Override
    public void onBackPressed() {
        // This local variable shadows the field and points to the "inoty" file, not "SAVE".
        SharedPreferences sharedPreferences = getSharedPreferences("inoty", MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Reads from the same "inoty" file as the editor above. A value of 0 also covers a first
        // run, when the key is missing.
        int checkFirst = getSharedPreferences("inoty", MODE_PRIVATE).getInt("check", 0);
        if (checkFirst == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please go to the Play Store and rate your 5 favorite apps");
            builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    editor.putInt("check", 1);
                    editor.apply();
                    rateMyApplication();
                }
            });
            builder.create().show();
        } else finish();
    }

    /**
     * Opens the store listing for this app's package through a market: URI. If no app can handle
     * it, the exception is caught and only printed, and the user stays on this screen.
     */
    private void rateMyApplication() {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the default display's height and width in pixels, so the values match the orientation
     * at the latest resume.
     */
    private void saveScreenSize() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("FULL_SCREEN_HEIGHT", display.getHeight());
        editor.putInt("FULL_SCREEN_WIDTH", display.getWidth());
        editor.apply();
    }

    /**
     * Reloads every saved setting and syncs the three switch icons. If smart control is on, it is
     * restored for the saved position.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // All clicks and dialogs use this field, so it must be assigned here before any of them
        // run. Clicks are only delivered once the activity is resumed. onActivityResult can come
        // before this, so it opens the file itself.
        sharedPreferences = getSharedPreferences("SAVE", MODE_PRIVATE);
        // The onClick cases that skip their own ACCESS read rely on the value refreshed here.
        access = sharedPreferences.getBoolean("ACCESS", false);
        signal = sharedPreferences.getBoolean("SIGNAL", true);
        battery = sharedPreferences.getBoolean("BATTERY", true);
        intent = new Intent(MainActivity.this, ServiceStatusBarNotification.class);
        if (signal == true) {
            findViewById(R.id.img_signal).setBackgroundResource(R.drawable.analog_on);
        } else {
            findViewById(R.id.img_signal).setBackgroundResource(R.drawable.analog_off);
        }
        if (battery == true) {
            findViewById(R.id.img_batty).setBackgroundResource(R.drawable.analog_on);
        } else {
            findViewById(R.id.img_batty).setBackgroundResource(R.drawable.analog_off);
        }
        //Smart Control
        if (sharedPreferences.getBoolean("CONTROL_NOW", false) == true) {
            findViewById(R.id.img_control).setBackgroundResource(R.drawable.analog_on);
            // This read defaults to "", unlike onClick's "top". With no saved position, neither
            // branch runs, but the icon still shows on.
            String position = sharedPreferences.getString("position_smartcontrol", "");
            if (position.equalsIgnoreCase("bottom")) {
                // Restarts the bottom-mode service on each resume while bottom mode is saved.
                startService(new Intent(MainActivity.this, SmartControlService.class));
            } else if (position.equalsIgnoreCase("top")) {
                // Top mode has no service to restart, so it resends hideListControl true instead.
                sendhideListControl(true);
            }
        } else {

            findViewById(R.id.img_control).setBackgroundResource(R.drawable.analog_off);
        }
        // saveScreenSize writes through sharedPreferences, so it must stay after the assignment above.
        saveScreenSize();
        // Resumes the banner only if it was found in onCreate.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Offers two background sources. Gallery starts an image pick with request code 1, and the
     * other option opens the background screen. Both close the dialog and apply the "show_ads"
     * alternation.
     */
    private void setBackround() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_setbackground);
        FontsanTextViewCustom tvGallery = (FontsanTextViewCustom) dialog.findViewById(R.id.tv_gallery);
        FontsanTextViewCustom tvNewBackground = (FontsanTextViewCustom) dialog.findViewById(R.id.tv_newbg);

        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pickIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The picked image is handled in onActivityResult under request code 1.
                startActivityForResult(pickIntent, 1);
                dialog.dismiss();
                if (sharedPreferences.getBoolean("show_ads", false)) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                    ultilControliNotyPro.savePreBoolean(false, "show_ads", sharedPreferences);
                } else {
                    ultilControliNotyPro.savePreBoolean(true, "show_ads", sharedPreferences);
                }

            }
        });
        tvNewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, SetBackgroundActivityiNotyPro.class);
                startActivity(i);
                // Slides the new screen in from the right; 0 means this activity gets no exit
                // animation.
                overridePendingTransition(R.anim.slide_in_from_right, 0);
                dialog.dismiss();
                if (sharedPreferences.getBoolean("show_ads", false)) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                    ultilControliNotyPro.savePreBoolean(false, "show_ads", sharedPreferences);
                } else {
                    ultilControliNotyPro.savePreBoolean(true, "show_ads", sharedPreferences);
                }

            }
        });
        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 comes only from the gallery pick in setBackround. The overlay-permission
        // request code 101 is not handled here.
        if ((requestCode == 1) && (resultCode == RESULT_OK) && (data != null)) {
            Uri imageUri = data.getData();
            // Converts the content URI from the picker into a file path through the utility
            // helper.
            String url = UtilityiNotyPro.getImagePathFromUri(this, imageUri);
            sharedPreferences = getSharedPreferences("SAVE", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("link_background", "" + url);
            // Turns off "setbackground" and turns on "set_background_gallery" in the same write,
            // so the gallery image is marked as the current source.
            editor.putBoolean("setbackground", false);
            editor.putBoolean("set_background_gallery", true);
            editor.apply();
            // Broadcasts only after apply, so listeners that read the preferences get the new
            // path.
            sendMessageBackground();
            Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Sends a local broadcast "changeBackground" with fixed text; the message carries no image
     * data.
     */
    private void sendMessageBackground() {
        Intent intent = new Intent("changeBackground");
        intent.putExtra("message", "Changed background!");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onPause() {
        // Pauses the banner before the activity itself pauses.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        // Destroy an AdView before Activity is destroyed
        if (mAdView != null) {
            // Releases the banner's resources before the activity's own teardown.
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
