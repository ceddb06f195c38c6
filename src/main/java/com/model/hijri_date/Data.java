package com.model.hijri_date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "data" object of the Hijri-date adjustment reply: the per-month adjustments.
 */
public class Data {

    @SerializedName("value")
    @Expose
    private List<Value> value;

    public List<Value> getValue() {
        return value;
    }
}
