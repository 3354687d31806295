/*
 * Loads the device's songs off the main thread, sorts them by title and passes the list to a
 * callback. The constructor builds the song reader and keeps the callback, and execute() starts
 * the load.
 */
package com.melvivex.inotify.inoty.forios.pro.music;

import android.content.Context;
import android.os.AsyncTask;

import com.melvivex.inotify.inoty.forios.pro.models.RowListSongModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class myInoty_AsyncTackReadMusic extends AsyncTask<Void, Void, ArrayList<RowListSongModel>> {
    private myInoty_GetMusicComplete getMusicComplete;
    private GetSongsFromDevice getMusic;

    public myInoty_AsyncTackReadMusic(Context mContext, myInoty_GetMusicComplete getMusicComplete) {
        getMusic = new GetSongsFromDevice(mContext);
        this.getMusicComplete = getMusicComplete;
    }

    @Override
    protected ArrayList<RowListSongModel> doInBackground(Void... params) {
        // Runs on a worker thread, and the list goes to onPostExecute unsorted.
        ArrayList<RowListSongModel> arrSong = getMusic.getData();
        return arrSong;
    }

    @Override
    protected void onPostExecute(ArrayList<RowListSongModel> rowListSongs) {
        super.onPostExecute(rowListSongs);
        // Sorts in place on the main thread before the callback runs, so receivers always get
        // title order.
        Collections.sort(rowListSongs, new Comparator<RowListSongModel>() {
            @Override
            public int compare(RowListSongModel lhs, RowListSongModel rhs) {
                return lhs.getTitle().compareTo(rhs.getTitle());
            }
        });
        getMusicComplete.complete(rowListSongs);
    }
}
