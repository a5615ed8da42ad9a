/*
 * A topic or activity entry mapped from JSON. It holds the title, image, action, share fields and
 * image size, plus the topic's product list. Layout ratios are derived from width and height, and
 * the type id, name and icon all come from the first element of activityTypes. Most other members
 * are plain get/set access.
 */
package com.syrerix.cx.bean;

import com.google.gson.annotations.SerializedName;
import com.syrerix.cx.utils.ImageUrls;

import java.util.List;

public class TopicInfo {

    @SerializedName("id")
    private long activityId;

    private String title;

    @SerializedName("major_image")
    private String imgUrl;

    @SerializedName("action_type")
    private String actionType;

    @SerializedName("action_value")
    private String actionValue;

    @SerializedName("native_value")
    private String nativeValue;

    @SerializedName("page_url")
    private String pageUrl;

    @SerializedName("share_title")
    private String shareTitle;

    @SerializedName("share_desc")
    private String shareDesc;

    @SerializedName("share_image")
    private String shareImage;

    private String desc;

    private int width;

    private int height;

    private int viewNum;

    /**
     * Only the first element is ever read, by getIconUrl, getTypeId and getTypeName.
     */
    private List<IconInfo> activityTypes;

    private List<TopicProductInfo> products;

    private int style;

    private boolean share;

    public String getNativeValue() {
        return nativeValue;
    }

    public void setNativeValue(String nativeValue) {
        this.nativeValue = nativeValue;
    }

    public String getActionValue() {
        return actionValue;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }


    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    //使用ImageUrls.getAspectScale
    public float getAspectRatio() {
        // Plain float division with no guard: a zero height gives Infinity, and zero by zero gives
        // NaN. getDisplayRatio is the guarded form.
        return (float)width / (float)height;
    }

    public float getHeightByRadio() {
        // Passes the raw width and height, zero values included, to ImageUrls.getAspectScale.
        return ImageUrls.getAspectScale(width, height);
    }

    public List<TopicProductInfo> getProducts() {
        return products;
    }

    public String getIconUrl() {
        // Returns null when the list is null or empty; getTypeId returns 0 and getTypeName returns
        // "" in the same case.
        if (activityTypes != null && activityTypes.size() > 0) {
            return activityTypes.get(0).iconUrl;
        }
        return null;
    }

    public int getTypeId() {
        return activityTypes != null && activityTypes.size() > 0 ? activityTypes.get(0).typeId : 0;
    }

    public String getTypeName() {
        return activityTypes != null && activityTypes.size() > 0 ? activityTypes.get(0).typeName : "";
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * When the width or height is zero, this utility method will return 2.0f
     *
     * @return aspect ratio
     */
    public float getDisplayRatio() {
        // Example: width 750 and height 375 give 2.0. Width 600 and height 400 give 1.5. Width 0
        // or height 0 falls back to 2.0 without dividing.
        float ratio = (width != 0 && height != 0) ? (float) width / (float) height : 2.0f;
        ratio = Float.compare(ratio, 0.0f) == 0 ? 2.0f : ratio;
        return ratio;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    /**
     * Private, so only the getters above read it. "id" maps to typeId and "name" to typeName,
     * while iconUrl uses its own name as the key.
     */
    private class IconInfo {
        @SerializedName("id")
        int typeId;
        @SerializedName("name")
        String typeName;
        String iconUrl;
    }

}
