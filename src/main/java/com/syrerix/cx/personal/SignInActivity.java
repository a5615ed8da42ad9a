/*
 * Runs the daily sign-in screen: points total, consecutive days, a month calendar, a reminder
 * switch and share and rules actions. onCreate binds views, fills remote-configured texts and
 * starts the activities and point-detail requests. Their callbacks write the package-visible
 * fields and call back into the final helpers here to set up the header and switch, show counts,
 * sign in and play animations. The icon animations run as a chain through listener classes:
 * playFlyAnimation, then hideBehindIcon or startScoreAnimation, then playSignSuccessAnimation.
 * onDestroy cancels any animation still running.
 */
package com.syrerix.cx.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.bean.SignInfo;
import com.syrerix.cx.account.LoginHelper;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.DateUtils;
import com.syrerix.cx.utils.DateUtils2;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.RemoteStringCache;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.widget.CalendarGridView;
import com.syrerix.cx.widget.HeadLayout;
import com.syrerix.cx.widget.ThrottledClickListener;
import com.syrerix.cx.widget.switchbutton.SwitchButton;

public class SignInActivity extends AnalyseActivity {

    private TextView signDayView;
    HeadLayout headLayout;
    SwitchButton remindSwitch;
    ImageView scoreIcon;
    ImageView behindIcon;
    SimpleDraweeView headView;
    TextView scoreView;
    CalendarGridView calendarView;

    /**
     * Tapping share is throttled, and 151 is passed to the listener unchanged.
     */
    ThrottledClickListener shareListener = new SignInShareClickListener(this, 151);
    /**
     * One instance serves both the points-rules row and the exchange link.
     */
    ThrottledClickListener rulesListener = new SignInTopClickListener(this);


    /**
     * Filled by the request callbacks; showContinuousDays only draws a value above zero.
     */
    int continuousDays;
    int pointCount;
    int extraScore;
    String pointShopUrl, shareDesc, shareImage;

    String channelId;
    String descText;
    String ruleText;
    /**
     * Today's date from DateUtils2.formatDate, taken once in onCreate; it is not updated if the
     * screen stays open past midnight.
     */
    String todayDate;

    /**
     * The activity is started only when requireLogin returns true.
     */
    public static void start(Context context) {
        if (LoginHelper.requireLogin(context, null, AnalyticsPage.SignInActivity)) {
            context.startActivity(new Intent(context, SignInActivity.class));
        }
    }

    private void loadActivities() {
        // The channel id comes from remote config, falling back to "27". The query asks for page 0
        // with up to 100 activities. appendQueryParameter encodes each value.
        String cid = RemoteStringCache.getStringOr("me_sign_id", "27");
        Uri.Builder builder = Uri.parse(AppSession.getServerHost() + "/activity/actList").buildUpon();
        builder.appendQueryParameter("channel", cid);
        builder.appendQueryParameter("pagenum", "0");
        builder.appendQueryParameter("pagesize", "100");
        Uri uri = builder.build();

        ApiRequest request = new ApiRequest(this, uri.toString());
        NetworkClient.sendRequest(request, new SignInShareCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signin);

        signDayView = (TextView) findViewById(R.id.tv_sign_day);
        headLayout = (HeadLayout) findViewById(R.id.head_layout);
        behindIcon = (ImageView) findViewById(R.id.iv_behind);
        scoreIcon = (ImageView) findViewById(R.id.iv_score_num);
        remindSwitch = (SwitchButton) findViewById(R.id.st_notify);

        //默认值
        String defaultDesc = getString(R.string.sign_in_description);
        String defaultRule = "";

        // The remote texts override the defaults: the description falls back to a string resource,
        // and the rule text to an empty string.
        String desc = RemoteStringCache.getStringOr("me_sign_rules2", defaultDesc);
        String rule = RemoteStringCache.getStringOr("me_sign_rules3", defaultRule);

        headView = (SimpleDraweeView) findViewById(R.id.iv_head);
        TextView descView = (TextView) findViewById(R.id.tv_des);
        descView.setText(desc);
        findViewById(R.id.ll_points_rules).setOnClickListener(rulesListener);
        TextView ruleView = (TextView) findViewById(R.id.tv_rules);
        ruleView.setText(rule);
        scoreView = (TextView) findViewById(R.id.tv_score);
        calendarView = (CalendarGridView) findView(this, R.id.gv_calendar);
        long now = System.currentTimeMillis();
        todayDate = DateUtils2.formatDate(now);
        // The month label is drawn before any request goes out. The activities and point-detail
        // requests are then sent together, and their callbacks may arrive in either order.
        showMonth();
        loadActivities();
        loadPointDetail();

        findViewById(R.id.tv_sigin_exchange).setOnClickListener(rulesListener);
    }

    private void showMonth() {
        int month = DateUtils.getMonth();
        TextView monthView = (TextView) findView(this, R.id.tv_cns_month);
        monthView.setText(month + "月");
    }

    final void startScoreAnimation() {
        final int[] firstLocation = new int[2];
        final int[] secondLocation = new int[2];

        scoreIcon.post(new SignInOffsetRunnable(this, firstLocation, secondLocation));
    }

    private void loadPointDetail() {
        // Limits the detail query to the current calendar month, from its first day to its last.
        String start = DateUtils2.getFirstDayOfMonth();
        String end = DateUtils2.getLastDayOfMonth();
        ApiRequest request = new ApiRequest(this, AppSession.getServerHost() + "/userpoint/getdetailinfo?" + "starttime=" + start + "&endtime=" + end);
        NetworkClient.sendRequest(request, new SignInInfoCallback(this));
    }

    void showTotalPoint(SignInfo data) {
        String firstStr = "我的积分";

        int firstLen = firstStr.length();
        String secondStr = firstStr + data.getTotalPoint() + "分";

        SpannableString spannableString = new SpannableString(secondStr);
        // The colour span covers only the digits after the label prefix. For example, with a total
        // of 120 the prefix is 4 characters long, so the span runs from 4 to 7.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.OE)), firstLen, firstLen + String.valueOf(data.getTotalPoint()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreView.setText(spannableString);
    }

    final void changeRemind(boolean isChecked) {
        // A checked switch sends state=0 and an unchecked switch sends state=1.
        String url = AppSession.getServerHost() + "/userpoint/changeremind?" + "state=" + (isChecked ? 0 : 1);
        ApiRequest request = new ApiRequest(this, url);
        NetworkClient.sendRequest(request, new SignInStringCallback(this));
    }

    final void setupRemindSwitch() {
        remindSwitch.setOnCheckedChangeListener(new SignInCheckedChangeListener(this));
    }

    final void setupHeader() {
        // Re-enables the right header view and turns it into a share button: text cleared, share
        // icon set, throttled share listener attached.
        headLayout.getRightView().setEnabled(true);
        headLayout.setRightText("");
        headLayout.setRightIcon(R.drawable.common_titlebar_share);
        headLayout.setRightClickListener(shareListener);
    }

    final void showContinuousDays() {
        // With zero or fewer days, the label keeps its previous text.
        if (continuousDays > 0) {
            String display = FormatUtils.format("已连续签到%d天", continuousDays);
            String key = String.valueOf(continuousDays);
            // The prefix has no digits, so indexOf finds the count itself. For example, 7 days
            // gives "已连续签到7天", key "7", startPos 5, and a highlight from 5 to 6.
            int startPos = display.indexOf(key);

            SpannableString spannableString = new SpannableString(display);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FEDA50")), startPos, startPos + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            signDayView.setText(spannableString);
        }
    }

    final void sign() {
        ApiRequest request = new ApiRequest(this, AppSession.getServerHost() + "/userpoint/sign");
        NetworkClient.sendRequest(request, new SignInRequestCallback(this));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any animation still running on either icon, so no listener in the chain fires
        // after the screen is gone.
        if (scoreIcon.getAnimation() != null) {
            scoreIcon.getAnimation().cancel();
        }
        if (behindIcon.getAnimation() != null) {
            behindIcon.getAnimation().cancel();
        }
    }

    /**
     * Both icons share one 500 ms set that lifts them 60 px upward while fading them in.
     * setFillAfter keeps them at -60, which is where playSignSuccessAnimation's vertical move
     * starts. pointCount and i are passed through to the end listener.
     */
    void playFlyAnimation(final int pointCount, final int i) {
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -60);
        anim.setInterpolator(new DecelerateInterpolator());

        AlphaAnimation alphaShowAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaShowAnimation.setInterpolator(new AccelerateInterpolator());

        AnimationSet moveSet = new AnimationSet(false);
        moveSet.setFillAfter(true);
        moveSet.addAnimation(anim);
        moveSet.addAnimation(alphaShowAnimation);
        moveSet.setDuration(500);
        scoreIcon.startAnimation(moveSet);
        behindIcon.setVisibility(View.VISIBLE);
        scoreIcon.setVisibility(View.VISIBLE);
        behindIcon.startAnimation(moveSet);
        moveSet.setAnimationListener(new SignInMoveAnimationListener(this, pointCount, i));
    }

    /**
     * Fades the backing icon out over 200 ms; SignInHideAnimationListener takes over once it ends.
     */
    final void hideBehindIcon() {
        AlphaAnimation alphaHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaHideAnimation.setInterpolator(new AccelerateInterpolator());
        alphaHideAnimation.setDuration(200);
        alphaHideAnimation.setAnimationListener(new SignInHideAnimationListener(this));
        behindIcon.startAnimation(alphaHideAnimation);
    }

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.SignInActivity;
    }

    /**
     * The score icon moves right by leftOffset and from -60 down to 1.4 times topOffset, shrinks
     * to 70% around a pivot at pixel (1, 1), and fades out after a 50 ms delay, all within the
     * set's 500 ms. For example, a topOffset of 100 ends the drop at 140 px.
     */
    final void playSignSuccessAnimation(int leftOffset, int topOffset) {
        TranslateAnimation alphaLeftAnimation = new TranslateAnimation(0, leftOffset, 0, 0);
        alphaLeftAnimation.setInterpolator(new AccelerateInterpolator());

        TranslateAnimation alphaTopAnimation = new TranslateAnimation(0, 0, -60, topOffset * 1.4F);
        alphaTopAnimation.setInterpolator(new DecelerateInterpolator());
        ScaleAnimation alphaScaleAnimation = new ScaleAnimation(1.0f, 0.7F, 1.0f, 0.7F, 1.0f, 1.0f);

        AlphaAnimation alphaHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaHideAnimation.setInterpolator(new AccelerateInterpolator());
        alphaHideAnimation.setStartOffset(50);

        AnimationSet moveSet = new AnimationSet(false);
        moveSet.setFillAfter(true);
        moveSet.addAnimation(alphaTopAnimation);
        moveSet.addAnimation(alphaLeftAnimation);
        moveSet.addAnimation(alphaScaleAnimation);
        moveSet.addAnimation(alphaHideAnimation);
        moveSet.setDuration(500);
        scoreIcon.startAnimation(moveSet);
        moveSet.setAnimationListener(new SignInAnimationEndListener(this));
    }

    final void showRemindDialog() {
        // Skips the dialog when the activity is finishing, because showing a dialog on a closing
        // window fails.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("是否开启签到提醒");
            builder.setMessage("美识酱会每天准时提醒你签到哦～");
            builder.setPositiveButton("好的", new SignInCheckOnListener(this));
            builder.setNegativeButton("不用", new SignInCheckOffListener(this));
            builder.show();
            // The shown flag is set only after the dialog has actually been displayed.
            AppSession.markSignDialogShown();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Point details are reloaded only when request code 99 comes back with RESULT_OK.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            loadPointDetail();
        }
    }
}
