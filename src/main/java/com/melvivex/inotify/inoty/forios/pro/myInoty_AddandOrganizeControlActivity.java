/*
 * Screen where the user picks the apps shown in the include list: a fixed list of four default
 * tools, a list of installed apps loaded in the background, and the include list saved in the
 * "SAVE" preferences. Tapping an installed app moves it into the include list with its icon stored
 * as a base64 string. Tapping an included app moves it back, rebuilding its icon from that string.
 * The two lists and their adapters are shared between the click listeners and the two background
 * tasks, whose onPostExecute steps fill them. Each change is saved at once and announced through a
 * local broadcast.
 */
package com.melvivex.inotify.inoty.forios.pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.melvivex.inotify.inoty.forios.pro.adapters.myInoty_ListAppDefaultAdapter;
import com.melvivex.inotify.inoty.forios.pro.adapters.myInoty_ListAppExtendsAdapter;
import com.melvivex.inotify.inoty.forios.pro.adapters.myInoty_ListAppIncludeAdapter;
import com.melvivex.inotify.inoty.forios.pro.callbacks.myInoty_ItemAddAppCallback;
import com.melvivex.inotify.inoty.forios.pro.models.ItemAppModel;
import com.melvivex.inotify.inoty.forios.pro.models.myInoty_AppSaveModel;
import com.melvivex.inotify.inoty.forios.pro.ultilty.AdsUtility;
import com.melvivex.inotify.inoty.forios.pro.ultilty.UltilControliNotyPro;

import java.util.ArrayList;

public class myInoty_AddandOrganizeControlActivity extends Activity {

    private ListView lvAppDefault, lvMoreControl, lvAppInclude;
    private UltilControliNotyPro ultilControliNotyPro;
    private SharedPreferences sharedPreferences;
    /**
     * listAppExtends holds installed apps not yet included; listAppInclude holds saved models
     * whose icon is a base64 string, so the same app moves between the two types.
     */
    private ArrayList<ItemAppModel> listAppDefault, listAppExtends;
    private ArrayList<myInoty_AppSaveModel> listAppInclude;
    private myInoty_ListAppDefaultAdapter showAppDefaultAdapter;
    private myInoty_ListAppExtendsAdapter showAppExtends;
    private myInoty_ListAppIncludeAdapter showAppIncludeAdapter;
    private AdView mAdView;
    private AdsUtility adsUtility;
    private ImageView imgAnimation;
    /**
     * Loading animation, started in initData and stopped once the installed-app list has been
     * shown.
     */
    private AnimationDrawable frameAnimation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_organize_control);
        initData();
    }

    private void initData() {
        mAdView = (AdView) findViewById(R.id.adView);
        adsUtility = new AdsUtility(this);
        // Same preferences that saveToGson writes and getGson reads, so the include list survives
        // restarts.
        sharedPreferences = getSharedPreferences("SAVE", Context.MODE_PRIVATE);
        ultilControliNotyPro = new UltilControliNotyPro(this);
        lvAppInclude = (ListView) findViewById(R.id.lvAppInclude);
        lvMoreControl = (ListView) findViewById(R.id.lvMoreControl);
        lvAppDefault = (ListView) findViewById(R.id.lvAppDefault);
        imgAnimation = (ImageView) findViewById(R.id.imgAniamtion);
        imgAnimation.setBackgroundResource(R.drawable.inoty_animation_image_dialog);
        // The cast holds only while the background resource set just above inflates to an
        // AnimationDrawable.
        frameAnimation = (AnimationDrawable) imgAnimation.getBackground();
        frameAnimation.start();
        listAppInclude = new ArrayList<>();
        listAppDefault = new ArrayList<>();
        listAppExtends = new ArrayList<>();

        // Both tasks start here and run one after the other; the more-control list gets its
        // adapter and data only in loadAppDevice.onPostExecute, so taps on it cannot arrive before
        // that, nor before the saved list that loadData reads, which runs first.
        new loadData().execute();

        // Its onPostExecute replaces listAppExtends, so the empty list made above is used only
        // until that task finishes.
        new loadAppDevice().execute();

        // The four defaults are built here on the UI thread and are never saved or moved.
        listAppDefault();
        showAppDefaultAdapter = new myInoty_ListAppDefaultAdapter(listAppDefault, this);
        lvAppDefault.setAdapter(showAppDefaultAdapter);
        // Sets the list's height from its rows; the same call follows changes to the other two
        // lists.
        ultilControliNotyPro.setListViewHeightBasedOnChildren(lvAppDefault);

        /*
        * click more control
        * */

        lvMoreControl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                try {
                    // The limit lets a tap add while there are up to three entries: with 3 the
                    // list grows to 4, and with 4 the toast is shown instead.
                    if (listAppInclude.size() <= 3) {
                        // The drawable is flattened to a bitmap and encoded so the model can be
                        // stored as text with saveToGson.
                        String stringIcon = ultilControliNotyPro.encodeTobase64(ultilControliNotyPro
                                .drawableToBitmap(listAppExtends.get(i).getIcon()));
                        listAppInclude.add(new myInoty_AppSaveModel(listAppExtends
                                .get(i).getName(), stringIcon,
                                listAppExtends.get(i).getPackageName()));
                        ultilControliNotyPro.setListViewHeightBasedOnChildren(lvAppInclude);
                        showAppIncludeAdapter.dataChanges(listAppInclude);
                        ultilControliNotyPro.saveToGson(sharedPreferences, listAppInclude);
                        // Removal comes after the index was used to build the saved model; it
                        // shifts later rows down by one.
                        listAppExtends.remove(i);
                        showAppExtends.notifyDataSetChanged();
                        sendMessageChangesApp();

                    } else {
                        Toast.makeText(myInoty_AddandOrganizeControlActivity.this, "Remove app to add.", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    // Reached when loadData left listAppInclude null or set no include adapter
                    // because the saved list was empty; a new one-entry list and adapter are then
                    // built from the tapped app.
                    e.printStackTrace();
                    String stringIcon = ultilControliNotyPro.encodeTobase64(ultilControliNotyPro
                            .drawableToBitmap(listAppExtends.get(i).getIcon()));
                    // Replaces any list the try block had already added to, so the saved list
                    // holds just this app.
                    listAppInclude = new ArrayList<>();
                    listAppInclude.add(new myInoty_AppSaveModel(listAppExtends
                            .get(i).getName(), stringIcon,
                            listAppExtends.get(i).getPackageName()));
                    showAppIncludeAdapter = new myInoty_ListAppIncludeAdapter(listAppInclude, myInoty_AddandOrganizeControlActivity.this);
                    lvAppInclude.setAdapter(showAppIncludeAdapter);
                    ultilControliNotyPro.saveToGson(sharedPreferences, listAppInclude);
                    listAppExtends.remove(i);
                    showAppExtends.notifyDataSetChanged();
                    sendMessageChangesApp();
                    ultilControliNotyPro.setListViewHeightBasedOnChildren(lvAppInclude);
                }
            }
        });

        /*
        * click remove in include
        * */

        lvAppInclude.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The removed model keeps the name, package and encoded icon, which rebuild an
                // ItemAppModel appended to the end of the more-control list.
                if (listAppInclude.size() > 0) {
                    myInoty_AppSaveModel removed = listAppInclude.remove(i);
                    showAppIncludeAdapter.dataChanges(listAppInclude);
                    ultilControliNotyPro.saveToGson(sharedPreferences, listAppInclude);
                    listAppExtends.add(new ItemAppModel(removed.getName(), removed.getPackageName(),
                            new BitmapDrawable(getResources(), ultilControliNotyPro.decodeToBase64(removed.getIconEncode()))));
                    showAppExtends.notifyDataSetChanged();
                    sendMessageChangesApp();
                }
            }
        });
        adsUtility.banner_ads(mAdView, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }

    private void sendMessageChangesApp() {
        // Receivers registered with LocalBroadcastManager for the "ChangesApp" action in this
        // process get this after every add or remove; the extra is fixed text.
        Intent intent = new Intent("ChangesApp");
        // You can also include some extra data.
        intent.putExtra("ChangesApp", "This is my message!");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Package names here are all the same literal, and the icons come from bundled drawables.
     */
    private void listAppDefault() {
        ArrayList<ItemAppModel> listApp = new ArrayList<>();
        listApp.add(new ItemAppModel("Flashlight", "ahi", ContextCompat.getDrawable(this, R.drawable.inoty_flashlight_off_default)));
        listApp.add(new ItemAppModel("Calculator", "ahi", ContextCompat.getDrawable(this, R.drawable.inoty_calculator_default)));
        listApp.add(new ItemAppModel("Alarm", "ahi", ContextCompat.getDrawable(this, R.drawable.inoty_clock_default)));
        listApp.add(new ItemAppModel("Camera", "ahi", ContextCompat.getDrawable(this, R.drawable.inoty_camera_default)));
        listAppDefault.addAll(listApp);
    }

    private class loadData extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the UI thread and may set listAppInclude to null; onPostExecute and the
            // click handler's catch path deal with that.
            listAppInclude = ultilControliNotyPro.getGson(sharedPreferences);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A null or empty saved list leaves lvAppInclude without an adapter until the first
            // add goes through the catch path.
            if (listAppInclude != null) {
                if (listAppInclude.size() != 0) {
                    showAppIncludeAdapter = new myInoty_ListAppIncludeAdapter(listAppInclude, myInoty_AddandOrganizeControlActivity.this);
                    lvAppInclude.setAdapter(showAppIncludeAdapter);
                    ultilControliNotyPro.setListViewHeightBasedOnChildren(lvAppInclude);
                }
            }
        }
    }

    private class loadAppDevice extends AsyncTask<Void, Void, ArrayList<ItemAppModel>> {
        @Override
        protected ArrayList<ItemAppModel> doInBackground(Void... voids) {
            // Reads the installed apps off the UI thread; the returned list becomes
            // listAppExtends.
            return ultilControliNotyPro.loadAppInstall(myInoty_AddandOrganizeControlActivity.this);
        }

        @Override
        protected void onPostExecute(ArrayList<ItemAppModel> itemApps) {
            super.onPostExecute(itemApps);
            // The adapter's callback does nothing; adding is done by lvMoreControl's item click
            // listener instead.
            listAppExtends = itemApps;
            showAppExtends = new myInoty_ListAppExtendsAdapter(listAppExtends, myInoty_AddandOrganizeControlActivity.this, new myInoty_ItemAddAppCallback() {
                @Override
                public void add_app_listenner(String packageName, int position) {

                }


            });
            lvMoreControl.setAdapter(showAppExtends);
            ultilControliNotyPro.setListViewHeightBasedOnChildren(lvMoreControl);
            // The animation is stopped and hidden only here, so it stays visible until the
            // installed apps are shown.
            frameAnimation.stop();
            imgAnimation.setVisibility(View.GONE);
        }
    }
}
