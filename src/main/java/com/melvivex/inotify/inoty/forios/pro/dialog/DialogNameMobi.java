/*
 * Dialog where the user types a name. Confirming saves the trimmed text under "MOBINAME" in the
 * private "SAVE" preferences and sends a local "custom_name" broadcast. Both buttons close the
 * dialog. onCreate must run before any click, because it inflates the layout, finds the views and
 * opens the preferences that onClick uses.
 */
package com.melvivex.inotify.inoty.forios.pro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.melvivex.inotify.inoty.forios.pro.NotificationServiceAppInotyOS9;
import com.melvivex.inotify.inoty.forios.pro.R;
import com.melvivex.inotify.inoty.forios.pro.customviews.CustomTextFontIOS;

public class DialogNameMobi extends Dialog
        implements
        View.OnClickListener {
    private Activity activity;
    private CustomTextFontIOS no, yes;
    private EditText ed_name;
    private NotificationServiceAppInotyOS9 notificationListener;
    private SharedPreferences sharedPreferences;
    Intent intent;
    Context mContext;

    /**
     * Keeps the context, which later opens the preferences and gets the LocalBroadcastManager
     * instance.
     */
    public DialogNameMobi(Context context) {
        super(context);
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        no = (CustomTextFontIOS) findViewById(R.id.tv_cancle);
        yes = (CustomTextFontIOS) findViewById(R.id.tv_ok);
        ed_name = (EditText) findViewById(R.id.ed_name);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        notificationListener = new NotificationServiceAppInotyOS9();
        sharedPreferences = mContext.getSharedPreferences("SAVE", Context.MODE_PRIVATE);
        intent = new Intent(mContext, NotificationServiceAppInotyOS9.class);
    }

    /**
     * Every click ends in dismiss(), so the cancel view or any other id only closes the dialog.
     * Only the ok view saves: for example, "  Ann  " is stored as "Ann".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("MOBINAME", ed_name.getText().toString().trim());
                sendMessage();
                editor.commit();
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * The "message" extra is fixed text, so the typed name is not inside the intent; receivers get
     * only the signal that a name was saved.
     */
    private void sendMessage() {
        Intent mIntentBroadCast = new Intent("custom_name");
        mIntentBroadCast.putExtra("message", "This is my message!");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntentBroadCast);
    }

}
