/*
 * Holds one coupon, read from JSON or rebuilt from a Parcel, and exposes its status, type and
 * display text through getters. The only constructor shown takes a Parcel, and it must read fields
 * in the order writeToParcel writes them. Availability and gift status are derived from fixed
 * codes in status, coupontype and type.
 */
package com.syrerix.cx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述:优惠券
 */
public class CouponInfo implements Parcelable {

    /**
     * These package-private fields have getters but no setters here, so their values come from
     * parsing or parcelling.
     */
    String activitydesc;
    String activitytitle;
    String condition;
    int couponid;
    String desc;
    int downprice;
    long endtime;
    boolean postage;
    long starttime;
    int status;
    int threshold;
    String statename;
    String title;
    int type;
    int coupontype;
    String validtime;
    int sku;


    /**
     * Reads the seventeen fields in the same order writeToParcel writes them; reordering either
     * side shifts every later value.
     */
    protected CouponInfo(Parcel in) {
        activitydesc = in.readString();
        activitytitle = in.readString();
        condition = in.readString();
        couponid = in.readInt();
        desc = in.readString();
        downprice = in.readInt();
        endtime = in.readLong();
        // The boolean travels as one byte, 1 for true and 0 for false.
        postage = in.readByte() != 0;
        starttime = in.readLong();
        status = in.readInt();
        threshold = in.readInt();
        statename = in.readString();
        title = in.readString();
        type = in.readInt();
        coupontype = in.readInt();
        validtime = in.readString();
        sku = in.readInt();
    }

    public static final Creator<CouponInfo> CREATOR = new Creator<CouponInfo>() {
        @Override
        public CouponInfo createFromParcel(Parcel in) {
            return new CouponInfo(in);
        }

        @Override
        public CouponInfo[] newArray(int size) {
            return new CouponInfo[size];
        }
    };

    /**
     * 优惠券是否可以被使用
      * @return true 可以使用
     */
    public boolean isAvaliable (){
        // Only status code 3 counts as unusable. Every other value returns true, including 0 for
        // an unset status.
        return status != 3;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activitydesc);
        dest.writeString(activitytitle);
        dest.writeString(condition);
        dest.writeInt(couponid);
        dest.writeString(desc);
        dest.writeInt(downprice);
        dest.writeLong(endtime);
        dest.writeByte((byte) (postage ? 1 : 0));
        dest.writeLong(starttime);
        dest.writeInt(status);
        dest.writeInt(threshold);
        dest.writeString(statename);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeInt(coupontype);
        dest.writeString(validtime);
        dest.writeInt(sku);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCouponId() {
        return couponid;
    }

    /**
     * 是否是赠送的礼券
     * @return true 赠送的
     */
    public boolean isGiftCoupon (){
        // A coupon counts as a gift when either coupontype or type is 10, so type 10 with
        // coupontype 1 still returns true.
        return coupontype == 10 || type == 10;
    }


    public boolean isPostage() {
        return postage;
    }

    public int getSkuId() {
        return sku;
    }

    public int getStatus() {
        return status;
    }

    public String getStateName() {
        return statename;
    }

    public int getCouponType() {
        return coupontype;
    }

    public int getType() {
        return type;
    }

    public String getCondition() {
        return condition;
    }

    public int getThreshold() {
        return threshold;
    }

    public String getTitle() {
        return title;
    }

    public String getValidtime() {
        return validtime;
    }

    public String getActivityTitle() {
        return activitytitle;
    }

    public String getActivityDesc() {
        return activitydesc;
    }
}
