package com.widget.weather.model.forecast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The forecast reply of the weather service (data/2.5/forecast): entries in time order under
 * "list".
 */
public class ForecastFull {

    @SerializedName("list")
    @Expose
    private ArrayList<WeatherList> weatherList;

    public ArrayList<WeatherList> getWeatherList() {
        return weatherList;
    }
}
