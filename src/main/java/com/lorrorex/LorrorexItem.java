/*
 * A mutable record created empty and filled through its setters; it holds values only and checks
 * none of them.
 */
package com.lorrorex;

/**
 * One malfuzat of malfuzats.json: its id, title and text.
 */
public class LorrorexItem {

    private int id;
    private String title;
    private String detail;

    /**
     * Leaves id at 0 and title and detail null until the setters run.
     */
    public LorrorexItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
