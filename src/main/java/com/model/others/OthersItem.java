package com.model.others;

/**
 * One row of the "Others" screen: its title.
 */
public class OthersItem {

    private String title;

    public OthersItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
