package com.quatalix;

/**
 * One answered question of the question list: its title, the question text (post content) and
 * the answer, both HTML, with its dates.
 */
public class QuatalixItem {

    private int id;
    private String title;
    private String postName;
    private String postContent;
    private String postAnswer;
    /**
     * The server's post_date text.
     */
    private String postDate;
    /**
     * Publish time in seconds since 1970.
     */
    private long longDate;
    /**
     * The publish date as shown, e.g. "০৫ জানুয়ারি ২০২০".
     */
    private String date;

    public QuatalixItem() {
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

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public String getPostAnswer() {
        return postAnswer;
    }

    public void setPostAnswer(String postAnswer) {
        this.postAnswer = postAnswer;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public void setLongDate(long longDate) {
        this.longDate = longDate;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
