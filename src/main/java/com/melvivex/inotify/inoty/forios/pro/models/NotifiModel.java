/*
 * Parcelable record of one notification: name, title, pending intent, time, package, id, tag, key,
 * RemoteViews and image bytes, plus delete, plane and wifi flags and an app name. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, and CREATOR rebuilds
 * instances through that constructor. A new parceled field must therefore sit at the same position
 * in both. isDelete, statePlane, stateWifi and nameApp are never written, so after a round trip
 * they come back false or null.
 */
package com.melvivex.inotify.inoty.forios.pro.models;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

public class NotifiModel implements Parcelable {
    String name, title;
    PendingIntent pendingIntent;
    long time;
    String pakage;
    int idNoty;
    private String tagNoty;
    String keyNoty;
    private RemoteViews remoteView;

    public String getKeyNoty() {
        return keyNoty;
    }

    public void setKeyNoty(String keyNoty) {
        this.keyNoty = keyNoty;
    }

    public int getIdNoty() {
        return idNoty;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean delete) {
        isDelete = delete;
    }

    public void setIdNoty(int idNoty) {
        this.idNoty = idNoty;
    }

    private boolean isDelete;

    public NotifiModel() {
    }

    public RemoteViews getRemoteView() {
        return remoteView;
    }

    public void setRemoteView(RemoteViews remoteView) {
        this.remoteView = remoteView;
    }

    public boolean isStatePlane() {
        return statePlane;
    }

    public void setStatePlane(boolean statePlane) {
        this.statePlane = statePlane;
    }

    public boolean isStateWifi() {
        return stateWifi;
    }

    public void setStateWifi(boolean stateWifi) {
        this.stateWifi = stateWifi;
    }

    private boolean statePlane;
    private boolean stateWifi;

    private String nameApp;

    public String getNameApp() {
        return nameApp;
    }

    public void setNameApp(String nameApp) {
        this.nameApp = nameApp;
    }

    public String getTagNoty() {
        return tagNoty;
    }

    public void setTagNoty(String tagNoty) {
        this.tagNoty = tagNoty;
    }

    protected NotifiModel(Parcel in) {
        name = in.readString();
        title = in.readString();
        pendingIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        time = in.readLong();
        pakage = in.readString();
        idNoty = in.readInt();
        tagNoty = in.readString();
        keyNoty = in.readString();
        remoteView = in.readParcelable(RemoteViews.class.getClassLoader());
        // For a non-null array, the length is written twice, once here and once by writeByteArray
        // itself. Three bytes travel as 3, 3, then the bytes: the first readInt sizes the array
        // and readByteArray consumes the second length. For a null array, only -1 is written. new
        // byte[-1] then throws NegativeArraySizeException, and the catch leaves imaBitmap null.
        try {
            imaBitmap = new byte[in.readInt()];
            in.readByteArray(imaBitmap);
        } catch (NegativeArraySizeException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parcel readers call this to rebuild an instance through the protected Parcel constructor, or
     * to allocate a typed array of a given size.
     */
    public static final Creator<NotifiModel> CREATOR = new Creator<NotifiModel>() {
        @Override
        public NotifiModel createFromParcel(Parcel in) {
            return new NotifiModel(in);
        }

        @Override
        public NotifiModel[] newArray(int size) {
            return new NotifiModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(title);
        parcel.writeParcelable(pendingIntent, i);
        parcel.writeLong(time);
        parcel.writeString(pakage);
        parcel.writeInt(idNoty);
        parcel.writeString(tagNoty);
        parcel.writeString(keyNoty);
        parcel.writeParcelable(remoteView, i);
        // Skipped for null because writeByteArray(null) already writes -1, which the Parcel
        // constructor relies on to detect a missing image.
        if (imaBitmap != null) {
            parcel.writeInt(imaBitmap.length);
        }
        parcel.writeByteArray(imaBitmap);
    }

    /**
     * Raw image bytes. They stay null when never set or when the parcel carried no image.
     */
    byte[] imaBitmap;

    public byte[] getImaBitmap() {
        return imaBitmap;
    }

    public void setImaBitmap(byte[] imaBitmap) {
        this.imaBitmap = imaBitmap;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPakage() {
        return pakage;
    }

    public void setPakage(String pakage) {
        this.pakage = pakage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
