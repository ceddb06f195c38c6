package com.model.prayer_time;

/**
 * One place of a country's city list (table all_cities, or bd_cities for Bangladesh in Bangla):
 * its id, the country code it was listed under, its name and its coordinates in degrees.
 */
public class Cities {

    private int id;
    private String countryCode;
    private String placeName;
    private double latitude;
    private double longitude;

    public Cities() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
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
}
