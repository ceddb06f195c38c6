/*
 * A plain holder for one article's fields. Each field starts as "", but the setters store whatever
 * they are given, so a null passed in comes back from the getter.
 */
package com.galtevan;

/**
 * One article of the article list: id, title, author, the HTML detail text and the attached file.
 */
public class Article {

    private int id;
    private String title = "";
    private String author = "";
    private String detail = "";
    private String downloadUrl = "";

    public Article() {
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

    /**
     * Unlike Book, there is no null-to-"" step here, so callers that test with isEmpty() must not
     * pass null.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
