/*
 * Plain data holder for one JSON object with name, adjust and date text fields, which Gson fills
 * and reads using the keys given in the annotations.
 */
package com.model.hijri_date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Value {
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Kept as a String, so any numeric adjustment must be parsed by the caller.
     */
    @SerializedName("adjust")
    @Expose
    private String adjust;
    @SerializedName("date")
    @Expose
    private String date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdjust() {
        return adjust;
    }

    public void setAdjust(String adjust) {
        this.adjust = adjust;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
