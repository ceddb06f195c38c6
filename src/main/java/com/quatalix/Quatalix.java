package com.quatalix;

/**
 * A question a user sends in from the ask-question dialog.
 */
public class Quatalix {

    private String senderName;
    private String senderEmail;
    private String questionSubject;
    private String questionDetails;

    public Quatalix(String senderName, String senderEmail, String questionSubject, String questionDetails) {
        this.senderName = senderName;
        this.senderEmail = senderEmail;
        this.questionSubject = questionSubject;
        this.questionDetails = questionDetails;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderEmail() {
        return senderEmail;
    }

    public String getQuestionSubject() {
        return questionSubject;
    }

    public String getQuestionDetails() {
        return questionDetails;
    }
}
