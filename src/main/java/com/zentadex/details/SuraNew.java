package com.zentadex.details;

/**
 * A sura of the page Quran: its number and the page positions where it starts and ends.
 */
public class SuraNew {

    private int suraId;
    private int startIndex;
    private int endIndex;

    public SuraNew() {
    }

    public SuraNew(int suraId, int startIndex, int endIndex) {
        this.suraId = suraId;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public int getSuraId() {
        return suraId;
    }

    public void setSuraId(int suraId) {
        this.suraId = suraId;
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
