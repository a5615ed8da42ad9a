/*
 * Builds a title bar from head_layout with a left button, a center title and a right button. It is
 * configured once from XML attributes in parseAttributes and then adjusted through public setters.
 * The left button either finishes the host Activity or opens search for the stored category id,
 * depending on leftSearch, and refreshLeftView keeps its icon and label in step with that flag.
 * Cart mode inflates a stub with an icon and a count badge that setCartCountAnimated updates,
 * while setTransitionAnim cross-fades the bar between a transparent and an opaque look. The
 * context must be an Activity, since it is cast and used for finish, styles and system services.
 */
package com.syrerix.cx.widget;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.main.SearchActivity;
import com.syrerix.cx.utils.ui.DensityUtils;

/**
 * 自定义HeadLayout -- 包括左边Button 中间TextView 右边Button
 */
public class HeadLayout extends RelativeLayout {

    /**
     * Host Activity cast from the constructor's context; used for finishing, styled attributes,
     * colors and the vibrator service.
     */
    Activity activity;
    private TextView leftText;
    private TextView rightText;
    private ImageView rightIcon;
    private TextView centerText;
    /**
     * Count badge inside the cart stub; it stays null unless inflateShopCart has run, which is why
     * setCartCountAnimated checks it first.
     */
    private TextView cartCountText;
    private View divider;

    /**
     * Left-button label read from attribute index 1; refreshLeftView shows it only while
     * leftSearch is false.
     */
    private String title;
    private int defaultLeftIcon;//默认值是返回图标
    /**
     * Set only when the context is an AnalyseActivity; the leave button reports its event through
     * it only when it is non-null.
     */
    AnalyseActivity analyseActivity;
    /**
     * Category passed to SearchActivity when the left button works as search; it is set through
     * setCategoryId and is zero until then.
     */
    private long categoryId;
    boolean leftSearch;
    /**
     * Fetched lazily on the first animated count change and reused after that.
     */
    private Vibrator vibrator;

    public HeadLayout(Context context) {
        this(context, null);
    }

    public HeadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor preview the context need not be an Activity, so the cast, the
        // inflation and the attribute parsing are skipped there.
        if (!isInEditMode()) {
            activity = (Activity) context;
            // Inflating with this as the root attaches head_layout's views as children of the bar,
            // so the findViewById calls below can find them.
            LayoutInflater.from(context).inflate(R.layout.head_layout, this);
            // The divider is looked up before parsing because parseAttributes may hide it.
            divider = findViewById(R.id.divider);
            parseAttributes(attrs);
            if (context instanceof AnalyseActivity) {
                analyseActivity = (AnalyseActivity) context;
            }
        }
    }

    private void parseAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // 下标为 R.styleable.HeadLayout 中属性的位置
            TypedArray encryptTray = activity.obtainStyledAttributes(attrs, R.styleable.HeadLayout);
            // Index 1 is the left title; index 8 supplies the left icon, defaulting to the back
            // arrow, and index 9 the background, defaulting to activity_bg.
            title = encryptTray.getString(1);
            defaultLeftIcon = encryptTray.getResourceId(8,
                    R.drawable.common_titlebar_back);
            setBackgroundResource(encryptTray.getResourceId(9,
                    R.color.activity_bg));
            //是否是个购物车
            boolean isCart = encryptTray.getBoolean(6, false);

            String centerTitle = encryptTray.getString(2);
            //是否是显示定位title
            boolean isLocationTitle = encryptTray.getBoolean(4,
                    false);
            //定位右边是左搜索
            leftSearch = encryptTray.getBoolean(5, false);
            //隐藏左边
            boolean hideLeft = encryptTray.getBoolean(7, false);

            // The divider defaults to visible, so only an explicit false changes it, and that
            // leaves it INVISIBLE rather than GONE.
            boolean isVisibleDivider = encryptTray.getBoolean(10, true);

            if (!isVisibleDivider) setDividerVisible(isVisibleDivider);

            // A normal bar binds the right TextView and its optional text from index 3; a cart bar
            // inflates the cart stub instead and leaves rightText unassigned.
            if (!isCart) {
                String rightTitle = encryptTray.getString(3);
                rightText = (TextView) findViewById(R.id.tv_right);
                if (!TextUtils.isEmpty(rightTitle)) {
                    rightText.setText(rightTitle);
                }
            } else {
                inflateShopCart();
            }

            centerText = (TextView) findViewById(R.id.tv_center);
            // The location style writes to cartCountText, which is assigned only in
            // inflateShopCart, so this flag is used together with the cart flag; the badge gets a
            // white circle with GY1 text.
            if (isLocationTitle) {
                showUnknownLocation();
                cartCountText.setBackgroundResource(R.drawable.bg_circle_white);
                cartCountText.setTextColor(ContextCompat.getColor(activity, R.color.GY1));
            }
            // A center title from index 2 is applied after the location style, so it replaces the
            // 未知 label.
            if (!TextUtils.isEmpty(centerTitle)) {
                centerText.setText(centerTitle);
            }

            leftText = (TextView) findViewById(R.id.tv_left);
            if (hideLeft) {
                leftText.setVisibility(GONE);
            } else {
                // The listener reads leftSearch and categoryId at click time, so later calls to
                // setLeftSearch and setCategoryId change what a click does.
                leftText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (leftSearch) {
                            SearchActivity.start(activity, null, categoryId);
                        } else {
                            activity.finish();
                        }
                    }
                });
            }
            // Runs after leftText is bound because refreshLeftView writes to it; the TypedArray is
            // recycled last, once every index has been read.
            refreshLeftView();
            encryptTray.recycle();
        }
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setLeftSearch(boolean leftSearch) {
        this.leftSearch = leftSearch;
        // Refreshing first swaps the icon between the search icon and the default icon; the button
        // is then shown only in search mode, so passing false hides it.
        refreshLeftView();
        leftText.setVisibility(leftSearch ? VISIBLE : GONE);
    }

    public void setDividerVisible(boolean isVisibility) {
        // INVISIBLE keeps the divider's space in the layout, so hiding it does not shift the
        // content below.
        divider.setVisibility(isVisibility ? VISIBLE : INVISIBLE);
    }

    private void refreshLeftView() {
        // In search mode the label is empty, and because empty labels are skipped, the text
        // already on the button stays as it was.
        String leftTitle = leftSearch ? "" : title;
        int leftIcon = leftSearch ? R.drawable.transition_search_icon : defaultLeftIcon;

        if (!TextUtils.isEmpty(leftTitle)) leftText.setText(leftTitle);
        setLeftIcon(leftIcon);
    }

    /***
     *  填充购物车模式
     */
    public void inflateShopCart() {
        ViewStub stub = (ViewStub) findViewById(R.id.shopStub);
        // ViewStub.inflate replaces the stub with its layout, and the cart views can only be found
        // after this call.
        stub.inflate();
        rightIcon = (ImageView) findViewById(R.id.right_icon);
        View cartLayout = findViewById(R.id.layout_shop_cart);
        cartCountText = (TextView) findViewById(R.id.tv_shopcart_num);

        cartLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                com.syrerix.cx.shopcart.ShopcartManager.openShopcart(activity);
            }
        });
    }

    /****
     * 购物车模式
     */
    public void setCartIcon() {
        // Does nothing until inflateShopCart has created rightIcon.
        if (rightIcon != null) {
            rightIcon.setImageResource(R.drawable.transition_cart_icon);
        }
    }

    public void setCartCount(int count) {
        // Same as the animated variant with animation off, so there is no vibration and no
        // animation.
        setCartCountAnimated(count, false);
    }

    /***
     * 设置购物车数量，animated为true时震动并播放动画
     */
    public void setCartCountAnimated(int count, boolean animated) {
        if (cartCountText != null) {
            // A count of zero or below hides the badge; above 99 the text is capped, so 150 shows
            // 99+ while 42 shows 42.
            if (count > 0) {
                cartCountText.setVisibility(VISIBLE);
                String showCount = count > 99 ? "99+" : (count + "");
                cartCountText.setText(showCount);

                //执行动画
                if (animated) {
                    if (vibrator == null) {
                        vibrator = (Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE);
                    }
                    // Cancelling first stops any vibration still running from an earlier change
                    // before the new 50 ms pulse.
                    vibrator.cancel();
                    vibrator.vibrate(50);

                    //增加数量
                    if (cartCountText.getVisibility() == View.VISIBLE) {

                        // Keyframes scale the badge from 1 up to 1.5 at the midpoint and back to
                        // 1; with 500 ms and one repeat the pulse plays twice, 1000 ms in all.
                        PropertyValuesHolder x = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                                Keyframe.ofFloat(0f, 1f),
                                Keyframe.ofFloat(0.25f, 1.25f),
                                Keyframe.ofFloat(0.5f, 1.5f),
                                Keyframe.ofFloat(0.75f, 1.25f),
                                Keyframe.ofFloat(1f, 1f));
                        PropertyValuesHolder y = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                                Keyframe.ofFloat(0f, 1f),
                                Keyframe.ofFloat(0.25f, 1.25f),
                                Keyframe.ofFloat(0.5f, 1.5f),
                                Keyframe.ofFloat(0.75f, 1.25f),
                                Keyframe.ofFloat(1f, 1f));
                        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(cartCountText, x, y);
                        scaleAnimator.setDuration(500);
                        scaleAnimator.setRepeatCount(1);
                        scaleAnimator.start();
                    }

                    //添加弹跳动画
                    if (rightIcon.getVisibility() == VISIBLE) {
                        // The icon swings to 45, -45, 45 and -45 degrees at each fifth of the 1000
                        // ms run and ends at 0, so it is left upright.
                        PropertyValuesHolder o = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                                Keyframe.ofFloat(0f, 0f),
                                Keyframe.ofFloat(0.2f, 45f),
                                Keyframe.ofFloat(0.4f, -45f),
                                Keyframe.ofFloat(0.6f, 45f),
                                Keyframe.ofFloat(0.8f, -45f),
                                Keyframe.ofFloat(1f, 0f));
                        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(rightIcon, o);
                        objectAnimator.setDuration(1000);
                        objectAnimator.start();
                    }
                }
            } else {
                cartCountText.setVisibility(GONE);
            }
        }
    }

    public void setCenterClickListener(OnClickListener onClickListener) {
        centerText.setOnClickListener(onClickListener);
    }

    public void setCenterText(String centerText) {
        this.centerText.setText(centerText);
    }

    public void setCenterTextColor(int colorId) {
        this.centerText.setTextColor(ContextCompat.getColor(activity, colorId));
    }

    /**
     * Applies the location look to the center text: the 未知 label in white at 15sp with the
     * location arrow on the right, 3dp from the text.
     */
    public void showUnknownLocation() {
        setCenterLabel("未知");
        setCenterTextColor(R.color.white);
        centerText.setTextSize(15);
        centerText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 3));
        centerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_titlebar_location_arrow, 0);
    }

    public void setCenterLabel(String centerLabel) {
        this.centerText.setText(centerLabel);
    }

    public void setCenterAction(String centerName, OnClickListener mListener) {
        this.centerText.setText(centerName);
        this.centerText.setOnClickListener(mListener);

    }

    public void setRightText(String rightText) {
        // Making the view visible on each set undoes an earlier hideRight.
        if (this.rightText.getVisibility() == GONE) this.rightText.setVisibility(VISIBLE);
        this.rightText.setText(rightText);
    }

    public void setRightClickListener(OnClickListener mListener) {
        this.rightText.setOnClickListener(mListener);
    }

    /***
     * 设置右边按钮Icon
     */
    public void setRightIcon(int rightIconId) {
        // The icon goes in the left compound slot of the right TextView, not in rightIcon, and the
        // other compound slots are cleared.
        this.rightText.setCompoundDrawablesWithIntrinsicBounds(rightIconId, 0, 0, 0);
    }

    /***
     * 设置左边按钮
     */
    public void setLeftIcon(int res) {
        // Passing 0 removes the left icon; the other compound slots are cleared as well.
        leftText.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    /**
     * Non-null once the leave stub has been inflated, so repeated initLeaveButton calls don't
     * inflate it a second time.
     */
    ViewStub inflateStub;
    /***
     * 设置离开按钮
     */
    public void initLeaveButton() {
        if (inflateStub == null) {
            inflateStub = (ViewStub) findViewById(R.id.vs_leave);
            inflateStub.inflate();
        }
        // The listener is set again on each call; a click reports event 103 with the room id when
        // the host is an AnalyseActivity, then finishes the Activity.
        findViewById(R.id.btn_leave).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (analyseActivity != null) {
                    analyseActivity.reportEvent(new AnalyseActivity.EventParams(103)
                            .put("consultRoomID", analyseActivity.roomId));
                }
                activity.finish();
            }
        });
    }

    /**
     * 设置左边按钮的图标、文字和点击事件
     */
    public void setLeftAction(int res, String visibility, OnClickListener finishAction) {
        // The second argument becomes the label text, and the new listener replaces the one set in
        // parseAttributes, including its search or finish behaviour.
        this.leftText.setText(visibility);
        this.leftText.setOnClickListener(finishAction);
        this.leftText.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    /**
     * 获取左边组件
     */
    public TextView getLeftText() {
        return leftText;
    }

    /***
     * 隐藏右边按钮
     */
    public void hideRight() {
        rightText.setVisibility(View.GONE);
    }

    /***
     * 显示右边按钮
     */
    public void showRight() {
        rightText.setVisibility(View.VISIBLE);
    }

    public void setLeftVisible(boolean visible) {
        leftText.setVisibility(visible ? VISIBLE : GONE);
    }

    /***
     * 设置左边的点击事件
     */
    public void setLeftClickListener(OnClickListener mListener) {
        leftText.setOnClickListener(mListener);
    }

    /***
     * 右边按钮
     */
    public View getRightView() {
        return this.rightText;
    }



    /***
     * 渐变动画
     *
     * @param transparent false -->背景颜色变为activity_bg
     */
    public void setTransitionAnim(boolean transparent) {
        // Alpha is reset to fully opaque so the bar is visible whatever fade it had before.
        setAlpha(1f);

        // Both casts require the left compound drawable and the cart icon's drawable to be
        // TransitionDrawables, and rightIcon exists only after inflateShopCart.
        TransitionDrawable leftDrawable = (TransitionDrawable) leftText.getCompoundDrawables()[0];
        TransitionDrawable rightDrawable = (TransitionDrawable) rightIcon.getDrawable();

        // reverseTransition returns to the first layer and startTransition moves to the second,
        // each over 200 ms, with cross-fade on so the outgoing layer fades out while the other
        // fades in.
        if (transparent) {
            setBackgroundColor(Color.TRANSPARENT);

            if (leftDrawable != null) {
                leftDrawable.setCrossFadeEnabled(true);
                leftDrawable.reverseTransition(200);
            }

            if (rightDrawable != null) {
                rightDrawable.setCrossFadeEnabled(true);
                rightDrawable.reverseTransition(200);
            }

            setCenterTextColor(R.color.white);
            centerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_titlebar_location_arrow, 0);

            // Transparent mode gives the badge a white circle with GY1 text, the same style
            // parseAttributes uses for the location title.
            cartCountText.setBackgroundResource(R.drawable.bg_circle_white);
            cartCountText.setTextColor(ContextCompat.getColor(activity, R.color.GY1));
        } else {
            // Opaque mode inverts the badge to a GY1 circle with white text on the activity_bg
            // background, then sets a black title with the detail arrow.
            cartCountText.setBackgroundResource(R.drawable.bg_circle_gy1);
            cartCountText.setTextColor(ContextCompat.getColor(activity, R.color.white));
            setBackgroundColor(ContextCompat.getColor(activity, R.color.activity_bg));

            if (leftDrawable != null) {
                leftDrawable.setCrossFadeEnabled(true);
                leftDrawable.startTransition(200);
            }

            if (rightDrawable != null) {
                rightDrawable.setCrossFadeEnabled(true);
                rightDrawable.startTransition(200);
            }
            setCenterTextColor(R.color.black);
            centerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_info_more, 0);

        }
    }
}
