package com.syrerix.cx.bean;

/**
 * A tag shown under a product in lists; tapping it opens the products with this tag.
 */
public class TagListInfo {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
