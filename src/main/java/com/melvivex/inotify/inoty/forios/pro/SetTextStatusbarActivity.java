/*
 * Lets the user style the status-bar text: a color from a line picker, a typeface from the asset
 * "fonts" list and a size from a discrete slider. Each change is broadcast at once through
 * LocalBroadcastManager under its own action and written to the private "SAVE" preferences, which
 * SettingMoreActivity also uses. In-process listeners can therefore update live, and the choice
 * survives restarts. findUI wires everything once from onCreate, and only the font size is read
 * back to preset a control.
 */
package com.melvivex.inotify.inoty.forios.pro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.melvivex.inotify.inoty.forios.pro.adapters.ListFontTextAdapteriNotyPro;
import com.melvivex.inotify.inoty.forios.pro.models.FontObjectModel;
import com.melvivex.inotify.inoty.forios.pro.ultilty.AdsUtility;
import com.melvivex.inotify.inoty.forios.pro.ultilty.UtilityiNotyPro;

import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

public class SetTextStatusbarActivity extends Activity implements View.OnClickListener {
    private AdView mAdView;
    private SharedPreferences sharedPreferences;
    private int fontSize;
    private LineColorPicker linePickerColorText;
    private ListView lvFont;
    /**
     * Last picked color; stays 0 until the picker reports a change, because the saved color is not
     * read back here.
     */
    private int color = 0;
    /**
     * Empty until a font row is clicked.
     */
    private String nameFont = "";
    private List<FontObjectModel> listFont;
    private ListFontTextAdapteriNotyPro listAdapter;

    private DiscreteSeekBar skb_setFontSize;
    private AdsUtility adsUtility;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_text_statusbar);
        findUI();
    }

    private void findUI() {
        mAdView = (AdView) findViewById(R.id.adView);
        adsUtility = new AdsUtility(this);
        sharedPreferences = getSharedPreferences("SAVE", MODE_PRIVATE);
        // The default of 13 applies when nothing has been saved yet, for example on first launch.
        fontSize = sharedPreferences.getInt("font_size", 13);
        linePickerColorText = (LineColorPicker) findViewById(R.id.linePickerColorText);
        lvFont = (ListView) findViewById(R.id.lv_font_statutsbar);
        skb_setFontSize = (DiscreteSeekBar) findViewById(R.id.skb_setFontSize);
        findViewById(R.id.imgBack).setOnClickListener(this);

        // Set before the progress listener is attached below, so restoring the stored size sends
        // no broadcast and makes no extra write.
        skb_setFontSize.setProgress(fontSize);
        // Item clicks index into this list, so it must stay the same object the adapter shows.
        listFont = UtilityiNotyPro.prepareFont(this, "fonts");
        listAdapter = new ListFontTextAdapteriNotyPro(listFont, this);
        lvFont.setAdapter(listAdapter);

        // The color is broadcast first, then stored under "SET_COLOR_TEXT_STATUSBAR"; apply writes
        // in the background so the UI thread does not wait.
        linePickerColorText.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                sendMessage(c);
                color = c;
                SharedPreferences.Editor editorStatus = sharedPreferences.edit();
                editorStatus.putInt("SET_COLOR_TEXT_STATUSBAR", color);
                editorStatus.apply();

            }
        });
        lvFont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The value broadcast and saved is the font's name from getNameTypeLeft, not the
                // row index.
                nameFont = listFont.get(position).getNameTypeLeft();
                sendMessagerFont(nameFont);
                SharedPreferences.Editor editorStatus = sharedPreferences.edit();
                editorStatus.putString("SET_FONT_TEXT_STATUSBAR", nameFont);
                editorStatus.apply();

            }
        });
        // Fires for every step of the slider after this point, so a drag from 13 to 16 sends and
        // saves 14, 15 and 16 in turn; the touch start and stop callbacks do nothing.
        skb_setFontSize.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                sendMessageFontSize(value);
                SharedPreferences.Editor editorStatus = sharedPreferences.edit();
                editorStatus.putInt("font_size", value);
                editorStatus.apply();
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
        //Ads
        adsUtility.banner_ads(mAdView, "ca-app-pub-0000000000000000/0000000000");

    }

    /**
     * Each sender wraps one value in an Intent with a fixed action and extra key, and a receiver
     * must match both strings exactly to get it.
     */
    private void sendMessage(int color) {
        Intent intent = new Intent("setColorTextStatusBar");
        intent.putExtra("colorText", color);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendMessageFontSize(int size) {
        Intent intent = new Intent("setFontSize");
        intent.putExtra("fontSize", size);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendMessagerFont(String nameFont) {
        Intent intent = new Intent("setFontTextStatusBar");
        intent.putExtra("nameFont", nameFont);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Same exit as the system back key, followed by finish.
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                finish();
                break;
        }

    }
}
