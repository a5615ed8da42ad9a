package com.syrerix.cx.bean;

/**
 * A tag or a category of a product. Entries of "categories" carry categoryId/categoryName,
 * entries of "jv_tags" carry tag_id/tag_name.
 */
public class ProductTagInfo {
    private int tag_id;
    private String tag_name;
    private int categoryId;
    private String categoryName;

    public int getTag_id() {
        return tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isCategory() {
        return categoryName != null;
    }

    public int getId() {
        return isCategory() ? categoryId : tag_id;
    }

    public String getName() {
        return isCategory() ? categoryName : tag_name;
    }
}
