package com.quatalix;

/**
 * A child entry under a QuatalixHeader: one question category, whose text is also the category
 * name sent to the question list.
 */
public class QuatalixChild {

    private String value;

    public QuatalixChild(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
