/*
 * Edits the slide-up panel: its color from a ColorPickerView, its position from a radio group
 * (left, center and right as 0, 1 and 2) and its size from a discrete slider. Each change is saved
 * to the private "SAVE" preferences through UltilControliNotyPro.saveIntPre and broadcast locally
 * under its own action, so in-process receivers can apply it at once. findViewID restores the
 * saved position and size to the controls. The position listener is attached before that restore,
 * while the color and size listeners are attached after it.
 */
package com.melvivex.inotify.inoty.forios.pro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melvivex.inotify.inoty.forios.pro.ultilty.UltilControliNotyPro;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class SettingMoreActivity extends Activity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private com.flask.colorpicker.ColorPickerView color_picker_view;
    private SharedPreferences sharedPreferences;
    private RadioGroup rdgPosition;
    private RadioButton rdoLeft, rdoCenter, rdoRight;
    private DiscreteSeekBar sbSize;
    private UltilControliNotyPro ultilControliNotyPro;
    /**
     * Drops one size event while true; it is read and cleared only in the size listener.
     */
    private boolean isFirst;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_more_layout);
        // The saved size is restored before the size listener is attached, so there is no restore
        // event to skip and the user's first change counts.
        isFirst = false;
        findViewID();
    }


    private void findViewID() {
        ultilControliNotyPro = new UltilControliNotyPro(SettingMoreActivity.this);
        sharedPreferences = getSharedPreferences("SAVE", MODE_PRIVATE);
        color_picker_view = (com.flask.colorpicker.ColorPickerView) findViewById(R.id.color_picker_view);
        findViewById(R.id.imgBack).setOnClickListener(this);
        sbSize = (DiscreteSeekBar) findViewById(R.id.sbSize);
        rdgPosition = (RadioGroup) findViewById(R.id.rdgPosition);
        rdoLeft = (RadioButton) findViewById(R.id.rdoLeft);
        rdoCenter = (RadioButton) findViewById(R.id.rdoCenter);
        rdoRight = (RadioButton) findViewById(R.id.rdoRight);
        // Attached before the saved position is applied below. If the stored button was not
        // already checked, checking it fires onCheckedChanged, which broadcasts and saves that
        // same value again when the screen opens.
        rdgPosition.setOnCheckedChangeListener(this);

        // A missing value defaults to 1, which selects center; a stored value outside 0 to 2
        // leaves every button unchecked.
        switch (sharedPreferences.getInt("position_slide", 1)) {
            case 0:
                rdoLeft.setChecked(true);
                break;
            case 1:
                rdoCenter.setChecked(true);
                break;
            case 2:
                rdoRight.setChecked(true);
                break;
        }
        // The default size is 30; it is applied before the size listener is set, so restoring it
        // is not broadcast.
        sbSize.setProgress(sharedPreferences.getInt("size_slide", 30));

        // Saves under "values_color" first, then broadcasts the color.
        color_picker_view.addOnColorChangedListener(new com.flask.colorpicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int i) {
                ultilControliNotyPro.saveIntPre(i, "values_color", sharedPreferences);
                sendChangesColorSlideUp(i);
            }
        });

        sbSize.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // an event is skipped only while isFirst is set
                if (isFirst) {
                    isFirst = false;
                } else {
                    // With isFirst false, every change after this point is broadcast and saved,
                    // including changes not made by the user.
                    sendChangesSize(value);
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });

    }

    private void sendChangesColorSlideUp(int color) {
        Intent intent = new Intent("changescolorslideup");
        intent.putExtra("values_color", color);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Broadcasts before saving under "size_slide", the key findViewID reads to restore the slider
     * next time.
     */
    private void sendChangesSize(int size) {
        Intent intent = new Intent("changesSizeSlideup");
        intent.putExtra("size_slide", size);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        ultilControliNotyPro.saveIntPre(size, "size_slide", sharedPreferences);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Each radio id maps to one position code, used both in the broadcast and under
        // "position_slide"; for example, tapping Right sends 2 and stores 2.
        switch (checkedId) {
            case R.id.rdoLeft:
                sendChangesPosition(0);
                ultilControliNotyPro.saveIntPre(0, "position_slide", sharedPreferences);
                break;
            case R.id.rdoCenter:
                sendChangesPosition(1);
                ultilControliNotyPro.saveIntPre(1, "position_slide", sharedPreferences);
                break;
            case R.id.rdoRight:
                sendChangesPosition(2);
                ultilControliNotyPro.saveIntPre(2, "position_slide", sharedPreferences);
                break;

        }
    }

    /**
     * The position code is 0, 1 or 2.
     */
    private void sendChangesPosition(int position) {
        Intent intent = new Intent("changesPositionSlideup");
        intent.putExtra("position_slide", position);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        // imgBack calls the onBackPressed override below, which already finishes the activity,
        // then finish runs once more.
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                finish();
                break;
        }

    }

    /**
     * Finishes the activity after the default back handling, whether back comes from the system
     * key or from imgBack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
