/*
 * Promotion data for a product shown within a topic: discount, display text, start and end times,
 * price, type name and id, the residue-time flag and value, the leftover count and the available
 * count. It is a plain bean with snake_case fields and no SerializedName annotations, so any
 * name-based JSON mapping uses the field names as the keys.
 */
package com.syrerix.cx.bean;

public class TopicProductPromotionInfo {

    private int discount;

    private String display_content;

    private long promotion_start_time;

    private long promotion_end_time;

    /**
     * Held as an int, whereas PromotionInfo keeps its promotion prices as long.
     */
    private int promotion_price;

    private String promotion_type;

    private int promotion_type_id;

    private boolean show_residue_time;

    /**
     * Stored apart from start and end; nothing here derives it from them or checks it against
     * them.
     */
    private long residue_time;

    /**
     * Spelled with a lowercase "c", unlike overPlusCount in PromotionInfo, so a name-based mapping
     * expects the key "overplusCount".
     */
    private int overplusCount;

    private int availableNum;

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public String getDisplay_content() {
        return display_content;
    }

    public void setDisplay_content(String display_content) {
        this.display_content = display_content;
    }

    public long getPromotion_start_time() {
        return promotion_start_time;
    }

    public void setPromotion_start_time(long promotion_start_time) {
        this.promotion_start_time = promotion_start_time;
    }

    public long getPromotion_end_time() {
        return promotion_end_time;
    }

    public void setPromotion_end_time(long promotion_end_time) {
        this.promotion_end_time = promotion_end_time;
    }

    public int getPromotion_price() {
        return promotion_price;
    }

    public void setPromotion_price(int promotion_price) {
        this.promotion_price = promotion_price;
    }

    public String getPromotion_type() {
        return promotion_type;
    }

    public void setPromotion_type(String promotion_type) {
        this.promotion_type = promotion_type;
    }

    public int getPromotion_type_id() {
        return promotion_type_id;
    }

    public void setPromotion_type_id(int promotion_type_id) {
        this.promotion_type_id = promotion_type_id;
    }

    public boolean isShow_residue_time() {
        return show_residue_time;
    }

    public void setShow_residue_time(boolean show_residue_time) {
        this.show_residue_time = show_residue_time;
    }

    public long getResidue_time() {
        return residue_time;
    }

    public void setResidue_time(long residue_time) {
        this.residue_time = residue_time;
    }

    public int getOverplusCount() {
        return overplusCount;
    }

    public void setOverplusCount(int overplusCount) {
        this.overplusCount = overplusCount;
    }

    public int getAvailableNum() {
        return availableNum;
    }

    public void setAvailableNum(int availableNum) {
        this.availableNum = availableNum;
    }
}
