/*
 * Carries three strings, id, title and fajayel, and lets Android pass them between components as a
 * Parcelable. writeToParcel writes them, and the private Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package com.model.namaj_info;

import android.os.Parcel;
import android.os.Parcelable;

public class RenneRex implements Parcelable
{
    private String id;
    private String title;
    private String fajayel;

    public RenneRex(String id, String title, String fajayel) {
        this.id = id;
        this.title = title;
        this.fajayel = fajayel;
    }

    public RenneRex() {
    }

    /**
     * Reads must follow the write order in writeToParcel exactly; swapping any two lines would put
     * each value in the wrong field without any error.
     */
    private RenneRex(Parcel in) {
        this.id= in.readString();
        this.title = in.readString();
        this.fajayel = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFajayel() {
        return fajayel;
    }

    public void setFajayel(String fajayel) {
        this.fajayel = fajayel;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.fajayel);
    }

    public static final Parcelable.Creator<RenneRex> CREATOR = new Parcelable.Creator<RenneRex>() {
        @Override
        public RenneRex createFromParcel(Parcel source) {
            return new RenneRex(source);
        }

        @Override
        public RenneRex[] newArray(int size) {
            return new RenneRex[size];
        }
    };
}
