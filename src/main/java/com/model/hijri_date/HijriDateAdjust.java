package com.model.hijri_date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the Hijri-date adjustment service for one country:
 * {"status": true, "data": {"value": [{"name", "adjust", "date"}, ...]}}, one value per Hijri
 * month in month order.
 */
public class HijriDateAdjust {

    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("data")
    @Expose
    private Data data;

    public boolean getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }
}
