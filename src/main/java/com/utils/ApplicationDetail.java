/*
 * A plain mutable record of one application's id, names, icon name and description.
 */
package com.utils;

public class ApplicationDetail {

    public int id;
    public String applicationName;
    public String packageName;
    public String iconName;
    public String applicationDescription;
}
