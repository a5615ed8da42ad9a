package com.syrerix.cx.main;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.syrerix.cx.bean.ActivityInfo;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.bean.TopicInfo;
import com.syrerix.cx.topic.TopicDetailActivity;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.ui.SyreRixWebActivity;

import org.json.JSONObject;

/**
 * 按 action_type 分发跳转
 */
public class ActionRouter {

    public static boolean handleProduct(Activity activity, ProductListInfo product) {
        return handleAction(activity, product.getActionType(), product.getActionValue(), product.getNativeValue());
    }

    public static boolean handleJson(Activity activity, JSONObject json) {
        // A missing action_type becomes null, so handleAction returns false. A missing
        // native_value becomes an empty string, which "native" values build on.
        return handleAction(activity, JsonUtils.optString(json, "action_type", (String) null), JsonUtils.optString(json, "action_value", (String) null), JsonUtils.optString(json, "native_value", ""));
    }

    public static boolean handleTopic(Activity activity, TopicInfo topic) {
        boolean hasDeal = true;
        // Style 1 with type id 5 or 1 opens the detail screen straight away and reports true
        // without checking any action fields.
        if (topic.getStyle() == 1 && (5 == topic.getTypeId() || 1 == topic.getTypeId())) {
            TopicDetailActivity.start(activity, topic.getActivityId(), topic.getTitle(), topic.getTypeId());
        } else {
            hasDeal = handleAction(activity, topic.getActionType(), topic.getActionValue(), topic.getNativeValue());
        }
        return hasDeal;
    }

    public static boolean handleActivity(Activity activity, ActivityInfo activityInfo) {
        boolean hasDeal = true;
        // Same rule as handleTopic, applied to the activity entry's own fields.
        if (activityInfo.getStyle() == 1 && (5 == activityInfo.getTypeId() || 1 == activityInfo.getTypeId())) {
            TopicDetailActivity.start(activity, activityInfo.getActivityId(), activityInfo.getTitle(), activityInfo.getTypeId());
        } else {
            hasDeal = handleAction(activity, activityInfo.getActionType(), activityInfo.getActionValue(), activityInfo.getNativeValue());
        }
        return hasDeal;
    }

    public static boolean handleAction(Activity activity, String type, String vale, String natieValue) {
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                // "skip" falls out of the switch and returns false, exactly like an unknown type.
                case "skip":
                    break;
                case "h5_url":
                    // The value is a path joined to the server host with a slash. For example,
                    // "a/b.html" opens host + "/a/b.html".
                    SyreRixWebActivity.launch(activity, AppSession.getServerHost() + "/" + vale, null, true);
                    return true;
                case "url":
                    SyreRixWebActivity.launch(activity, vale, null, true);
                    return true;
                case "native":
                    Uri uri = null;
                    try {
                        String sub = "";
                        // The native value becomes extra query parameters after act=value, and
                        // their shape depends on the value.
                        if ("tab".equals(vale)) {
                            sub = "&categoryid=" + natieValue;
                        } else if ("tag".equals(vale)) {
                            // "tag", "type" and "brand" expect "id:name". For example, "12:Shoes"
                            // gives "&tagid=12&tagname=Shoes". A value without a colon throws, the
                            // catch swallows it, and uri stays null when it is handed to
                            // handleDeepLink.
                            String[] ids = natieValue.split(":");
                            sub = "&tagid=" + ids[0];
                            sub += "&tagname=" + ids[1];
                        } else if ("type".equals(vale)) {
                            String[] ids = natieValue.split(":");
                            sub = "&categoryid=" + ids[0];
                            sub += "&categoryname=" + ids[1];
                        } else if ("comment".equals(vale) || "collection".equals(vale)) {
                            sub = "&status=" + natieValue;
                        } else if ("category".equals(vale)) {
                            // "category" is the one case that also renames the act parameter, to
                            // category_search.
                            vale = "category_search";
                            sub = "&category_id=" + natieValue;
                        } else if ("duiba".equals(vale)) {
                            sub = "&url=" + natieValue;
                        } else if ("brand".equals(vale)) {
                            String[] ids = natieValue.split(":");
                            sub = "&brand_id=" + ids[0];
                            sub += "&brand_name=" + ids[1];
                        } else {
                            // Any value not matched above treats the native value as a sku.
                            sub = "&sku=" + natieValue;
                        }
                        uri = Uri.parse("syrerix://j.w?act=" + vale + sub);
                    } catch (Exception ignored) {
                    }
                    // The result of handleDeepLink becomes the router's return value.
                    return SyreRixWebActivity.handleDeepLink(activity, uri, null);
            }
        }
        return false;
    }


    /**
     * Only stores the url through saveLastAdId; nothing is opened here.
     */
    public static void openUrl(String url) {
        AppSession.saveLastAdId(url);
    }

}
