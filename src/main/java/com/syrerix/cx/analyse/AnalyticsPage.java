/*
 * Names the screens tracked for analytics and carries one between activities as an Intent extra. A
 * page is stored as its ordinal int under a key, by default the enum's class name, and read back
 * by indexing values(); an intent without the key yields None.
 */
package com.syrerix.cx.analyse;

import android.content.Intent;

public enum AnalyticsPage {
    None,
    LauncherActivity,
    MainActivity,
    ShopcartActivity,
    SettlementActivity,
    AboutActivity,
    LoginActivity,
    Register2PasswordActivity,
    RegisterActivity,
    JDLoginActivity,
    ProfileImgActivity,
    SelectSexActivity,
    UsrInfoActivity,
    AddressActivity,
    EditAddressActivity,
    CommentDetailActivity,
    SelectAddressActivity,
    CommentHistoryActivity,
    CouponActivity,
    LogisticsActivity,
    WXEntryActivity,
    JockeyjsWebviewActivity,
    ShopcartQuanActivity,
    ProductDetailWebviewActivity,
    ProductDetailActivity,
    ProductCommentActivity,
    PersonalActivity,
    PayWebviewActivity,
    MessageActivity,
    OrderDetailActivity,
    OrderHistoryActivity,
    PayResultActivity,
    WxPayResultActivity,
    BindPhoneActivity,
    CategoryActivity,
    ProductListActivity,
    SettingActivity,
    FeedbackActivity,
    AfterSalesActivity,
    InputActivity,
    CropActivity,
    PhotoPreviewActivity,
    CollectionActivity,
    GuideActivity,
    HelpFeedbackActivity,
    SignInActivity,
    AdvertActivity,
    SearchActivity,
    LocationActivity,
    ExchangeActivity,
    AllCategoryActivity,
    TopicDetailActivity,
    TopicCommentDetailActivity;

    private static final String extraKey = AnalyticsPage.class.getName();

    public static void putPage(Intent i, AnalyticsPage page) {
        putPage(i, extraKey, page);
    }

    public static void putPage(Intent i, String key, AnalyticsPage page) {
        // Only the ordinal is stored, so reordering or inserting constants changes which page a
        // stored number decodes to, while adding new constants at the end keeps existing numbers.
        i.putExtra(key, page.ordinal());
    }

    public static AnalyticsPage getPage(Intent i) {
        return getPage(i, extraKey);
    }

    public static AnalyticsPage getPage(Intent i, String key) {
        // This check comes first because the -1 default passed below is not a valid index.
        if (!i.hasExtra(key)) return None;
        return values()[i.getIntExtra(key, -1)];
    }
}
