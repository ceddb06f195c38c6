package com.home.model;

/**
 * One entry of the home grid and the left drawer. The id is what the user's saved order refers
 * to, className names the asset icon images/home/ic_<className>.png and picks the opener, and
 * myClass is the screen started for entries without a dedicated opener.
 */
public class Categories {

    private long id;
    private String title;
    private String className;
    private Class<?> myClass;

    public Categories(long id, String title, String className, Class<?> myClass) {
        this.id = id;
        this.title = title;
        this.className = className;
        this.myClass = myClass;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getClassName() {
        return className;
    }

    public Class<?> getMyClass() {
        return myClass;
    }
}
