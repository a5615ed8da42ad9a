/*
 * Promotion details for a product, mapped from JSON keys. Two accessors merge paired fields. The
 * price falls back to the alternate promotion price, and the residue-time flag is true when either
 * of its two fields is set. The tips field has no serialized name given and is set by
 * ProductListInfo.getPromotionInfo from the sell-out tips.
 */
package com.syrerix.cx.bean;

import com.google.gson.annotations.SerializedName;

public class PromotionInfo {

    private long promotion_start_time;

    @SerializedName("display_content")
    private String subjectProTips;

    @SerializedName("is_promotion")
    private boolean isPromotion;

    @SerializedName("jv_price")
    private long jvPrice;

    public long getPromotion_start_time() {
        return promotion_start_time;
    }

    public String getSubjectProTips() {
        return subjectProTips;
    }

    public void setSubjectProTips(String subjectProTips) {
        this.subjectProTips = subjectProTips;
    }

    public boolean isPromotion() {
        return isPromotion;
    }

    public void setPromotion(boolean promotion) {
        isPromotion = promotion;
    }

    public long getJvPrice() {
        return jvPrice;
    }

    //备用促销价格
    @SerializedName("promotion_price")
    public long subjectPromotionPrice;

    private String promotion_word;

    public String getPromotion_word() {
        return promotion_word;
    }

    //活动商品列表上显示的tips
    private String tips;

    //促销价格
    public long promotionPrice;

    //促销结束时间
    public long promotion_end_time;

    //是否展示促销剩余时间
    public boolean show_residue_time;

    //促销展示文案
    public String displayContent;

    //促销剩余个数
    public int overPlusCount;

    /**
     * Has no setter, so only deserialization can set it; setShow_residue_time changes the other
     * flag.
     */
    private boolean showResidueTime;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getDisplayContent() {
        return displayContent;
    }

    public void setDisplayContent(String displayContent) {
        this.displayContent = displayContent;
    }

    public long getPromotionPrice() {
        // A zero promotionPrice always selects the fallback. Example: promotionPrice 0 with
        // subjectPromotionPrice 1990 returns 1990, and promotionPrice 1500 returns 1500 whatever
        // the fallback holds.
        return promotionPrice != 0 ? promotionPrice : subjectPromotionPrice;
    }

    public void setPromotionPrice(long promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public boolean isShow_residue_time() {
        // True when either flag is set. Clearing the public flag through the setter still returns
        // true if showResidueTime was set during deserialization.
        return show_residue_time || showResidueTime;
    }

    public void setShow_residue_time(boolean show_residue_time) {
        this.show_residue_time = show_residue_time;
    }

    public long getPromotion_end_time() {
        return promotion_end_time;
    }

    public void setPromotion_end_time(long promotion_end_time) {
        this.promotion_end_time = promotion_end_time;
    }

    public int getOverPlusCount() {

        return overPlusCount;
    }

    public void setOverPlusCount(int overPlusCount) {
        this.overPlusCount = overPlusCount;
    }
}
