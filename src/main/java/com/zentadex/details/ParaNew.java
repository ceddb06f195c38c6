/*
 * A mutable value holder: the full constructor fills all five fields at once, the empty one leaves
 * the numbers at 0 and the names null for setters to fill later, and each getter returns its field
 * unchanged.
 */
package com.zentadex.details;

/**
 * A para (juz) of the page Quran: its names and the page positions where it starts and ends.
 */
public class ParaNew {

    private int id;
    private String name;
    private String nameAr;
    /**
     * Stored exactly as passed to the constructor or setter, with no range or order check, so an
     * end before the start is kept as is.
     */
    private int startIndex;
    private int endIndex;

    public ParaNew() {
    }

    public ParaNew(int id, String name, String nameAr, int startIndex, int endIndex) {
        this.id = id;
        this.name = name;
        this.nameAr = nameAr;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameAr() {
        return nameAr;
    }

    public void setNameAr(String nameAr) {
        this.nameAr = nameAr;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }
}
