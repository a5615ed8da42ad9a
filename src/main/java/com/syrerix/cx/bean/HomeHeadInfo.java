/*
 * Holds the home page header: the activity list, the banner list, and a nested product type whose
 * promotion object is built on demand.
 */
package com.syrerix.cx.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 功能描述:首页头文件
 */
public class HomeHeadInfo {

    private List<ActivityInfo> activities;
    private List<ActivityInfo> banner;

    public List<ActivityInfo> getActivities() {
        return activities;
    }

    public void setActivities(List<ActivityInfo> activities) {
        this.activities = activities;
    }

    public List<ActivityInfo> getBanner() {
        return banner;
    }

    public void setBanner(List<ActivityInfo> banner) {
        this.banner = banner;
    }

    public class HeadProduct{
        @SerializedName("sku")
        public int id;
        public String name;

        public String image;

        public int price;
        public int orgPrice;
        public int valid;
        private String sd;

        /**
         * Keyed by product_promotion in JSON; null when that key is absent.
         */
        @SerializedName("product_promotion")
        private PromotionInfo mPromotionInfo;


        /**
         * Creates an empty PromotionInfo when none was parsed, and copies sd into its tips on
         * every call. As a result the return value is never null and its tips always match sd.
         */
        public PromotionInfo getPromotionInfo() {
            if (mPromotionInfo == null){
                mPromotionInfo = new PromotionInfo();
            }
            mPromotionInfo.setTips(sd);
            return mPromotionInfo;
        }

        /**
         * 获取促销信息
         * @return null未促销
         */
        public String getPromotionTips() {
            // Returns null only while no promotion object exists. After getPromotionInfo has run,
            // one always exists, so the result then comes from it.
            return mPromotionInfo != null ? mPromotionInfo.getSubjectProTips() : null;
        }
    }
}
