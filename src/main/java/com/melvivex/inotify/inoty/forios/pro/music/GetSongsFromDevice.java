package com.melvivex.inotify.inoty.forios.pro.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.melvivex.inotify.inoty.forios.pro.models.RowListSongModel;

import java.util.ArrayList;

/**
 * Reads the device's music (IS_MUSIC != 0) from MediaStore's external audio table.
 */
public class GetSongsFromDevice {
    private Context mContext;

    public GetSongsFromDevice(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns the songs in the provider's order, or an empty list when there is no cursor or the
     * storage permission is missing.
     */
    public ArrayList<RowListSongModel> getData() {
        ArrayList<RowListSongModel> arrSong = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST};
        Cursor cursor;
        try {
            cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, null);
        } catch (SecurityException e) {
            // READ_EXTERNAL_STORAGE not granted: no songs rather than a crash in the loader task.
            Log.e("GetSongsFromDevice", e + "");
            return arrSong;
        }
        if (cursor == null) {
            return arrSong;
        }
        try {
            int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
            int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            while (cursor.moveToNext()) {
                String title = cursor.getString(titleColumn);
                // The title is sorted with compareTo, so it must not be null.
                arrSong.add(new RowListSongModel(cursor.getLong(idColumn), title != null ? title : "",
                        cursor.getString(artistColumn)));
            }
        } finally {
            cursor.close();
        }
        return arrSong;
    }
}
