/*
 * Holds one collected item as read by Gson. It exposes mostly read-only getters plus two derived
 * values, one for layout and one for type checks.
 */
package com.syrerix.cx.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 功能描述:收藏实体类
 */
public class CollectionInfo {

    private long id;
    private String img;
    private String netContent;
    private String shareurl;
    private String showtime;
    private String skuname;
    private String title;
    /**
     * The JSON keys icon, height and width map onto differently named fields here.
     */
    @SerializedName(value = "icon")
    private String iconImg;
    private boolean fav;
    private String activityTypeId;
    @SerializedName(value = "height")
    private int topicHeight;
    @SerializedName(value = "width")
    private int topicWidth;
    private int style;

    private int price;

    public long getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getShowtime() {
        return showtime;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getSkuname(){
        return skuname;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public int getPrice() {
        return price;
    }


    /**
     * Returns width divided by height, so 750 by 375 gives 2.0. A zero height returns 0 instead of
     * dividing by zero.
     */
    public float getTopicRatio() {
        return topicHeight == 0 ? 0 : (float) topicWidth / topicHeight;
    }

    //规格
    public String getNetContent() {
        return netContent;
    }

    public int getStyle() {
        return style;
    }

    /**
     * The type id arrives as a string. A null or non-numeric value makes parseInt throw
     * NumberFormatException, which is swallowed, so the result falls back to 0.
     */
    public int getActivityTypeId(){
        int typeId = 0;
        try{
            typeId = Integer.parseInt(activityTypeId);
        }catch (NumberFormatException exception){
        }
        return typeId;
    }
}
