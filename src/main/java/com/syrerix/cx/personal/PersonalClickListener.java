package com.syrerix.cx.personal;

import android.content.Intent;
import android.view.View;

import com.syrerix.cx.R;
import com.syrerix.cx.about.SettingActivity;
import com.syrerix.cx.account.LoginHelper;
import com.syrerix.cx.account.usrinfo.UserInfoActivity;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.collection.CollectionActivity;
import com.syrerix.cx.comment.CommentHistoryActivity;
import com.syrerix.cx.coupon.CouponActivity;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.order.OrderHistoryActivity;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.widget.ThrottledClickListener;

/**
 * Routes clicks on the personal page to their target screens. The interval is handed to
 * ThrottledClickListener.
 */
class PersonalClickListener extends ThrottledClickListener {

    final PersonalFragment fragment;

    PersonalClickListener(PersonalFragment _fragment, int interval) {
        super(interval);
        this.fragment = _fragment;
    }

    /**
     * Every branch assigns exclude, and it is recorded as the "dest" parameter. Ids not listed
     * here are recorded as "ERROR".
     */
    @Override
    public void onViewClick(View v) {
        String exclude;
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_personal_avatar:
            case R.id.tv_personal_name:
                // The avatar and the name share this branch. Logged-in users open their profile,
                // and everyone else is sent to login.
                if (AppSession.isLoggedIn()) {
                    exclude = "个人资料";
                    UserInfoActivity.start(this.fragment.getActivity());
                } else {
                    exclude = "登录";
                    LoginHelper.startLogin(this.fragment.getActivity());
                }
                break;
            case R.id.tv_personal_coupon:
                exclude = "优惠券";
                CouponActivity.startCouponActivity(this.fragment.getActivity(), 0);
                break;
            case R.id.tv_signIn:
                exclude = "签到";
                SignInActivity.start(this.fragment.getActivity());
                // Sign-in also reports an analytics event in addition to opening the screen.
                AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(136));
                break;
            case R.id.rl_orders:
                exclude = "我的订单";
                OrderHistoryActivity.start(this.fragment.getContext(), 0);
                break;
            case R.id.me_empty_order:
                exclude = "空订单提示";
                // On the empty-order hint, logged-in users go to the main screen and others go to
                // order history.
                if (AppSession.isLoggedIn()) {
                    MainActivity.start(fragment.getContext(), 0);
                } else {
                    OrderHistoryActivity.start(fragment.getContext(), 0);
                }
                break;
            case R.id.rl_collection:
                exclude = "收藏";
                CollectionActivity.launch(this.fragment.getActivity(), 0);
                break;
            case R.id.me_empty_collection:
                if (AppSession.isLoggedIn()) {
                    MainActivity.start(fragment.getContext(), 0);
                } else {
                    CollectionActivity.launch(this.fragment.getActivity(), 0);
                }
                exclude = "空收藏提示";
                break;
            case R.id.rl_comments:
                exclude = "评价";
                CommentHistoryActivity.start(this.fragment.getActivity(), 0);
                break;
            case R.id.me_empty_comment:
                CommentHistoryActivity.start(fragment.getContext(), 0);
                exclude = "空评论提示";
                break;
            case R.id.tv_left:
                exclude = "设置";
                // Only settings builds an Intent. It is started below, after the destination is
                // recorded.
                intent = new Intent(this.fragment.getActivity(), SettingActivity.class);
                break;
            default:
                exclude = "ERROR";
        }
        // This runs for every click, unknown ids included, and before any Intent is started.
        addParam("dest",exclude);
        if (intent != null) {
            this.fragment.startActivity(intent);
        }
    }
}
