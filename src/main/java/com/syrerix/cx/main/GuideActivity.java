/*
 * First-run guide shown in a ViewPager. Page content comes from three parallel resource arrays
 * indexed by page position. The last illustrated page shows an enter view that gets a
 * GuideEnterClickListener. finishGuide() saves the guide version through AppSession and closes the
 * activity with a fade. A back press also saves the version, so leaving either way marks the guide
 * as seen.
 */
package com.syrerix.cx.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.utils.AppSession;

public class GuideActivity extends AnalyseActivity {

    private ViewPager pager;

    /**
     * The icon and text arrays must be at least as long as this one. createPage() indexes all
     * three with the same position, guarded only by bgImages.length.
     */
    static int[] bgImages = {R.drawable.launch_bg_1, R.drawable.launch_bg_2,
            R.drawable.launch_bg_3, R.drawable.launch_bg_4};
    private static int[] iconImages = {R.drawable.launch_icon_1, R.drawable.launch_icon_2,
            R.drawable.launch_icon_3, R.drawable.launch_icon_4};
    private static int[] descTexts = {R.string.launch_desc_1, R.string.launch_desc_2,
            R.string.launch_desc_3, R.string.launch_desc_4};

    public static final String VERSION = "2.0";

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.GuideActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background, because the illustrated pages each paint their own full
        // background.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_guide);

        pager = (ViewPager) findViewById(R.id.vp_guide);
        pager.setAdapter(new GuideActivity.GuidePagerAdapter(this));
        pager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    /**
     * A null activity is ignored, and in that case nothing is saved.
     */
    static void finishGuide(Activity activity) {
        if (activity != null) {
            AppSession.saveGuideVersion();

            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity, and then the guide version is saved.
        super.onBackPressed();
        AppSession.saveGuideVersion();
    }

    public static void start(Activity activity) {
        Intent guide = new Intent(activity, GuideActivity.class);
        // NEW_TASK lets the guide start in its own task from the calling activity.
        guide.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(guide);
        // The transition applies to the calling activity, right after the start request.
        activity.overridePendingTransition(R.anim.in_right_to_left, android.R.anim.fade_out);
    }

    static class GuidePagerAdapter extends PagerAdapter {

        Activity activity;

        public GuidePagerAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // Four illustrated pages plus one (4 + 1 = 5). Position 4 gets only the inflated
            // layout, with no background, icon or text.
            return bgImages.length + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem() returns the page view itself, so an identity check is enough to
            // match keys.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that createPage() added to the container.
            container.removeView((View) object);
        }

        public View createPage(ViewGroup container, int position) {
            // Inflated without a parent; it is added to the container below with explicit
            // MATCH_PARENT params.
            View pageView = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_guide, null);

            if (position < bgImages.length) {
                pageView.setBackgroundResource(bgImages[position]);

                pageView.findViewById(R.id.iv_guide_icon)
                        .setBackgroundResource(iconImages[position]);
                ((TextView) pageView.findViewById(R.id.tv_guide_desc))
                        .setText(descTexts[position]);
            }

            // bgImages.length - 1 is 3, so only the fourth illustrated page shows the enter view.
            if (position == bgImages.length - 1) {
                pageView.findViewById(R.id.tv_guide_enter).setVisibility(View.VISIBLE);
                // The listener receives this adapter, not the activity.
                pageView.findViewById(R.id.tv_guide_enter).setOnClickListener(new GuideEnterClickListener(this));
            }

            container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return pageView;
        }
    }
}
