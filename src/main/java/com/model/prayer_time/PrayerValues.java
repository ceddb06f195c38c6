package com.model.prayer_time;

/**
 * Everything the prayer-time calculation needs for one chosen place: the place and its country,
 * its coordinates, the country's time zone in hours as text ("" when the country has several),
 * the calculation method name, the DST flag ("yes" or "") and the minute offsets of the six times.
 * Text values are never null, so callers may test them with isEmpty().
 */
public class PrayerValues {

    private String countryCode = "";
    private String placeName = "";
    private double latitude;
    private double longitude;
    private String timeZone = "";
    private String calculation = "";
    private String dst = "";
    private int fajr;
    private int sunrise;
    private int dhuhr;
    private int asr;
    private int magrib;
    private int isha;

    public PrayerValues() {
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = orEmpty(countryCode);
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = orEmpty(placeName);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = orEmpty(timeZone);
    }

    public String getCalculation() {
        return calculation;
    }

    public void setCalculation(String calculation) {
        this.calculation = orEmpty(calculation);
    }

    public String getDST() {
        return dst;
    }

    public void setDST(String dst) {
        this.dst = orEmpty(dst);
    }

    public int getFajr() {
        return fajr;
    }

    public void setFajr(int fajr) {
        this.fajr = fajr;
    }

    public int getSunrise() {
        return sunrise;
    }

    public void setSunrise(int sunrise) {
        this.sunrise = sunrise;
    }

    public int getDhuhr() {
        return dhuhr;
    }

    public void setDhuhr(int dhuhr) {
        this.dhuhr = dhuhr;
    }

    public int getAsr() {
        return asr;
    }

    public void setAsr(int asr) {
        this.asr = asr;
    }

    public int getMagrib() {
        return magrib;
    }

    public void setMagrib(int magrib) {
        this.magrib = magrib;
    }

    public int getIsha() {
        return isha;
    }

    public void setIsha(int isha) {
        this.isha = isha;
    }
}
