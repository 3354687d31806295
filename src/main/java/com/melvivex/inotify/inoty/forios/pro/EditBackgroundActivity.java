/*
 * Lets the user pick a blur radius for a bundled wallpaper chosen by its index and see the blur
 * change live. Tapping the save text stores the index and radius in the "SAVE" preferences, then
 * sends a local "changeBackground" broadcast. onCreate inflates the layout and getUI wires the
 * views. The seekbar listener writes valuesBlur, which the click handler reads when saving.
 */
package com.melvivex.inotify.inoty.forios.pro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melvivex.inotify.inoty.forios.pro.customviews.BlurBackground;
import com.melvivex.inotify.inoty.forios.pro.ultilty.TextRegularTextView;
import com.melvivex.inotify.inoty.forios.pro.ultilty.UtilityiNotyPro;

import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class EditBackgroundActivity extends Activity {
    private ImageView img_bgBlur;
    private BlurBackground blurring_view;
    private DiscreteSeekBar skb_setRadiusBlur;
    private Handler handler;
    /**
     * Matches the seekbar's starting progress of 2, so saving without moving the slider stores
     * radius 2.
     */
    private Integer valuesBlur = 2; //default blur radius
    private Integer position = 0;
    private List<String> listBg;
    private TextRegularTextView tv_setRadiusBlur;
    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_background_layout);
        getUI();
    }

    private void getUI() {
        img_bgBlur = (ImageView) findViewById(R.id.img_wallpaper);
        blurring_view = (BlurBackground) findViewById(R.id.blurring_view);
        skb_setRadiusBlur = (DiscreteSeekBar) findViewById(R.id.skb_setRadiusBlur);
        // Gives the blur view the wallpaper image view; the blur view is redrawn after each radius
        // change below.
        blurring_view.setBlurredView(img_bgBlur);
        tv_setRadiusBlur = (TextRegularTextView) findViewById(R.id.tv_setRadiusBlur);
        //get images from asset
        listBg = UtilityiNotyPro.getImageFromAssert(this, "large_wallpaper");
        intent = getIntent();
        // Defaults to 0 when the launching intent has no "position" extra; listBg.get uses it
        // directly, so it must be a valid index into the asset list.
        position = intent.getIntExtra("position", 0);
        //get Background from asset
        Glide.with(this).load("file:///android_asset/" + listBg.get(position)).into(img_bgBlur);
        // Set before the listener is attached, so no callback fires for this initial value and
        // valuesBlur keeps its field default.
        skb_setRadiusBlur.setProgress(2);
        skb_setRadiusBlur.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                blurring_view.setBlurRadius(value);
                // Forces a redraw so the preview shows the new radius at once.
                blurring_view.invalidate();
                valuesBlur = value; //set value change blur radius

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

        tv_setRadiusBlur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = getSharedPreferences("SAVE", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("BACKGROUND", position);
                editor.putInt("blur_radius", valuesBlur);
                // Marks the chosen background as an asset wallpaper rather than a gallery image.
                editor.putBoolean("setbackground", true);
                editor.putBoolean("set_background_gallery", false);
                // apply updates the in-memory preferences at once, so receivers of the broadcast
                // sent next in this process read the new values.
                editor.apply();
                UtilityiNotyPro.showToast(EditBackgroundActivity.this, "Save");
                sendMessage();
            }
        });

    }

    //broadcast that the background has changed
    private void sendMessage() {
        // The action string must match the one that receivers register for.
        Intent intent = new Intent("changeBackground");
        intent.putExtra("message", "Changed background!");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
