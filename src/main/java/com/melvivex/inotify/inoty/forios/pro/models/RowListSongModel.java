package com.melvivex.inotify.inoty.forios.pro.models;

/**
 * One song from MediaStore. The id is the MediaStore audio id, from which the music service builds
 * the content uri it plays.
 */
public class RowListSongModel {
    private long id;
    private String title;
    private String artist;

    public RowListSongModel(long id, String title, String artist) {
        this.id = id;
        this.title = title;
        this.artist = artist;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }
}
