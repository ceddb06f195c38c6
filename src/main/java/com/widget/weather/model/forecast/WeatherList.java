package com.widget.weather.model.forecast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.widget.weather.model.weather.Main;
import com.widget.weather.model.weather.Weather;

import java.util.List;

/**
 * One forecast entry: its time as "yyyy-MM-dd HH:mm:ss" (UTC), the temperature block and the
 * conditions, shaped like the current-weather reply.
 */
public class WeatherList {

    @SerializedName("dt_txt")
    @Expose
    private String dtTxt;

    @SerializedName("main")
    @Expose
    private Main temperature;

    @SerializedName("weather")
    @Expose
    private List<Weather> weather;

    public String getDtTxt() {
        return dtTxt;
    }

    public Main getTemperature() {
        return temperature;
    }

    public List<Weather> getWeather() {
        return weather;
    }
}
