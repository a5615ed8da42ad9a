/*
 * Shows a bottom sheet of contact options built in code. onCreate hides the base header and adds
 * two icon-and-label items; a click on either icon goes to FeedbackItemClickListener with that
 * item's index. A cancel button dismisses the sheet. Index 1 routes to startOnlineService and
 * index 2 to showCallDialog, which opens a confirmation AlertDialog whose dial button is handled
 * by CallClickListener. The static helpers take a Context, so they can run without a dialog
 * instance.
 */
package com.syrerix.cx.widget.bottomdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.account.LoginHelper;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.huanxin.HXLoginActivity;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.ClipboardUtils;
import com.syrerix.cx.utils.ui.ToastUtils;

public class BottomFeedbackDialog extends BaseBottomDialog {

    public BottomFeedbackDialog(Context context) {
        super(context, R.style.Bottom_Dialog);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout itemLayout = (LinearLayout) findViewById(R.id.ll_item);
        View header = findViewById(R.id.bottom_dialog_header);
        header.setVisibility(View.GONE);

        // Weight 1 on both items splits the row's spare width evenly; one params object is shared
        // by both addView calls.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        itemLayout.addView(createFeedbackItem(R.drawable.drawer_feedback_online, 1, "在线客服"),params);
        itemLayout.addView(createFeedbackItem(R.drawable.drawer_feedback_phone, 2, "电话客服"),params);

        findViewById(R.id.btn_cancle).setOnClickListener(new DismissClickListener(this));
    }

    private LinearLayout createFeedbackItem(int icon, int index, String title) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(icon);
        // Only the icon gets a click listener; taps on the label text do nothing.
        imageView.setOnClickListener(new FeedbackItemClickListener(this, index));
        item.addView(imageView);

        TextView desc = new TextView(getContext());
        desc.setText(title);
        desc.setGravity(Gravity.CENTER);
        desc.setTextColor(getContext().getResources().getColor(R.color.GY2));
        desc.setTextSize(12);
        item.addView(desc);


        return item;
    }

    public static void startOnlineService(Context context) {
        // Without a session, the user is sent to login instead of the service screen.
        if (!AppSession.isLoggedIn()) {
            LoginHelper.startLogin(context);
        } else {
            context.startActivity(new Intent(context, HXLoginActivity.class));
        }
    }

    /**
     * Copies a fixed account name to the clipboard, tells the user with a long toast and reports
     * analytics event 141; copyOfficialAccount follows the same steps with event 140.
     */
    public static void copyQqAccount(Context context) {
        ClipboardUtils.copy("示例坊",context);
        ToastUtils.showLongToast("公众号示例坊已经复制到粘贴板，请打开QQ添加公众号");
        AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(141));
    }

    public static void copyOfficialAccount(Context context) {
        ClipboardUtils.copy("demoaccount",context);
        ToastUtils.showLongToast("公众号demoaccount已经复制到粘贴板，请打开微信添加公众号");
        AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(140));
    }

    /**
     * Package-private for FeedbackItemClickListener. The alert is its own window, so it stays up
     * after the caller dismisses this sheet.
     */
    final void showCallDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("接听时间：9:00-21:00。您也可以在意见反馈中留言，我们将在24小时内回复您。");
        builder.setTitle("欢迎您致电示例");
        builder.setPositiveButton("拨打", new CallClickListener(this));
        builder.setNegativeButton("取消", new CancelClickListener(this));
        builder.create().show();
        AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(142));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_custom_bottom;
    }
}
