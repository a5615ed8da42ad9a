package com.syrerix.cx.bean;

/**
 * One product of a topic, read by Gson from the "products" array. Prices are in cents.
 */
public class TopicProductInfo {
    private long sku;
    private String name;
    private String image;
    private String desc;
    private long price;
    private long org_price;
    /** 0 = sold out in the current area. */
    private int valid;
    private TopicProductPromotionInfo product_promotion;

    public long getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDesc() {
        return desc;
    }

    public long getPrice() {
        return price;
    }

    public long getOrg_price() {
        return org_price;
    }

    public int getValid() {
        return valid;
    }

    public boolean isPromotion() {
        return product_promotion != null;
    }

    public TopicProductPromotionInfo getProduct_promotion() {
        return product_promotion;
    }
}
