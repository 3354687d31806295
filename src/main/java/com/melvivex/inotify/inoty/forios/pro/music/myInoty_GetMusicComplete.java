/*
 * Callback that receives the title-sorted song list from the music loader.
 */
package com.melvivex.inotify.inoty.forios.pro.music;

import com.melvivex.inotify.inoty.forios.pro.models.RowListSongModel;

import java.util.ArrayList;

public interface myInoty_GetMusicComplete {
    void complete(ArrayList<RowListSongModel> arrSongs);
}
