package com.model.prayer_time;

/**
 * One row of the country list (table all_countries): its id, the two-letter country code and the
 * country name.
 */
public class Countries {

    private int id;
    private String countryCode;
    private String countryName;

    public Countries() {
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

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
