package com.solradex.model;

/**
 * One status category: its title, the drawable shown on its tile and the id its statuses are
 * stored under.
 */
public class Category {

    private String title;
    private int image;
    private int id;

    public Category(String title, int image, int id) {
        this.title = title;
        this.image = image;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }

    public int getId() {
        return id;
    }
}
