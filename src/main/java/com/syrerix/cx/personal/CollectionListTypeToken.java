/*
 * Subclasses Gson's TypeToken to capture the generic type List<CollectionProductInfo>, which
 * CollectionCallback passes to fromJson.
 */
package com.syrerix.cx.personal;

import com.google.gson.reflect.TypeToken;
import com.syrerix.cx.bean.CollectionProductInfo;

import java.util.List;

class CollectionListTypeToken extends TypeToken<List<CollectionProductInfo>> {
    final CollectionCallback parent;

    CollectionListTypeToken(CollectionCallback parent) {
        this.parent = parent;
    }
}
