package com.model.latest_news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One news entry: a title and HTML content. Parcelable, because the list screen hands the whole
 * list to the details pager in the intent extras.
 */
public class LatestNewsItem implements Parcelable {

    @SerializedName("post_title")
    private String postTitle;

    @SerializedName("post_content")
    private String postContent;

    public LatestNewsItem() {
    }

    protected LatestNewsItem(Parcel in) {
        postTitle = in.readString();
        postContent = in.readString();
    }

    public static final Creator<LatestNewsItem> CREATOR = new Creator<LatestNewsItem>() {
        @Override
        public LatestNewsItem createFromParcel(Parcel in) {
            return new LatestNewsItem(in);
        }

        @Override
        public LatestNewsItem[] newArray(int size) {
            return new LatestNewsItem[size];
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
