package com.widget.weather.model.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The current-weather reply of the weather service (data/2.5/weather): the parts the widget shows,
 * the temperature in "main" and the condition codes in "weather".
 */
public class WeatherFull {

    @SerializedName("main")
    @Expose
    private Main main;

    @SerializedName("weather")
    @Expose
    private List<Weather> weather;

    public Main getMain() {
        return main;
    }

    public List<Weather> getWeather() {
        return weather;
    }
}
