/*
 * Bottom sheet that lists payment options and reports the chosen one. The constructor fills
 * menuItems, PayMenuAdapter renders them in the bd_list ListView, and PayItemClickListener passes
 * an enabled pick to the PaySelectListener before dismissing. The static helpers map the TYPE_
 * codes to a display name, an icon resource and a tips string resource, for callers outside the
 * dialog.
 */
package com.syrerix.cx.widget.bottomdialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.syrerix.cx.R;
import com.syrerix.cx.bean.MenuItem;
import com.syrerix.cx.utils.AppSession;

import java.util.ArrayList;
import java.util.List;

public class PayDialog extends BaseBottomDialog {

    public final static int TYPE_WECHAT = 1;
    public final static int TYPE_ALIPAY = 2;
    public final static int TYPE_JD = 3;
    public final static int TYPE_DELIVERY = 4;
    /**
     * Optional; with a null listener, a pick still dismisses the dialog.
     */
    PaySelectListener listener;
    /**
     * Shared with PayMenuAdapter and PayItemClickListener, which index it by list position, so its
     * order is the on-screen order.
     */
    List<MenuItem> menuItems = new ArrayList<>();
    BaseAdapter adapter;
    private boolean showDelivery;

    public PayDialog(Context context, boolean showDelivery, boolean addressSupported) {
        super(context, R.style.Bottom_Dialog);

        menuItems.add(new MenuItem(R.drawable.payment_wechat_big, getContext().getString(R.string.wechat_pay_tips), TYPE_WECHAT));
        menuItems.add(new MenuItem(R.drawable.payment_jd_big, getContext().getString(R.string.jd_pay_tips), TYPE_JD));
        // The adapter reads menuItems live, so the delivery entry added below still shows.
        adapter = new PayMenuAdapter(this);
        this.showDelivery = showDelivery;
        // Delivery appears only when it is requested and a user is logged in. It is appended last,
        // with false as the fourth MenuItem argument, which PayItemClickListener checks through
        // isEnable.
        if (this.showDelivery && AppSession.isLoggedIn()) {
            String tips = addressSupported ? "货到付款(即将上线)" : "货到付款(此地址不支持)";
            menuItems.add(new MenuItem(R.drawable.payment_delivery_big, tips, TYPE_DELIVERY, false));
        }
    }

    public void setListener(PaySelectListener listener) {
        this.listener = listener;
    }

    /**
     * Unknown codes return a fallback label, never null.
     */
    public static String getPayName(int payType) {
        String payMethod = null;
        switch (payType) {
            case TYPE_WECHAT:
                payMethod = "微信支付";
                break;
            case TYPE_ALIPAY:
                payMethod = "支付宝";
                break;
            case TYPE_JD:
                payMethod = "京东支付";
                break;
            case TYPE_DELIVERY:
                payMethod = "货到付款";
                break;
            default:
                payMethod = "错误支付方式";
        }
        return payMethod;
    }

    public static int getPayIcon(int payType) {
        // 0 means no icon; TYPE_ALIPAY, TYPE_DELIVERY and unknown codes all get it.
        int icon = 0;
        switch (payType) {
            case TYPE_WECHAT:
                icon = R.drawable.payment_wechat_big;
                break;
            case TYPE_JD:
                icon = R.drawable.payment_jd_big;
                break;
            default:
                break;
        }
        return icon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // super.onCreate must run first, since it inflates the layout holding bd_close and
        // bd_list.
        findViewById(R.id.bd_close).setOnClickListener(new CloseClickListener(this));
        ListView listView = (ListView) findViewById(R.id.bd_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PayItemClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.bottom_pay_dialog_layout;
    }


    public interface PaySelectListener {
        public void onPaySelected(String title, int type, boolean enable);
    }

    public static int getPayTips(int type) {
        // TYPE_JD and any unmatched code share this default.
        int payTipsId = R.string.jd_pay_tips;
        switch (type) {
            case TYPE_WECHAT:
                payTipsId = R.string.wechat_pay_tips;
                break;
            case TYPE_ALIPAY:
                payTipsId = R.string.ali_pay_tips;
                break;
            case TYPE_DELIVERY:
                payTipsId = R.string.arrive_pay_tips;
                break;
            default:
                break;
        }

        return payTipsId;
    }
}
