/*
 * Gson type token for List<CouponInfo>, used by CouponAdapter when parsing coupon arrays.
 */
package com.syrerix.cx.shopcart;

import com.google.gson.reflect.TypeToken;
import com.syrerix.cx.bean.CouponInfo;

import java.util.List;

class CouponListTypeToken extends TypeToken<List<CouponInfo>> {
    
    final CouponAdapter adapter;
    
    CouponListTypeToken(CouponAdapter adapter) {
        this.adapter = adapter;
    }
    
}
