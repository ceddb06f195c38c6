package com.selteria.items;

/**
 * One dua category (table dua_categories_<lang>) or namaz-lesson category (table categories): its
 * id and title, both kept as text.
 */
public class CategoryItem {

    private String id;
    private String title;

    public CategoryItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
