package com.model.prayer_time;

/**
 * One time zone of a country that has several (table multiple_timezones): its name, e.g. "EST",
 * and its offset from UTC in hours as text, e.g. "-5".
 */
public class TimeZones {

    private int id;
    private String timeZoneName;
    private String timeZoneValue;

    public TimeZones() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }

    public void setTimeZoneName(String timeZoneName) {
        this.timeZoneName = timeZoneName;
    }

    public String getTimeZoneValue() {
        return timeZoneValue;
    }

    public void setTimeZoneValue(String timeZoneValue) {
        this.timeZoneValue = timeZoneValue;
    }
}
