package com.dalravik;

/**
 * One talk (boyan) of the audio lists, the streaming player and the saved offline list.
 * <p>
 * id is the FileDownloader id of the talk's download (or the server id when it has no file),
 * fileName is the last segment of downloadUrl with its leading "/", date is the Bangla date shown
 * in the row and longDate the publish time in epoch seconds that the lists sort by.
 * <p>
 * Two items are equal when they download the same file, so the offline list can drop the
 * duplicates that repeated downloads leave in the saved JSON.
 */
public class AudioItem {

    private int id;
    private String title = "";
    private String author = "";
    private String downloadUrl = "";
    private String fileName = "";
    private String date = "";
    private long longDate;
    private String file_size = "";
    private String duration = "";
    private String postName = "";
    private String postContent = "";
    private String postDate = "";

    public AudioItem() {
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Boxed, because the lists sort with getLongDate().compareTo(...). 0 when the talk came
     * without a publish date, so it sorts last.
     */
    public Long getLongDate() {
        return longDate;
    }

    public void setLongDate(long longDate) {
        this.longDate = longDate;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AudioItem)) return false;
        AudioItem other = (AudioItem) o;
        return downloadUrl == null ? other.downloadUrl == null : downloadUrl.equals(other.downloadUrl);
    }

    @Override
    public int hashCode() {
        return downloadUrl == null ? 0 : downloadUrl.hashCode();
    }
}
