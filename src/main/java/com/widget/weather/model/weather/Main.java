package com.widget.weather.model.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "main" block of a weather or forecast entry; temp is in Kelvin, null when absent.
 */
public class Main {

    @SerializedName("temp")
    @Expose
    private Float temp;

    public Float getTemp() {
        return temp;
    }
}
