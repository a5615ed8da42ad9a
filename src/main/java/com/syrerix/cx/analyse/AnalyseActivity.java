/*
 * Base screen that reports analytics to three SDKs: ZhugeSDK, TCAgent and JDMaUtils. Each launch
 * through startActivity or startActivityForResult stamps the intent with this screen's
 * AnalyticsPage. The started screen's onCreate reads that page back as "previous" and reports a
 * startup event and a page view. Lifecycle hooks keep the SDK sessions in step: onResume
 * initialises ZhugeSDK, identifies the user and resumes TCAgent; onPause pauses TCAgent; onDestroy
 * flushes ZhugeSDK. The static reportEvent turns an integer event id into a name and sends it to
 * each SDK, and EventParams builds its payload.
 */
package com.syrerix.cx.analyse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;

import com.weltetia.jdmanew.JDMaUtils;
import com.weltetia.jdmanew.sdkinterface.MaReportCommonInfo;
import com.syrerix.cx.utils.AppSession;
import com.tendcloud.tenddata.TCAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AnalyseActivity extends AppCompatActivity {
    /**
     * Reserved id that getEventName names "startup" before consulting the table, and that the
     * JDMaUtils click branch of reportEvent skips.
     */
    private static final int STARTUP_EVENT_ID = -1101;    //内部事件

    /** Consult room shown on this screen, reported with the leave event; null when none. */
    public String roomId;

    /**
     * Each subclass names its own page; the value is written into outgoing intents and reported as
     * the current page on create.
     */
    protected abstract AnalyticsPage getPage();

    public AnalyticsPage getCurrentPage() {
        return getPage();
    }

    @Override
    public void startActivity(Intent intent) {
        // Stamping before the super call lets the started screen find this page in its intent and
        // report it as "previous"; starts that bypass these two overrides are not stamped here.
        AnalyticsPage.putPage(intent, getPage());
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        AnalyticsPage.putPage(intent, getPage());
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the page stamped by the launching AnalyseActivity; the same value feeds both the
        // startup event and the page view below.
        AnalyticsPage page = AnalyticsPage.getPage(getIntent());
        JSONObject object = new JSONObject();
        // A JSONException only drops the key being written; the startup event is still sent with
        // whatever the object already holds.
        try {
            object.put("previous", page.name());
            object.put("current", getPage().name());
        } catch (JSONException e) {
        }
        // The startup event's payload is only the previous and current page names, unlike the page
        // view below, which adds device and identity extras.
        reportEvent(STARTUP_EVENT_ID, object);

        //报告PV至JDMA
        MaReportCommonInfo maInfo = new MaReportCommonInfo();
        maInfo.bussinessType = JDMaUtils.LogType.LOGPV;
        maInfo.curPage = getPage().name();
        maInfo.lastPage = page.name();
        // Logged-in users are keyed by jvid, others by uuid; the same rule picks the identity in
        // onResume and reportEvent.
        maInfo.pin = AppSession.isLoggedIn() ? AppSession.getJvid() : AppSession.getUuid();
        HashMap<String,String> ext = new HashMap<>();
        ext.put("imei",AppSession.getDeviceId(this));
        ext.put("uuid",AppSession.getUuid());
        ext.put("jvid",AppSession.getJvid());
        ext.put("device_info",AppSession.getDeviceInfo());
        JDMaUtils.sendPagePv(AppSession.getAppContext(),AppSession.getMaInitInfo(),maInfo, ext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init runs on every resume, before identify, so the SDK is set up whichever screen comes
        // to the front first.
        ZhugeSDK.getInstance().init(getApplicationContext());

        JSONObject object = new JSONObject();
        try {
            object.put("name", AppSession.getUserAccountName());
            String gender="未填写";
            // Sex code 0 maps to the female label and 1 to the male label; any other value keeps
            // the "not filled" default.
            switch(AppSession.getUserSex()) {
                case 0:
                    gender = "女"; break;
                case 1:
                    gender = "男"; break;
            }
            object.put("gender",gender);
        } catch (JSONException ignored) { }
        String distinctId = AppSession.isLoggedIn() ? AppSession.getJvid() : AppSession.getUuid();
        ZhugeSDK.getInstance().identify(getApplicationContext(), distinctId, object);

        // Paired with TCAgent.onPause in onPause, so the library sees matching resume and pause
        // calls for each screen.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks ZhugeSDK to flush its tracked data when this screen is destroyed.
        ZhugeSDK.getInstance().flush(getApplicationContext());
    }

    //前缀
    private static String[] EVENT_PREFIXES = {
            "meishi_201510164|",
            "meishi_201601132|"
    };

    /**
     * Builder for reportEvent(EventParams): int and long values are stored as decimal strings, so
     * every value added through put is a string, and each put returns this for chaining. The
     * no-argument constructor leaves eventId at 0, which reportEvent ignores until setEventId is
     * called.
     */
    public static class EventParams {
        int eventId;
        JSONObject data;

        public EventParams(int eventId) {
            this.eventId = eventId;
            this.data = new JSONObject();
        }

        public EventParams() {
            this.data = new JSONObject();
        }

        public void setEventId(int eventId) {
            this.eventId = eventId;
        }

        /**
         * Replaces the payload object; later put calls write into the given object itself, not
         * into a copy.
         */
        public void setData(JSONObject data) {
            this.data = data;
        }

        public EventParams put(String key, String value) {
            try {
                this.data.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public EventParams put(String key, int value) {
            return put(key, String.valueOf(value));
        }

        public EventParams put(String key, long value) {
            return put(key, String.valueOf(value));
        }
    }

    /**
     * Returns 0 for screens that do not override it.
     */
    protected int getPageId() {
        return 0;
    }

    /**
     * 上报自定义event
     *
     * @param eventId event ID
     * @param data    event数据
     */
    public static void reportEvent(int eventId, JSONObject data) {
        // Id 0 is the no-event value, such as an EventParams whose id was never set; nothing is
        // sent to any SDK.
        if (eventId == 0) {
            return;
        }
        ZhugeSDK.getInstance().track(AppSession.getAppContext(), getEventName(eventId), data);

        // Extras shared by the JDMaUtils and TCAgent reports; payload keys are copied after uuid
        // and jvid, so a payload key with either name overrides it.
        HashMap<String, String> ext = new HashMap<>();
        ext.put("uuid", AppSession.getUuid());
        ext.put("jvid", AppSession.getJvid());
        // A JSONException stops the copy at the failing key and keeps the keys copied so far; both
        // reports below still go out.
        try {
            Iterator it = data.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                ext.put(key, data.getString(key));
            }
        } catch (JSONException e) {
        }

        //报告ClickEvent至JDMA
        if (STARTUP_EVENT_ID!=eventId) {    //排除内部事件
            MaReportCommonInfo maInfo = new MaReportCommonInfo();
            maInfo.bussinessType = JDMaUtils.LogType.LOGCLICK;
            // The click id uses the prefixed form from buildEventName, never the readable name
            // from EVENT_NAMES, so JDMaUtils sees a different name for the same id than ZhugeSDK
            // and TCAgent do.
            maInfo.clickId = buildEventName(eventId);
            maInfo.pin = AppSession.isLoggedIn() ? AppSession.getJvid() : AppSession.getUuid();
            JDMaUtils.sendClickData(AppSession.getAppContext(),AppSession.getMaInitInfo(), maInfo, ext);
        }

        //报告ClickEvent至TCD
        TCAgent.onEvent(AppSession.getAppContext(), getEventName(eventId),"",ext);
    }

    /**
     * Readable name for ZhugeSDK and TCAgent, tried in order: the startup id, then the EVENT_NAMES
     * table, then the prefixed form. For example, id 5 yields its table entry, while id 70, absent
     * from the table, falls back to buildEventName.
     */
    private static String getEventName(int eventId) {
        if (STARTUP_EVENT_ID == eventId) {
            return "startup";
        } else {
            if (EVENT_NAMES != null) {
                String eventName = EVENT_NAMES.get(eventId);
                if (eventName != null) {
                    return eventName;
                }
            }
            return buildEventName(eventId);
        }
    }

    /**
     * Splits the id into a prefix index (the hundreds) and a tag (the remainder). Id 5 gives
     * prefix 0 and tag 5; id 150 gives prefix 1 and tag 50. An exact multiple steps back one
     * prefix and keeps the whole id as tag, so 100 gives prefix 0 and tag 100 rather than prefix 1
     * and tag 0.
     */
    private static String buildEventName(int eventId) {
        int k = eventId / 100;
        int eventTag;
        if (eventId % 100 == 0) {
            k--;
            eventTag = eventId;
        } else {
            eventTag = eventId % 100;
        }
        return EVENT_PREFIXES[k] + eventTag;
    }

    public static void reportEvent(EventParams eventParams) {
        // A null argument is ignored rather than reported.
        if (eventParams != null) {
            AnalyseActivity.reportEvent(eventParams.eventId, eventParams.data);
        }
    }

    /**
     * Unchecked cast: V is inferred from the caller's target type, so a mismatched view type fails
     * with ClassCastException where the result is assigned, not inside this method.
     */
    protected <V> V findView(Activity act, int viewId) {
        return (V) act.findViewById(viewId);
    }

    /**
     * Readable names keyed by event id; ids missing from it, such as 70 to 84 and 125 to 145, fall
     * back to buildEventName in getEventName.
     */
    private final static SparseArray<String> EVENT_NAMES = new SparseArray<>();

    static {
        EVENT_NAMES.put(1, "商品页.加购物车");
        EVENT_NAMES.put(2, "商品页.相关商品加购物车");
        EVENT_NAMES.put(3, "商品页.点击相关商品");

        EVENT_NAMES.put(4, "商品列表页.点击单品");
        EVENT_NAMES.put(5, "商品列表页.列表滚动最大值");
        EVENT_NAMES.put(6, "商品列表页.加购物车");
        EVENT_NAMES.put(7, "商品列表页.点击分类");
        EVENT_NAMES.put(8, "商品列表页.首页点击banner");

        EVENT_NAMES.put(9, "专题列表页.点击活动");
        EVENT_NAMES.put(10, "专题列表页.列表滚动最大值");

        EVENT_NAMES.put(11, "购物车页.点击单品");

        EVENT_NAMES.put(12, "结算页.去支付");

        EVENT_NAMES.put(13, "订单详情页.点击单品");

        EVENT_NAMES.put(14, "专题详情页.加购物车");
        EVENT_NAMES.put(15, "专题详情页.点击单品");
        EVENT_NAMES.put(16, "专题详情页.是否到底");

        EVENT_NAMES.put(17, "购物车.加商品");
        EVENT_NAMES.put(18, "购物车.减商品");

        EVENT_NAMES.put(19, "关于.分享");
        EVENT_NAMES.put(20, "我的.点击");

        EVENT_NAMES.put(21, "注册.验证");
        EVENT_NAMES.put(22, "注册.设密码");
        EVENT_NAMES.put(23, "注册.京东登录");

        EVENT_NAMES.put(24, "商品页.点击商品详情");
        EVENT_NAMES.put(25, "商品页。点击标签");
        EVENT_NAMES.put(26, "商品页。点击更多评价");
        EVENT_NAMES.put(27, "商品页。横向滑动看商品图");
        EVENT_NAMES.put(28, "商品页。点击购物车");
        EVENT_NAMES.put(29, "商品页。点击返回");

        EVENT_NAMES.put(30, "商品列表页.首页横向滑动banner");
        EVENT_NAMES.put(31, "商品列表页。点击标签");
        EVENT_NAMES.put(32, "商品列表页。点击标签下的查看更多");
        EVENT_NAMES.put(33, "商品列表页。回到顶部");
        EVENT_NAMES.put(34, "商品列表页。点击有促销单品的加购物车");
        EVENT_NAMES.put(35, "商品列表页。点击有促销单品");
        EVENT_NAMES.put(36, "商品列表页。点击购物车按钮");
        EVENT_NAMES.put(37, "商品列表页。点击食记");
        EVENT_NAMES.put(38, "商品列表页。点击我的");
        EVENT_NAMES.put(39, "商品列表页。刷新操作");
        EVENT_NAMES.put(40, "商品列表页。点击瀑布流中的活动");

        EVENT_NAMES.put(41, "专题列表页.点击购物车");
        EVENT_NAMES.put(42, "专题列表页。点击主页");
        EVENT_NAMES.put(43, "专题列表页。点击我的");
        EVENT_NAMES.put(44, "专题列表页。点击拉幕广告次数");
        EVENT_NAMES.put(45, "专题列表页。关闭拉幕广告次数");
        EVENT_NAMES.put(46, "专题列表页.刷新");

        EVENT_NAMES.put(47, "购物车页。点击优惠券");
        EVENT_NAMES.put(48, "购物车页。点击去凑单");
        EVENT_NAMES.put(49, "购物车页。点击绑定手机号");
        EVENT_NAMES.put(50, "购物车页。点击登录");
        EVENT_NAMES.put(51, "购物车页。点击单品的chkbox选中");
        EVENT_NAMES.put(52, "购物车页。点击单品的chkbox取消选中");
        EVENT_NAMES.put(53, "购物车页。点击单品的增加数量");
        EVENT_NAMES.put(54, "购物车页。点击单品的减少数量");
        EVENT_NAMES.put(55, "购物车页。删除单品");
        EVENT_NAMES.put(56, "购物车页。点击取消全选");
        EVENT_NAMES.put(57, "购物车页。点击全选");
        EVENT_NAMES.put(58, "购物车页。点击随便逛逛");
        EVENT_NAMES.put(59, "购物车页。点击返回");

        EVENT_NAMES.put(60, "优惠券页。点击优惠券");
        EVENT_NAMES.put(61, "购物车页。点击结算");

        EVENT_NAMES.put(62, "结算页。点击收货信息");
        EVENT_NAMES.put(63, "结算页。点击支付方式");
        EVENT_NAMES.put(64, "结算页。京东支付中取消支付的");


        EVENT_NAMES.put(65, "订单详情页.点击取消订单");
        EVENT_NAMES.put(66, "订单详情页。点击物流信息");
        EVENT_NAMES.put(67, "订单详情页。点击红包");

        EVENT_NAMES.put(68, "专题详情页。点击返回");
        EVENT_NAMES.put(69, "专题详情页。点击购物车");

        EVENT_NAMES.put(85, "注册。点击三方登陆");

        EVENT_NAMES.put(86, "订单列表页。点击查看物流");
        EVENT_NAMES.put(87, "订单列表页。点击已完成订单");
        EVENT_NAMES.put(88, "订单列表页。点击未完成订单");
        EVENT_NAMES.put(89, "订单列表页。点击去支付");
        EVENT_NAMES.put(90, "订单列表页。点击去订单详情页");
        EVENT_NAMES.put(91, "订单列表页。点击刷新");

        EVENT_NAMES.put(92, "支付成功页。点击红包");
        EVENT_NAMES.put(93, "支付成功页。点击查看订单");
        EVENT_NAMES.put(94, "支付成功页。点击再去看看");
        EVENT_NAMES.put(95, "支付成功页。点击返回");

        EVENT_NAMES.put(96, "支付失败页。点击重新支付");

        EVENT_NAMES.put(97, "支付成功页。点击查看订单");
        EVENT_NAMES.put(98, "支付成功页。点击再去看看");
        EVENT_NAMES.put(99, "支付成功页。点击返回");

        EVENT_NAMES.put(100, "编辑我的资料。退出登陆");
        EVENT_NAMES.put(101, "设置。点击清除缓存");

        EVENT_NAMES.put(102, "标签列表页.列表滚动最大值");
        EVENT_NAMES.put(103, "标签列表页(点击标签打开的瀑布流).点击购物车");
        EVENT_NAMES.put(104, "标签列表页。点击单品");
        EVENT_NAMES.put(105, "标签列表页。点击加入购物车");

        EVENT_NAMES.put(106, "收货信息。点击新建");
        EVENT_NAMES.put(107, "收货信息。选择收货信息");
        EVENT_NAMES.put(108, "收货信息。点击新建收货信息保存");

        EVENT_NAMES.put(109, "结算页面。收货地址错误");
        EVENT_NAMES.put(110, "网络联机失败次数");
        EVENT_NAMES.put(111, "超时次数");

        EVENT_NAMES.put(112, "评价页。点击待评价");
        EVENT_NAMES.put(113, "评价页。点击已评价");
        EVENT_NAMES.put(114, "评价页。点击单品图片");
        EVENT_NAMES.put(115, "评价页。点击去评论");
        EVENT_NAMES.put(116, "评价页。点击查看");
        EVENT_NAMES.put(117, "评价页。点击新增图片");
        EVENT_NAMES.put(118, "评价页。点击提交评价");

        EVENT_NAMES.put(119, "优惠券。点击");
        EVENT_NAMES.put(120, "点击优惠券详情");

        EVENT_NAMES.put(121, "关于。点击服务于帮助");
        EVENT_NAMES.put(122, "关于。点击去评分");
        EVENT_NAMES.put(123, "订单列表页。点击再次购买");
        EVENT_NAMES.put(124, "注册。三方登陆取消绑定手机号");

        EVENT_NAMES.put(146, "分类。点击分类导航");
        EVENT_NAMES.put(147, "分类。点击标签");
        EVENT_NAMES.put(148, "分类。点击分类导航");
        EVENT_NAMES.put(149, "搜索。点击热门搜索");
        EVENT_NAMES.put(150, "搜索。点击搜索历史记录");
        EVENT_NAMES.put(151, "签到页。点击分享");
        EVENT_NAMES.put(152, "签到页。点击兑换礼品");
        EVENT_NAMES.put(153, "签到页。点击积分规则");
        EVENT_NAMES.put(154, "兑换码。点击兑换");
        EVENT_NAMES.put(155, "兑换码。点击兑换失败");
        EVENT_NAMES.put(156, "商品详情。点击服务信息");
        EVENT_NAMES.put(157, "设置。关闭省流量模式");
        EVENT_NAMES.put(158, "购物车。点击赠品进入赠品商品详情");
        EVENT_NAMES.put(159, "启动埋点imei");

        EVENT_NAMES.put(160, "库存地址选择。选择收货地址");
        EVENT_NAMES.put(161, "库存地址选择。选择其他地址");
        EVENT_NAMES.put(162, "库存地址选择。进入此页面");

        EVENT_NAMES.put(163, "列表页。有评价的卡片。点击");
        EVENT_NAMES.put(164, "标签页。有评价的卡片。点击");
        EVENT_NAMES.put(165, "标签页。专题。点击");

        EVENT_NAMES.put(166, "搜索结果页。有评价的卡片。点击");
        EVENT_NAMES.put(167, "搜索结果页。专题。点击");

        EVENT_NAMES.put(168, "库存地址选择。选择gps地址");
        EVENT_NAMES.put(169, "分类。点击全部分类");

        EVENT_NAMES.put(172,"瀑布流点击顶部专题");
    }
}
