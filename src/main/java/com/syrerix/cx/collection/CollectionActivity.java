/*
 * Screen with two collection tabs, goods and topics, each a CollectionFragment of type 0 or 1
 * shown in a ViewPager tied to a SmartTabLayout. launch puts the requested tab into a Bundle and
 * starts the screen only when LoginHelper.requireLogin allows it. onCreate reads that value back
 * from the intent extras and selects the matching page. Closing the screen plays a custom exit
 * animation.
 */
package com.syrerix.cx.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.syrerix.cx.R;
import com.syrerix.cx.account.LoginHelper;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.widget.HeadLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class CollectionActivity extends AnalyseActivity {

    /**
     * Intent extra holding the tab to open: 0 for goods, 1 for topics.
     */
    public static final String EXTRA_COLLECTION_STATUS = "collection_status";

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.CollectionActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        ((HeadLayout)findViewById(R.id.head_layout)).setCenterLabel("收藏");

        ViewPager pager = (ViewPager)findViewById(R.id.pager_collection);
        SmartTabLayout tabLayout = (SmartTabLayout)findViewById(R.id.tab_layout);

        pager.setAdapter(new CollectionPagerAdapter(getSupportFragmentManager()));
        tabLayout.setViewPager(pager);

        // Values outside 0..1, such as 2 or -1, are ignored, so the pager stays on its first page.
        int page = getIntent().getIntExtra(EXTRA_COLLECTION_STATUS, 0);
        if (page >= 0 && page <= 1) {
            pager.setCurrentItem(page);
        }

        tabLayout.setOnTabClickListener(new TabPageChangeListener(this));
    }

    /**
     * Launch {@link CollectionActivity} showing the given page
     *
     * @param context Context to start the Activity
     * @param collectionStatus Collection status, 0 means goods, 1 means topic
     */
    public static void launch(Activity context, int collectionStatus) {
        Bundle bundle = new Bundle();
        bundle.putInt(CollectionActivity.EXTRA_COLLECTION_STATUS, collectionStatus);
        // The same bundle, holding the tab, is handed to requireLogin. The activity is started
        // here only when that call returns true.
        if (LoginHelper.requireLogin(context, bundle, AnalyticsPage.CollectionActivity)) {
            Intent intent = new Intent(context, CollectionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the fade_in and out_left_to_right animations replace the
        // default closing transition.
        overridePendingTransition(android.R.anim.fade_in, R.anim.out_left_to_right);
    }

    class CollectionPagerAdapter extends FragmentPagerAdapter {

        /**
         * The order of these titles matches the fragment types built in getItem, and getCount is
         * this array's length.
         */
        private final String[] titles = new String[] {"商品", "专题"};

        public CollectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }


        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 would return null, which cannot happen while getCount
            // returns 2.
            CollectionFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = CollectionFragment.newInstance(0);
                    break;
                case 1:
                    fragment = CollectionFragment.newInstance(1);
                    break;
            }

            return fragment;
        }
    }
}
