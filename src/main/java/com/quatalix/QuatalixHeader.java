/*
 * Holds a group heading, made of an int id, a string value and the list of QuatalixChild entries
 * beneath it, each read and replaced through plain getters and setters.
 */
package com.quatalix;

import java.util.ArrayList;

public class QuatalixHeader {

    int id;
    String value;
    ArrayList<QuatalixChild> quatalixChildArrayList;

    public QuatalixHeader(String value, ArrayList<QuatalixChild> quatalixChildArrayList) {
        this.value = value;
        this.quatalixChildArrayList = quatalixChildArrayList;
    }

    public int getId() {
        return id;
    }

    /**
     * This form leaves value and the child list null and id zero until they are set.
     */
    public QuatalixHeader() {

    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ArrayList<QuatalixChild> getQuatalixChildArrayList() {
        return quatalixChildArrayList;
    }

    public void setQuatalixChildArrayList(ArrayList<QuatalixChild> quatalixChildArrayList) {
        this.quatalixChildArrayList = quatalixChildArrayList;
    }
}
