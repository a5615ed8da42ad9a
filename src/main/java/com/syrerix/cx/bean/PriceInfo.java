/*
 * Holds a product's original and current price as longs, together with its promotion data. It has
 * plain getters and setters and no rule linking the two prices.
 */
package com.syrerix.cx.bean;

/**
 * 功能描述:商品价格信息
 */
public class PriceInfo {
    /**
     * 原价
     */
    private long orig_price;
    /**
     * 促销信息
     */
    private PromotionInfo promotionData;

    /**
     * 当前价格
     */
    private long curr_price;

    public long getOrig_price() {
        return orig_price;
    }

    public void setOrig_price(long orig_price) {
        this.orig_price = orig_price;
    }

    public PromotionInfo getPromotionData() {
        return promotionData;
    }

    public void setPromotionData(PromotionInfo promotionData) {
        this.promotionData = promotionData;
    }

    public long getCurr_price() {
        return curr_price;
    }

    public void setCurr_price(long curr_price) {
        this.curr_price = curr_price;
    }
}
