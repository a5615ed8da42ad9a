/*
 * Holds one activity entry as mapped from the server JSON, with getters that turn absent values
 * into defaults: no type list gives type id 0, no end time gives -1 and no usage valid time gives
 * 2. Parcelling writes the whole object as a single JSON string and rebuilds it with Gson on the
 * other side, so the Parcel format follows the field names and their SerializedName keys rather
 * than a field-by-field layout.
 */
package com.syrerix.cx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An activity (topic, banner or advert) read by Gson. It is parcelled as its own JSON, so every
 * field survives the trip through an Intent; end_time and activity_usage_valid_time stay absent
 * there when the server sent none.
 */
public class ActivityInfo implements Parcelable {
    @SerializedName("id")
    private long activityId;
    private String title;
    @SerializedName("major_image")
    private String imageUrl;
    @SerializedName("minor_image")
    private String minorUrl;
    @SerializedName("action_type")
    private String actionType;
    @SerializedName("action_value")
    private String actionValue;
    @SerializedName("native_value")
    private String nativeValue;
    @SerializedName("page_url")
    private String pageUrl;
    private int width;
    private int height;
    private int style;
    /** Only the first entry is read. */
    private List<IconInfo> activityTypes;
    private List<HomeHeadInfo.HeadProduct> products;
    /** Epoch milliseconds. */
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("show_time")
    private boolean showActivityTime;
    @SerializedName("modify_time")
    private long modifyTime;
    /**
     * Boxed so that a missing end_time stays null instead of becoming 0; getEndTime reports null
     * as -1.
     */
    @SerializedName("end_time")
    private Long endTime;
    /**
     * Boxed for the same reason; null reads as 2 in getUsageValidTime.
     */
    @SerializedName("activity_usage_valid_time")
    private Integer usageValidTime;

    public static class IconInfo {
        @SerializedName("id")
        public int typeId;
        @SerializedName("name")
        public String typeName;
        /**
         * Carries no SerializedName, so in the parcelled JSON its key is the field name itself.
         */
        public String iconUrl;
    }

    public long getActivityId() {
        return activityId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMinorUrl() {
        return minorUrl;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActionValue() {
        return actionValue;
    }

    public String getNativeValue() {
        return nativeValue;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getStyle() {
        return style;
    }

    public int getTypeId() {
        // A null or empty list gives 0; later entries are never looked at.
        return activityTypes != null && activityTypes.size() > 0 ? activityTypes.get(0).typeId : 0;
    }

    public List<HomeHeadInfo.HeadProduct> getProducts() {
        return products;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isShowActivityTime() {
        return showActivityTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    /** -1 when the activity has no end time. */
    public long getEndTime() {
        return endTime != null ? endTime : -1L;
    }

    public int getUsageValidTime() {
        return usageValidTime != null ? usageValidTime : 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A default Gson leaves null fields out of its output, which is how endTime and
        // usageValidTime come back null after the round trip rather than 0.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ActivityInfo> CREATOR = new Creator<ActivityInfo>() {
        @Override
        public ActivityInfo createFromParcel(Parcel source) {
            // Reads back the one string written in writeToParcel; the two must stay paired, one
            // writeString and one readString per object.
            return new Gson().fromJson(source.readString(), ActivityInfo.class);
        }

        @Override
        public ActivityInfo[] newArray(int size) {
            return new ActivityInfo[size];
        }
    };
}
