/*
 * Response wrapper: the JSON "element" object becomes the head, with a name, description and
 * background image, and "data" holds the product entries.
 */
package com.syrerix.cx.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductResult {

    @SerializedName("element")
    Head head;

    List<ProductListInfo> data;

    public List<ProductListInfo> getData() {
        return data;
    }

    public Head getHead() {
        return head;
    }

    public class Head {
        public String name;
        public String desc;
        public String backImg;
    }
}
