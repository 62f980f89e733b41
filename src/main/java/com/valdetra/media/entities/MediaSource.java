/*
 * A plain mutable holder of a media path, title and duration that can be flattened into a Parcel
 * and rebuilt from one through CREATOR.
 */
package com.valdetra.media.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Media entry passed across the player service boundary: file path or stream URL, title and
 * duration.
 */
public class MediaSource implements Parcelable {

    private String path;

    private String title;

    private int duration;

    public MediaSource() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(title);
        dest.writeInt(duration);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them (path, title, duration); changing one
     * order without the other shifts every later field into the wrong slot.
     */
    public MediaSource(Parcel in) {
        path = in.readString();
        title = in.readString();
        duration = in.readInt();
    }

    /**
     * Parcelable requires this field; the receiving side calls createFromParcel to rebuild an
     * entry from the parcel.
     */
    public static final Parcelable.Creator<MediaSource> CREATOR = new Parcelable.Creator<MediaSource>() {
        public MediaSource createFromParcel(Parcel in) {
            return new MediaSource(in);
        }

        public MediaSource[] newArray(int size) {
            return new MediaSource[size];
        }
    };

}
