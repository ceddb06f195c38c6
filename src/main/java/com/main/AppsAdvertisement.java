package com.main;

/**
 * One entry of json_files/more_apps.json, shown on the more-apps grid. The icon is the base name
 * of images/more_apps/<icon>.png and packageName is the store id opened or launched on tap.
 */
public class AppsAdvertisement {

    private String id;
    private String title;
    private String packageName;
    private String icon;
    private String descrition;

    public AppsAdvertisement(String id, String title, String packageName, String icon, String descrition) {
        this.id = id;
        this.title = title;
        this.packageName = packageName;
        this.icon = icon;
        this.descrition = descrition;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIcon() {
        return icon;
    }
}
