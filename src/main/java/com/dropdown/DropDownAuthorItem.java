/*
 * Plain holder for one author entry of the drop-down: a display name, the value used when
 * searching, and counts of that author's books, audio items and articles. The no-argument
 * constructor leaves the strings null and the counts zero.
 */
package com.dropdown;

public class DropDownAuthorItem {

    private String author;
    private String searchValue;
    private int bookCount;
    private int audioCount;
    private int articleCount;

    public DropDownAuthorItem() {
    }

    /**
     * DropDownList passes the same name for author and searchValue, so both fields match in parsed
     * entries.
     */
    public DropDownAuthorItem(String author, String searchValue, int bookCount, int audioCount, int articleCount) {
        this.author = author;
        this.searchValue = searchValue;
        this.bookCount = bookCount;
        this.audioCount = audioCount;
        this.articleCount = articleCount;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public int getBookCount() {
        return bookCount;
    }

    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public int getAudioCount() {
        return audioCount;
    }

    public void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
    }
}
