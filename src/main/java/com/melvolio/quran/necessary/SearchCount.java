package com.melvolio.quran.necessary;

/**
 * One row of the search count list: a translator (Details), how often the searched word occurs
 * in that translation (Foundcount, and NumberCounting padded to two digits for display) and the
 * translation table to search in.
 */
public class SearchCount {

    private String Details;
    private String Foundcount;
    private String TableName;
    private String NumberCounting;

    public SearchCount() {
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public String getFoundcount() {
        return Foundcount;
    }

    public void setFoundcount(String foundcount) {
        Foundcount = foundcount;
    }

    public String getTableName() {
        return TableName;
    }

    public void setTableName(String tableName) {
        TableName = tableName;
    }

    public String getNumberCounting() {
        return NumberCounting;
    }

    public void setNumberCounting(String numberCounting) {
        NumberCounting = numberCounting;
    }
}
