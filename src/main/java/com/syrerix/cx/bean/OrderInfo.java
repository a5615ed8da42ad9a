/*
 * Holds one order with its state text, pass key and the SKU lines it contains.
 */
package com.syrerix.cx.bean;

import java.util.List;

/**
 * 功能描述:我的订单信息
 */
public class OrderInfo {
   public long orderId;
   public String stateDesc;
   public String passKey;
   public List<OrderSkuInfo> skus;

    /**
     * Each SKU line repeats its order id, state and pass key alongside its own price and quantity.
     */
    public class OrderSkuInfo{
        public long skuId;
        public String image;
        public String title;
        public int price;
        public int num;
        public long orderId;
        public String orderState;
        public String passKey;
        public String netContent;
    }
}
