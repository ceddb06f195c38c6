package com.dordalor;

/**
 * One book of the book lists: a bundled book from the database (isOfflineBook, with or without
 * sub-books), a book from the server, or a downloaded book read back from the stored JSON.
 * Thumbnail and download URL start as "" so callers can test them with isEmpty().
 */
public class Book {

    private int id;
    private String title = "";
    private String author = "";
    private String thumbnail = "";
    private String downloadUrl = "";
    private boolean offlineBook;
    private boolean hasSubBooks;

    public Book() {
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
        this.title = title == null ? "" : title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author == null ? "" : author;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail == null ? "" : thumbnail;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl == null ? "" : downloadUrl;
    }

    public boolean isOfflineBook() {
        return offlineBook;
    }

    public void setOfflineBook(boolean offlineBook) {
        this.offlineBook = offlineBook;
    }

    public boolean hasSubBooks() {
        return hasSubBooks;
    }

    public void setHasSubBooks(boolean hasSubBooks) {
        this.hasSubBooks = hasSubBooks;
    }

    /**
     * Two records are the same book when title and download URL (the stored "/name.pdf") agree,
     * so a book saved twice after downloading shows once in the offline list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Book)) return false;
        Book other = (Book) o;
        return title.equals(other.title) && downloadUrl.equals(other.downloadUrl);
    }

    @Override
    public int hashCode() {
        return 31 * title.hashCode() + downloadUrl.hashCode();
    }
}
