/*
 * Carries a radio station's extra details (type, country, local, frequency title, icon) on top of
 * what MediaSource holds, and moves them between Android components as a Parcelable. writeToParcel
 * lets the parent write its fields first and then appends the five strings. The Parcel constructor
 * calls super(in) and then reads the strings back in that same order, so both lists must change
 * together.
 */
package com.valdetra.media.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class RadioSource extends MediaSource {

    private String type;

    private String country;

    private String local;

    private String freqTitle;

    private String icon;

    public RadioSource() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getFreqTitle() {
        return freqTitle;
    }

    public void setFreqTitle(String freqTitle) {
        this.freqTitle = freqTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public boolean equals(Object obj) {
        // Any MediaSource, not only a RadioSource, counts as equal when path and title match (both
        // null also matches). The five radio fields are ignored, so two stations differing only by
        // frequency title are equal.
        boolean r = false;
        if (obj instanceof MediaSource) {
            MediaSource source = (MediaSource) obj;
            r = Objects.equals(getPath(), source.getPath()) && Objects.equals(getTitle(), source.getTitle());
        } else {
            r = super.equals(obj);
        }
        return r;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first because the Parcel constructor consumes them through super(in)
        // before reading these strings.
        super.writeToParcel(dest, flags);
        dest.writeString(type);
        dest.writeString(country);
        dest.writeString(local);
        dest.writeString(freqTitle);
        dest.writeString(icon);
    }

    /**
     * Fields are read positionally, so the order must mirror writeToParcel exactly or values land
     * in the wrong fields.
     */
    public RadioSource(Parcel in) {
        super(in);
        type = in.readString();
        country = in.readString();
        local = in.readString();
        freqTitle = in.readString();
        icon = in.readString();
    }

    /**
     * Parcel uses this to rebuild RadioSource instances and arrays when unparcelling.
     */
    public static final Parcelable.Creator<RadioSource> CREATOR = new Parcelable.Creator<RadioSource>() {
        public RadioSource createFromParcel(Parcel in) {
            return new RadioSource(in);
        }

        public RadioSource[] newArray(int size) {
            return new RadioSource[size];
        }
    };

}
