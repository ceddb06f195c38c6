package com.widget.weather.model.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One condition of a weather or forecast entry; id is the service's condition code (2xx thunder,
 * 3xx drizzle, 5xx rain, 6xx snow, 7xx fog, 800 clear, 80x clouds).
 */
public class Weather {

    @SerializedName("id")
    @Expose
    private int id;

    public int getId() {
        return id;
    }
}
