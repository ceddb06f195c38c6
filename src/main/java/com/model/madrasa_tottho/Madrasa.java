package com.model.madrasa_tottho;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The madrasa information list as Gson reads it:
 * {"items": [ {"post_title": ..., "post_content": ...}, ... ]}. Gson fills the list with an
 * ArrayList, which the screens cast to.
 */
public class Madrasa {

    @SerializedName("items")
    private List<MadrasaItem> madrasaItems;

    public List<MadrasaItem> getMadrasaItems() {
        return madrasaItems;
    }
}
