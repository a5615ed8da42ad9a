/*
 * A product entry in a list, filled from JSON through Gson's SerializedName keys. It holds the
 * listing, image and action fields, plus the user comment, tags and sell-out tips. Price data sits
 * in PriceInfo, and getPromotionInfo derives a cached PromotionInfo from it, stamping the sell-out
 * tips onto that object on every call. The static setTitle renders a brand-plus-title line into
 * any TextView, so it does not depend on an instance.
 */
package com.syrerix.cx.bean;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.syrerix.cx.R;

import java.util.List;

public class ProductListInfo {
    private long id;
    private String img;
    private String title;
    @SerializedName("pd")
    private PriceInfo priceInfo;
    private int aid;
    private String url;
    @SerializedName("ty")
    private int type;
    private boolean fav;
    /**
     * Starts at -1 rather than 0, and getExpid hands the value back unchanged.
     */
    private int expid = -1; //默认是-1
    private String action_type;
    private String action_value;
    private String native_value;
    @SerializedName("vh")
    private int fullLine; // 1 单独占用一行
    private String majorImg;
    private String desc;
    private List<ActivityInfo.IconInfo> activityTypes;
    private int style;

    @SerializedName("c")
    private String comment; //用户评价
    @SerializedName("uimg")
    private String userPic;
    @SerializedName("uname")
    private String userName;
    private List<TagListInfo> tagList;  //列表标签

    /**
     * Cache filled by getPromotionInfo. Once it is set, a later setPriceInfo does not replace it,
     * because the lazy branch runs only while this is null.
     */
    private PromotionInfo mPromotionInfo;

    @SerializedName("sd")
    private String sellOutTips; //售罄提示
    private boolean isShowPopup; //是否显示促销商品提示
    /**
     * Stored and returned as given; no code here reads it.
     */
    private int showPopupPos;

    @SerializedName("netContent")
    private String postfix; //상품 용량

    @SerializedName("wid")  //图片宽度
    private int width;

    @SerializedName("hei") //图片高度
    private int height;

    @SerializedName("t")
    private String oldTitle;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getPostfix() {
        return postfix;
    }

    public void setPostfix(String postfix) {
        this.postfix = postfix;
    }

    public int getShowPopupPos() {
        return showPopupPos;
    }

    public void setShowPopupPos(int showPopupPos) {
        this.showPopupPos = showPopupPos;
    }

    public boolean isShowPopup() {
        return isShowPopup;
    }

    public void setShowPopup(boolean showPopup) {
        isShowPopup = showPopup;
    }

    public String getSellOutTips() {
        return sellOutTips;
    }

    public void setSellOutTips(String sellOutTips) {
        this.sellOutTips = sellOutTips;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<TagListInfo> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagListInfo> tagList) {
        this.tagList = tagList;
    }

    public long getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    /**
     * Never returns null. On the first call it takes the price's promotion data, or an empty
     * PromotionInfo when there is none. Every call then overwrites tips with the current sell-out
     * tips. When the cached object came from PriceInfo, that write also changes the object
     * PriceInfo holds.
     */
    public PromotionInfo getPromotionInfo() {
        if(mPromotionInfo == null) {
            if (getPriceInfo() != null && getPriceInfo().getPromotionData() != null) {
                mPromotionInfo = getPriceInfo().getPromotionData();
            } else {
                mPromotionInfo = new PromotionInfo();
            }
        }
        mPromotionInfo.setTips(getSellOutTips());
        return mPromotionInfo;
    }

    /**
     * Checks the price data directly, not the cache. It can return false even though
     * getPromotionInfo returns a blank, non-null object.
     */
    public boolean isPromotion(){
        return getPriceInfo() != null && getPriceInfo().getPromotionData() != null;
    }

    public String getPromotionTips(){
        // The result is never null, so the null branch below is never taken. For a blank
        // PromotionInfo this returns its unset displayContent, which is null.
        PromotionInfo info = getPromotionInfo();
        if(info != null)
            return info.getDisplayContent();
        return null;
    }

    public void setPriceInfo(PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }
    
    public int getExpid() {
        return expid;
    }

    public String getActionType() {
        return action_type;
    }

    public String getActionValue() {
        return action_value;
    }

    public String getNativeValue() {
        return native_value;
    }

    public boolean isFullLine() {
        return fullLine == 1;
    }

    /**
     * Example: brand "Acme" and title "Soap" give "Acme, Soap". The gray span runs from index 5,
     * the space, to the end at 10, so "Acme," keeps the default color. If the brand is empty,
     * oldTitle is shown instead. If both are empty, the TextView's text is left as it was.
     */
    public static void setTitle(TextView textView, String brandName, String title, String oldTitle) {
        if (!TextUtils.isEmpty(brandName)) {
            if (TextUtils.isEmpty(title)) {
                textView.setText(brandName);
            } else {
                SpannableString spannableString = new SpannableString(brandName + ", " + title);
                int grayColor = textView.getResources().getColor(R.color.GY2);
                // EXCLUSIVE_INCLUSIVE also colors any text later appended at the end gray, but not
                // text inserted at the start.
                spannableString.setSpan(new ForegroundColorSpan(grayColor), brandName.length() + 1,
                        spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                textView.setText(spannableString);
            }
        } else if (!TextUtils.isEmpty(oldTitle)) {
            textView.setText(oldTitle);
        }
    }

    public String getDesc() {
        return desc;
    }

    public String getMajorImg() {
        return majorImg;
    }

    public int getActivityTypeId() {
        // Reads only the first activity type's id, and returns 0 when the list is null or empty.
        return activityTypes != null && activityTypes.size() > 0 ? activityTypes.get(0).typeId : 0;
    }

    public int getStyle() {
        return style;
    }

    public String getOldTitle(){
        return oldTitle;
    }
}
