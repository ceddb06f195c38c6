package com.zentadex.list;

import android.text.TextUtils;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

/**
 * One Quran edition of the list screen, read from the database (DatabaseAccessor.getQuranLists).
 * The type names the page folder: images/quran_pages/<type>/ in assets, or
 * Files.Dirs.STORAGE_DIRECTORY_QURAN_PAGES + <type>/ on storage once its zip is unpacked.
 */
public class Quran {

    private int id;
    private String type = "";
    private String title = "";
    private String author = "";
    private int totalPages;
    private String downloadUrl = "";
    /**
     * Looked up in assets on first use, then kept.
     */
    private Boolean existsOnAssets;

    public Quran() {
    }

    /**
     * With a download URL this is the id FileDownloader gives a task for that URL and its path
     * (Utils.createFilePath), so rows and download callbacks agree. Without one it is the database
     * id.
     */
    public int getId() {
        if (!TextUtils.isEmpty(downloadUrl)) {
            return FileDownloadUtils.generateId(downloadUrl, Utils.createFilePath(downloadUrl));
        }
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * The zip of the page images; empty for an edition that is not downloaded.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl == null ? "" : downloadUrl;
    }

    /**
     * True when the last page of this type is bundled in assets.
     */
    public boolean isExistsOnAssets() {
        if (existsOnAssets == null) {
            existsOnAssets = Utils.checkQuranExistsOnAssets(type, totalPages);
        }
        return existsOnAssets;
    }

    /**
     * The folder the zip is downloaded to, the same as FileDownloader's default save root.
     */
    public String getFolder() {
        return Files.Dirs.STORAGE_DIRECTORY_QURAN_PAGES;
    }

    /**
     * The folder the pages are unpacked to. It ends with "/", because page names are appended to
     * it directly.
     */
    public String getDestinationFolder() {
        return Files.Dirs.STORAGE_DIRECTORY_QURAN_PAGES + type + "/";
    }
}
