/*
 * Gives Gson the generic type List<ProductTagInfo> for parsing the hot-tag array in
 * CategoryDataCallback.
 */
package com.syrerix.cx.category;

import com.google.gson.reflect.TypeToken;
import com.syrerix.cx.bean.ProductTagInfo;

import java.util.List;

class ProductTagTypeToken extends TypeToken<List<ProductTagInfo>> {
    final CategoryDataCallback owner;

    ProductTagTypeToken(CategoryDataCallback owner) {
        super();
        this.owner = owner;
    }
}
