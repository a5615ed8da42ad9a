/*
 * Gives Gson the full generic type List<CategoryListInfo>, which a subclass of TypeToken captures
 * when it is constructed.
 */
package com.syrerix.cx.category;

import com.google.gson.reflect.TypeToken;
import com.syrerix.cx.bean.CategoryListInfo;

import java.util.List;

class CategoryListTypeToken extends TypeToken<List<CategoryListInfo>> {
    final SecondCategoryJsonCallback owner;

    CategoryListTypeToken(SecondCategoryJsonCallback owner) {
        super();
        this.owner = owner;
    }
}
