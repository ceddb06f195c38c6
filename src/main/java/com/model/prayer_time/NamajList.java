/*
 * Mutable model built empty and filled through setters, holding an id, a key, three title strings,
 * the scrollsTo int and the isFaraj flag.
 */
package com.model.prayer_time;

public class NamajList {
    private String id;
    private String key;
    private String titleEr;
    private String titleStart;
    private String titleEnd;
    private int scrollsTo;
    private boolean isFaraj;

    /**
     * Leaves every string null, scrollsTo at 0 and isFaraj false until they are set.
     */
    public NamajList() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitleStart() {
        return titleStart;
    }

    public void setTitleStart(String titleStart) {
        this.titleStart = titleStart;
    }

    public String getTitleEnd() {
        return titleEnd;
    }

    public void setTitleEnd(String titleEnd) {
        this.titleEnd = titleEnd;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitleEr() {
        return titleEr;
    }

    /**
     * Writes titleEr, though the parameter is named title.
     */
    public void setTitleEr(String title) {
        this.titleEr = title;
    }

    public int getScrollsTo() {
        return scrollsTo;
    }

    public void setScrollsTo(int scrollsTo) {
        this.scrollsTo = scrollsTo;
    }

    public boolean isFaraj() {
        return isFaraj;
    }

    /**
     * The getter and setter drop the is prefix, so bean tools see a property named faraj.
     */
    public void setFaraj(boolean faraj) {
        isFaraj = faraj;
    }
}
