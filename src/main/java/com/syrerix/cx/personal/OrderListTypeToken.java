/*
 * Captures List<OrderInfo> as a Gson TypeToken so PersonalOrdersCallback can parse the orders
 * array into typed objects.
 */
package com.syrerix.cx.personal;

import com.google.gson.reflect.TypeToken;
import com.syrerix.cx.bean.OrderInfo;

import java.util.List;

class OrderListTypeToken extends TypeToken<List<OrderInfo>> {
    final PersonalOrdersCallback parent;

    OrderListTypeToken(PersonalOrdersCallback parent) {
        this.parent = parent;
    }
}
