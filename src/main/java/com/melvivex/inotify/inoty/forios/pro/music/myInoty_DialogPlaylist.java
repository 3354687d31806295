/*
 * Dialog that shows the device's songs in a list. onCreate sets the layout and starts the
 * background song load. When the load completes, the callback copies the sorted songs into
 * arrSongChoose. Only then does it build the ListView and its adapter, so the list appears once
 * loading is done.
 */
package com.melvivex.inotify.inoty.forios.pro.music;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvivex.inotify.inoty.forios.pro.R;
import com.melvivex.inotify.inoty.forios.pro.adapters.myInoty_AdapterAddSong;
import com.melvivex.inotify.inoty.forios.pro.models.RowListSongModel;

import java.util.ArrayList;

/**
 * Dialog show list Song
 */
public class myInoty_DialogPlaylist extends Dialog implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private Context context;
    private myInoty_AdapterAddSong adapterAddSong;
    private InterfaceDialogAddSong interfaceDialogAddSong;
    /**
     * Backs the adapter and is filled once, by the load callback.
     */
    private ArrayList<RowListSongModel> arrSongChoose;

    public myInoty_DialogPlaylist(Context context, int themeResId, InterfaceDialogAddSong interfaceDialogAddSong) {
        super(context, themeResId);
        this.context = context;
        this.interfaceDialogAddSong = interfaceDialogAddSong;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inoty_dialog_show_song);
        // Must exist before the load starts, because the callback adds every loaded song to this
        // list.
        arrSongChoose = new ArrayList<>();
        myInoty_AsyncTackReadMusic asyncTackReadMusic = new myInoty_AsyncTackReadMusic(context, new myInoty_GetMusicComplete() {
            @Override
            public void complete(ArrayList<RowListSongModel> arrSongs) {
                // The callback runs on the main thread, so the views touched in initView can be
                // changed here.
                arrSongChoose.addAll(arrSongs);
                // The adapter is built only after the songs are in the list, so it never shows a
                // partial load.
                initView();
            }
        });
        // Returns at once, so the dialog can show before the list view is built.
        asyncTackReadMusic.execute();
    }

    /**
     * Function Init View
     */
    private void initView() {
        ListView lvAddSong = (ListView) findViewById(R.id.lv_add_song);
        adapterAddSong = new myInoty_AdapterAddSong(context, arrSongChoose, 0);
        lvAddSong.setAdapter(adapterAddSong);
        lvAddSong.setOnItemClickListener(this);
    }


    /**
     * Listener button on Dialog
     */
    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * interface show dialog
     */
    public interface InterfaceDialogAddSong {
        void addSongComplete(ArrayList<RowListSongModel> arrSong);
    }
}
