/*
 * Holds a product's detail-page data as parsed by Gson, with several JSON keys mapped onto clearer
 * field names. Two getters derive lists: getSkuTags merges the category and tag lists on each
 * call, and getServiceList flattens the service groups once and caches the result. Favorite state
 * is kept as an int and exposed as a boolean.
 */
package com.syrerix.cx.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:产品详细信息
 */
public class ProductDetailInfo{

    /**
     * 1 means the product is in favorites; any other value reads as not collected.
     */
    private int is_in_favorite;
    @SerializedName("product_images")
    private List<ImageInfo> skuImgs;
    @SerializedName("title")
    private String skuName;
    @SerializedName("jv_product_desc")
    private String skuDesc;
    @SerializedName("jv_tags")
    private List<ProductTagInfo> skuTags;
    @SerializedName("netContent")
    private String skuNum;
    private PromotionInfo promotion;
    private List<ProductTagInfo> categories;
    private BrandInfo brand;
    @SerializedName("jd_product_desc")
    private String htmlDesc;

    @SerializedName("comment_amount")
    private int commentCount;

    //服务图标
    private List<ServiceInfo> serviceInfos;
    //服务
    private List<ServiceItem> serviceList;


    public String getSkuName() {
        return skuName;
    }

    public String getSkuDesc() {
        return skuDesc;
    }

    public String getSkuNum() {
        return skuNum;
    }

    public PromotionInfo getPromotion() {
        return promotion;
    }

    /**
     * Builds a new list on each call, categories first and tags after, so two categories and three
     * tags give five entries. The list is never null, and changing it does not touch this object.
     */
    public List<ProductTagInfo> getSkuTags() {
        List<ProductTagInfo> tags = new ArrayList<>();
        if (categories!= null && categories.size() > 0){
            tags.addAll(categories);
        }
        if (skuTags!= null && skuTags.size() > 0){
            tags.addAll(skuTags);
        }
        return tags;
    }

    public List<ImageInfo> getSkuImgs() {
        return skuImgs;
    }

    public void setPromotion(PromotionInfo promotion) {
        this.promotion = promotion;
    }

    public String getHtmlDesc() {
        return htmlDesc;
    }

    public BrandInfo getBrand() {
        return brand;
    }




    /**
     * On the first call, flattens the items of every service group into one list and keeps it, so
     * later changes to serviceInfos are not seen. A null group list gives an empty list.
     */
    public List<ServiceItem> getServiceList() {
        if (serviceList == null){
            serviceList = new ArrayList<>();
            for (ServiceInfo serviceInfo : serviceInfos != null ? serviceInfos : new ArrayList<ServiceInfo>()){
                // Groups with no items are skipped so the inner loop never iterates over null.
                if (serviceInfo.items == null) continue;
                for (ServiceItem serviceItem : serviceInfo.items){
                    serviceList.add(serviceItem);
                }
            }
        }
        return serviceList;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public boolean isCollect() {
        return is_in_favorite == 1;
    }

    public void setIsCollect(boolean isCollect) {
        // Stores true as 1 and false as 0, which isCollect reads back.
        is_in_favorite = isCollect?1:0;
    }


    public class BrandInfo{
        public int id;
        public String name;
        public String logo;
        public int productCount;
    }

    public class ImageInfo{
        @SerializedName("img_path")
        public String imgUrl;

    }

    public class ServiceInfo{
        //服务标签
        List<ServiceItem> items;
    }

    public class  ServiceItem{
        public String desc;
        public String imageUrl;
        public String name;
    }
}
