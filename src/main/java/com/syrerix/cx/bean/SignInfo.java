/*
 * Check-in data, mapped from JSON: total points, a map of sign-in entries under "detail", the
 * reminder switch, the consecutive-day count and a point shop URL. The points earned by a check-in
 * sit in the nested PointInfo, which is exposed through getPointInfo. Everything else is plain
 * get/set access.
 */
package com.syrerix.cx.bean;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class SignInfo {

    @SerializedName("totalpoint")
    private int totalPoint;
    @SerializedName("detail")
    private HashMap<String,Integer> signList;
    @SerializedName("signInRemind")
    private boolean isNotify;
    @SerializedName("consecutiveDays")
    private int continueDays;
    private PointInfo pointInfo;
    private String pointShopUrl;

    /**
     * Inner, non-static class holding the points from one check-in: reward points, sign points and
     * a description.
     */
    public class PointInfo {
        @SerializedName("rewardpoint")
        public int extraScore;  //奖励积分
        @SerializedName("sigpoint")
        public int signScore; //签到积分
        @SerializedName("rewrddesc")
        public String signMsg; //签到简介
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public PointInfo getPointInfo() {
        return pointInfo;
    }

    public void setPointInfo(PointInfo pointInfo) {
        this.pointInfo = pointInfo;
    }

    //用户签到状况数据
    public HashMap<String,Integer> getSignList() {
        return signList;
    }

    public void setSignList(HashMap<String,Integer> signList) {
        this.signList = signList;
    }

    public boolean isNotify() {
        return isNotify;
    }

    public void setNotify(boolean notify) {
        isNotify = notify;
    }

    public int getContinueDays() {
        return continueDays;
    }

    public void setContinueDays(int continueDays) {
        this.continueDays = continueDays;
    }

    public String getPointShopUrl() {
        return pointShopUrl;
    }

    public void setPointShopUrl(String pointShopUrl) {
        this.pointShopUrl = pointShopUrl;
    }
}
