/*
 * Public-field holder for the product shown on a review screen, carrying its order and SKU
 * identifiers.
 */
package com.syrerix.cx.bean;

/**
 * 功能描述:评价界面的商品信息
 */
public class CommentProductInfo {

    public String image;
    public String title;
    public String netContent;
    public long time;
    public int skuNum;
    public long id;
    public long jvOrderId;
    public long jvSkuId;
    public long jdSkuId;
    public String jvid;
}
