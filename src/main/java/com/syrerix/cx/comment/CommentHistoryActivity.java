/*
 * Two-tab review history screen: MyPagerAdapter builds a pending CommentFragment at position 0 and
 * a done one at position 1, and a SmartTabLayout shows their titles over the pager. start() passes
 * the status extras to LoginHelper and launches the screen only when that check returns true.
 * onCreate then selects the tab given by the status, ignoring any value other than 0 and 1.
 * Leaving the screen plays a fade-in with a left-to-right exit animation.
 */
package com.syrerix.cx.comment;

import android.content.Context;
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
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.syrerix.cx.widget.HeadLayout;

/**
 * 历史评论界面
 */
public class CommentHistoryActivity extends AnalyseActivity {

    /**
     * current status: 0-待评价 1-已评价
     */
    public static final String EXTRA_STATUS = "status";

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.CommentHistoryActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_pager_tab_layout);

        HeadLayout headLayout = (HeadLayout) findViewById(R.id.head_layout);
        headLayout.setCenterLabel("评论");

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        SmartTabLayout fixTabLayout = (SmartTabLayout) findViewById(R.id.tab_layout);
        fixTabLayout.setViewPager(pager);


        pager.addOnPageChangeListener(new TabPageChangeListener(this));


        // Defaults to -1 when the extra is absent, which keeps the first tab.
        int current = getIntent().getIntExtra(EXTRA_STATUS, -1);

        if (current == 0 || current == 1) {
            pager.setCurrentItem(current);
        }

    }


    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish to replace the default closing transition.
        overridePendingTransition(android.R.anim.fade_in, R.anim.out_left_to_right);
    }


    /**
     * Tab position doubles as the status code, matching EXTRA_STATUS: 0 is pending, 1 is done.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles = {"待评价", "已评价"};

        public MyPagerAdapter(FragmentManager fm) {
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
            // Any position other than 0 gets the done list.
            if (position == 0) {
                return CommentFragment.newInstance(CommentFragment.STATUS_PENDING);
            }
            else {
                return CommentFragment.newInstance(CommentFragment.STATUS_DONE);
            }
        }
    }

    public static void start(Context context, int status) {

        Bundle extras = new Bundle();
        extras.putInt(EXTRA_STATUS, status);

        // When the login check fails, nothing is launched here; the status extras and this page
        // are handed to LoginHelper.
        if (!LoginHelper.requireLogin(context,extras,AnalyticsPage.CommentHistoryActivity)) {
            return;
        }
        Intent intent = new Intent(context, CommentHistoryActivity.class);
        intent.putExtras(extras);
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
