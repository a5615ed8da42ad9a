/*
 * Holds one category and its child categories, which Gson fills from the JSON array under
 * children.
 */
package com.syrerix.cx.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryListInfo {

    public String name;
    public String imgUrl;
    public boolean isAttr;


    /**
     * Keyed by children in JSON; left null when that key is absent.
     */
    @SerializedName("children")
    public List<ThirdCategoryInfo> thirdCategories;

    List<ThirdCategoryInfo> getThirdCategories() {
        return thirdCategories;
    }

    public class ThirdCategoryInfo{
        public int id;
        public String name;
        public String imgUrl;
    }
}
