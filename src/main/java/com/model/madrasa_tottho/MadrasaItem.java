package com.model.madrasa_tottho;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One madrasa information entry: a title and HTML content. Parcelable, because the list screen
 * hands the whole list to the details pager in the intent extras.
 */
public class MadrasaItem implements Parcelable {

    @SerializedName("post_title")
    private String postTitle;

    @SerializedName("post_content")
    private String postContent;

    public MadrasaItem() {
    }

    protected MadrasaItem(Parcel in) {
        postTitle = in.readString();
        postContent = in.readString();
    }

    public static final Creator<MadrasaItem> CREATOR = new Creator<MadrasaItem>() {
        @Override
        public MadrasaItem createFromParcel(Parcel in) {
            return new MadrasaItem(in);
        }

        @Override
        public MadrasaItem[] newArray(int size) {
            return new MadrasaItem[size];
        }
    };

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostContent() {
        return postContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(postTitle);
        dest.writeString(postContent);
    }
}
