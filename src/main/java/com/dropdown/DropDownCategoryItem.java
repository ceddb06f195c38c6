/*
 * Holds one category entry of the drop-down: its shown text, the value tied to the selection, and
 * four flags marking whether the category applies to books, audio, articles and questions.
 */
package com.dropdown;

public class DropDownCategoryItem {

    private String text;
    private String value;
    private boolean isBook;
    private boolean isAudio;
    private boolean isArticle;
    private boolean isQuestion;

    /**
     * DropDownList builds its leading entry with an empty value and all four flags true; parsed
     * entries take every flag from the server.
     */
    public DropDownCategoryItem(String text, String value, boolean isBook, boolean isAudio, boolean isArticle, boolean isQuestion) {
        this.text = text;
        this.value = value;
        this.isBook = isBook;
        this.isAudio = isAudio;
        this.isArticle = isArticle;
        this.isQuestion = isQuestion;
    }

    public boolean isQuestion() {
        return isQuestion;
    }

    public void setQuestion(boolean question) {
        isQuestion = question;
    }

    /**
     * Leaves isQuestion false, unlike the six-argument constructor; setQuestion can change it
     * later.
     */
    public DropDownCategoryItem(String text, String value, boolean isBook, boolean isAudio, boolean isArticle) {
        this.text = text;
        this.value = value;
        this.isBook = isBook;
        this.isAudio = isAudio;
        this.isArticle = isArticle;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isBook() {
        return isBook;
    }

    public void setBook(boolean book) {
        isBook = book;
    }

    public boolean isAudio() {
        return isAudio;
    }

    public void setAudio(boolean audio) {
        isAudio = audio;
    }

    public boolean isArticle() {
        return isArticle;
    }

    public void setArticle(boolean article) {
        isArticle = article;
    }
}
