package com.items;

/**
 * One chapter (row of the "<table>_categories" table) of a bundled book.
 */
public class CategoryItems {

    private String id;
    private String title;

    public CategoryItems() {
    }

    public CategoryItems(String id, String title) {
        this.id = id;
        this.title = title;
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
}
