package com.model.latest_news;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The news feed as Gson reads it: {"items": [ {"post_title": ..., "post_content": ...}, ... ]}.
 * Gson fills the list with an ArrayList, which the screens cast to.
 */
public class LatestNews {

    @SerializedName("items")
    private List<LatestNewsItem> latestNewsItems;

    public List<LatestNewsItem> getLatestNewsItems() {
        return latestNewsItems;
    }
}
