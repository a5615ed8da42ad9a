/*
 * Plain holders filled from the response JSON by field name: each SecondCategoryInfo is a titled
 * section holding its ThirdCategoryInfo entries, whose snake_case fields must match the response
 * keys because they carry no SerializedName.
 */
package com.syrerix.cx.bean;

import java.util.List;

/**
 * All-categories page (/product/newNav?type=1): sections of second-level categories, each with
 * its third-level categories.
 */
public class AllCategoryInfo {

    public static class SecondCategoryInfo {
        public String title;
        public List<ThirdCategoryInfo> category;
    }

    public static class ThirdCategoryInfo {
        private int category_id;
        private String category_name;
        private String img_url2;

        public int getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getImg_url2() {
            return img_url2;
        }
    }
}
