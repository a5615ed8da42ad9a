/*
 * Drives the home page header: a looping banner pager with a page indicator, and a topic strip of
 * up to two activities whose products fill a horizontal list. setHeadInfo feeds both parts.
 * bindActivities always starts on the first activity, and clicks on the second title toggle
 * selectedIndex, which getSelectedActivity uses to pick the products shown and the activity that
 * openSubject opens. The banner adapter is built from the first non-empty list and only refreshed
 * afterwards, and once banners page past the first item the layout given through
 * setScrollableLayout is needed.
 */
package com.syrerix.cx.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.adapter.BannerAdapter;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.bean.ActivityInfo;
import com.syrerix.cx.bean.HomeHeadInfo;
import com.syrerix.cx.main.ActionRouter;
import com.syrerix.cx.price.PriceFormatter;
import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.utils.JLog;
import com.syrerix.cx.utils.ListUtils;
import com.syrerix.cx.viewpagerindicator.CirclePageIndicator;
import com.syrerix.cx.widget.banner.InfiniteViewPager;
import com.syrerix.cx.widget.recyclerview.BaseRecyclerAdapter;
import com.syrerix.cx.widget.recyclerview.BaseViewHolder;
import com.syrerix.cx.widget.scrollablelayout.ScrollableLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 首页功能模块
 */
public class HomeHeaderLayout extends RelativeLayout {

    InfiniteViewPager bannerPager;
    private CirclePageIndicator indicator;
    HorizontalRecyclerView subjectList;
    /**
     * Shows the products of the selected activity, followed by a "more" footer item.
     */
    BaseRecyclerAdapter<HomeHeadInfo.HeadProduct> productAdapter;
    BannerAdapter bannerAdapter;
    private TextView subjectText;
    private TextView timeText;
    private TextView secondSubjectText;
    private TextView secondTimeText;

    private LinearLayoutManager layoutManager;
    /**
     * The title view currently marked selected; it is swapped on each toggle so only one title
     * shows as selected.
     */
    View currentSubjectView;
    ActivityInfo currentActivity;
    ActivityInfo secondActivity;
    /**
     * 0 selects currentActivity and 1 selects secondActivity, as resolved in getSelectedActivity.
     */
    int selectedIndex;

    private ScrollableLayout scrollableLayout;
    private Activity activity;

    public HomeHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity; it is cast here and used for routing, inflating and the
        // layout manager.
        activity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.home_head_layout, this);
    }

    public void setScrollableLayout(ScrollableLayout scrollableLayout) {
        this.scrollableLayout = scrollableLayout;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up only after inflation finishes, so every view field stays null until
        // then.
        initViews();
    }

    private void initViews() {
        bannerPager = (InfiniteViewPager) findViewById(R.id.banner_view_pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        subjectText = (TextView) findViewById(R.id.tv_subject);
        // The first title starts as the selected view so that bindActivities can clear it on the
        // very first bind.
        currentSubjectView = subjectText;

        secondSubjectText = (TextView) findViewById(R.id.tv_second_subject);
        subjectList = (HorizontalRecyclerView) findViewById(R.id.rv_subject);
        subjectList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        subjectList.setLayoutManager(layoutManager);
        findViewById(R.id.btn_go_subject).setOnClickListener(subjectClickListener);

        timeText = (TextView) findViewById(R.id.tv_subject_time);
        secondTimeText = (TextView) findViewById(R.id.tv_sec_subject_time);
        productAdapter = new BaseRecyclerAdapter<HomeHeadInfo.HeadProduct>(activity, R.layout.subject_list_item, null) {
            @Override
            protected void convert(BaseViewHolder holder, HomeHeadInfo.HeadProduct item) {
                // Each product shows a thumbnail built from the THUMB_180 prefix plus the item's
                // image path, its price, and the original price struck through.
                holder.setImageUri(R.id.iv_image, ImageUrls.THUMB_180 + item.image);
                holder.setText2(R.id.tv_price, "￥" + PriceFormatter.formatPrice(item.price));
                TextView countTextView = holder.getView(R.id.tv_count);
                // OR-ing in the strike-through flag keeps the paint's existing flags.
                countTextView.getPaint().setFlags(countTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                countTextView.setText("￥" + PriceFormatter.formatPrice(item.orgPrice));
            }
        };
        // The footer uses the same click handler as the button; that handler sends any id it
        // doesn't match to openSubject.
        View footerItem = LayoutInflater.from(activity).inflate(R.layout.subject_item_more, null);
        productAdapter.addFooterView(footerItem);
        productAdapter.setMaxItemCount(10);
        footerItem.setOnClickListener(subjectClickListener);
        subjectList.setAdapter(productAdapter);
    }

    /***
     * 设置首页头
     */
    public void setHeadInfo(HomeHeadInfo headInfo) {
        // A null head hides only the topic section; the banner keeps whatever it showed before.
        if (headInfo == null) {
            findViewById(R.id.rl_subject).setVisibility(GONE);
        } else {
            bindBanner(headInfo.getBanner());
            bindActivities(headInfo.getActivities());
        }
    }

    /**
     * Hour of day without padding: a start at 09:30 gives 9, so the label reads 9点开始. One
     * formatter is shared by every instance.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("H", Locale.CHINA);

    private void bindActivityTime(ActivityInfo activityInfo, TextView timeText) {

        if (activityInfo.isShowActivityTime()) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(String.format("%s点开始", timeFormat.format(new Date(activityInfo.getStartTime()))));
        } else {
            timeText.setVisibility(View.GONE);
        }
    }

    /***
     * 绑定活动Header
     */
    private void bindActivities(List<ActivityInfo> activities) {

        if (ListUtils.isEmpty(activities)) {
            findViewById(R.id.rl_subject).setVisibility(GONE);
        } else {
            findViewById(R.id.rl_subject).setVisibility(VISIBLE);
            // Each bind resets the selection to the first activity: the old title is deselected,
            // the index goes to 0, and the first title is selected and bolded.
            currentActivity = activities.get(0);

            currentSubjectView.setSelected(false);
            selectedIndex = 0;
            currentSubjectView = subjectText;
            subjectText.setSelected(true);
            subjectText.setText(currentActivity.getTitle());
            setBoldText(subjectText, true);
            bindActivityTime(currentActivity, timeText);
            // With a second activity, its title, time and the divider are shown and its title
            // becomes clickable; with only one, the second title and divider are hidden and its
            // listener removed, so no toggle can happen.
            if (activities.size() > 1) {
                secondActivity = activities.get(1);
                secondSubjectText.setText(secondActivity.getTitle());
                bindActivityTime(secondActivity, secondTimeText);
                secondSubjectText.setOnClickListener(subjectClickListener);

                findViewById(R.id.d_subject).setVisibility(VISIBLE);
                secondSubjectText.setVisibility(VISIBLE);
            } else {
                findViewById(R.id.d_subject).setVisibility(GONE);
                secondSubjectText.setOnClickListener(null);
                secondSubjectText.setVisibility(GONE);
            }

            productAdapter.setItems(currentActivity.getProducts());
            // Item clicks open the selected activity and report the tapped position and product
            // id.
            productAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    openSubject(position, productAdapter.getItem(position).id);
                }
            });
            subjectText.setOnClickListener(subjectClickListener);
        }
    }

    final ActivityInfo getSelectedActivity() {
        // With selectedIndex 1 this returns secondActivity, which bindActivities sets only when
        // the list has two or more activities.
        return selectedIndex == 0 ? currentActivity : secondActivity;
    }

    private void openSubject(int position, int productId) {
        // Routes to the activity first, then reports event 172 with position, sku and topic id;
        // header clicks pass -1 for both position and product.
        ActionRouter.handleActivity(activity, getSelectedActivity());
        AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(172)
                .put("position", position)
                .put("skuID", productId)
                .put("topicID", getSelectedActivity().getActivityId()));
    }

    OnClickListener subjectClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.btn_go_subject) { //查看特卖
                openSubject(-1, -1);
            } else if (v.getId() == R.id.tv_subject) {
                openSubject(-1, -1);
            } else if (v.getId() == R.id.tv_second_subject) {
                // Each click on the second title toggles the index: the first click shows the
                // second activity's products and selects that title, and the next returns to the
                // first activity and reselects subjectText.
                if (selectedIndex == 0) {
                    selectedIndex = 1;
                } else {
                    selectedIndex = 0;
                }
                productAdapter.setItems(getSelectedActivity().getProducts());
                View selectedView = selectedIndex == 0 ? subjectText : v;
                currentSubjectView.setSelected(false);
                selectedView.setSelected(true);
                currentSubjectView = selectedView;
            } else {
                openSubject(-1, -1);
            }
        }
    };

    private void setBoldText(TextView textView, boolean isBold) {
        textView.getPaint().setFakeBoldText(isBold);
    }

    /***
     * 绑定首页banner
     *
     * @param banners bannerInfo集合
     */
    private void bindBanner(List<ActivityInfo> banners) {
        if (!ListUtils.isEmpty(banners)) {

            bannerPager.setVisibility(VISIBLE);
            findViewById(R.id.v_empty).setVisibility(GONE);

            // The adapter and its setup are made once; later calls only swap the banner list and
            // refresh the indicator, so the height, page listener and auto scroll set from the
            // first list are kept.
            if (bannerAdapter == null) {
                ActivityInfo activityInfo = banners.get(0);
                int width = activityInfo.getWidth();
                int height = activityInfo.getHeight();

                ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
                // The height comes from the first banner's width and height through
                // getAspectScale, so every page uses that ratio.
                params.height = (int) ImageUrls.getAspectScale(width, height);
                bannerPager.setLayoutParams(params);


                bannerAdapter = new BannerAdapter(activity, banners);
                bannerPager.setAdapter(bannerAdapter);
                indicator.setViewPager(bannerPager);
                indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    private ViewParent mParent;

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Past the first page, the scrollable layout's parent is told not to
                        // intercept touches, so swipes stay on the pager; back on page 0 the
                        // parent may intercept again and the scrollable layout refreshes its own
                        // setting. Requires setScrollableLayout to have been called.
                        if (position > 0) {
                            mParent = scrollableLayout.getParent();
                            mParent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            if (mParent != null) {
                                mParent.requestDisallowInterceptTouchEvent(false);
                            }
                            scrollableLayout.refreshDisallowIntercept();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // Auto scroll and the indicator are turned on only when there are two or more
                // banners.
                if (banners.size() > 1) {
                    bannerPager.startAutoScroll();
                    indicator.setVisibility(VISIBLE);
                } else {
                    indicator.setVisibility(GONE);
                }
            } else {
                bannerAdapter.setBanners(banners);
                indicator.notifyDataSetChanged();
            }
        } else {
            bannerPager.setVisibility(GONE);
            findViewById(R.id.v_empty).setVisibility(VISIBLE);
            JLog.warn("没有bander列表");
        }
    }

    public void setAutoScroll(boolean autoScroll) {
        // Ignored until the banner adapter exists; restarting needs more than one real banner, the
        // same rule bindBanner uses.
        if (bannerPager != null && bannerAdapter != null) {
            if (!autoScroll) {
                bannerPager.stopAutoScroll();
            } else {
                if (bannerAdapter.getRealCount() > 1) {
                    bannerPager.startAutoScroll();
                }
            }
        }
    }
}
