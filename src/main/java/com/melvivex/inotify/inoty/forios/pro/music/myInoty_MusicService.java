package com.melvivex.inotify.inoty.forios.pro.music;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import com.melvivex.inotify.inoty.forios.pro.R;
import com.melvivex.inotify.inoty.forios.pro.models.RowListSongModel;
import com.melvivex.inotify.inoty.forios.pro.service.SmartControlService;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays the song list handed over by SmartControlService. It is both bound and started, so it
 * keeps playing after the binding ends.
 */
public class myInoty_MusicService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private MediaPlayer player;
    private ArrayList<RowListSongModel> songs;
    private int songPosn = 0;
    private final IBinder musicBind = new MusicBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return musicBind;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
    }

    /**
     * The list is held, not copied, so songs the caller adds later are playable too.
     */
    public void setList(ArrayList<RowListSongModel> songs) {
        this.songs = songs;
    }

    public void setSong(int songIndex) {
        songPosn = songIndex;
    }

    /**
     * Plays the song at the current position; playback starts in onPrepared.
     */
    public void playSong() {
        player.reset();
        Uri trackUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songs.get(songPosn).getId());
        try {
            player.setDataSource(getApplicationContext(), trackUri);
        } catch (IOException | RuntimeException e) {
            Log.e("MUSIC SERVICE", "Error setting data source", e);
            return;
        }
        player.prepareAsync();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playNext();
    }

    /**
     * Returning true means handled, so no completion (and no skip to the next song) follows an
     * error.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("MUSIC SERVICE", "Playback error " + what + ", " + extra);
        mp.reset();
        return true;
    }

    public void playNext() {
        if (songs == null || songs.isEmpty()) {
            return;
        }
        songPosn++;
        if (songPosn >= songs.size()) {
            songPosn = 0;
        }
        playSong();
        showSong();
    }

    public void playPrev() {
        if (songs == null || songs.isEmpty()) {
            return;
        }
        songPosn--;
        if (songPosn < 0) {
            songPosn = songs.size() - 1;
        }
        playSong();
        showSong();
    }

    /**
     * Shows the song now playing in the control centre: labels, chosen row and the pause image.
     * The views are set before this service is started, and the adapter as soon as the list has
     * songs, so none of them is null here.
     */
    private void showSong() {
        RowListSongModel song = songs.get(songPosn);
        SmartControlService.tvNameSong.setText(song.getTitle());
        SmartControlService.tvNameArtist.setText(song.getArtist());
        SmartControlService.adapterAddSong.updateSongChoose(songPosn);
        SmartControlService.imgStartPause.setImageResource(R.drawable.pause_music);
    }

    public void go() {
        player.start();
    }

    public void pausePlayer() {
        player.pause();
    }

    public boolean isPng() {
        return player.isPlaying();
    }

    public int getDur() {
        return player.getDuration();
    }

    public int getPosn() {
        return player.getCurrentPosition();
    }

    public void seek(int posn) {
        player.seekTo(posn);
    }

    public class MusicBinder extends Binder {
        public myInoty_MusicService getService() {
            return myInoty_MusicService.this;
        }
    }
}
