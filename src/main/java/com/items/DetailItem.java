package com.items;

/**
 * One entry (row of the "<table>_details" table) of a bundled book: its chapter id, title and
 * text. The text may be empty.
 */
public class DetailItem {

    private String id;
    private String catId;
    private String title;
    private String details = "";

    public DetailItem() {
    }

    public DetailItem(String id, String catId, String title, String details) {
        this.id = id;
        this.catId = catId;
        this.title = title;
        this.details = details;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
