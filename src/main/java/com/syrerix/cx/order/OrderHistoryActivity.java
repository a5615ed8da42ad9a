/*
 * Order history screen with two tabs, each an OrderFragment: position 0 lists status "0" and
 * position 1 lists status "99". SmartTabLayout is bound to the ViewPager and takes its labels from
 * the adapter's titles. start opens the screen only when LoginHelper.requireLogin returns true,
 * and passes the tab position in the status extra.
 */
package com.syrerix.cx.order;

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
import com.syrerix.cx.widget.HeadLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class OrderHistoryActivity extends AnalyseActivity {
    private MyPagerAdapter pagerAdapter;

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.OrderHistoryActivity;
    }

    public static final String EXTRA_STATUS = "status";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_pager_tab_layout);
        ((HeadLayout) findViewById(R.id.head_layout)).setCenterLabel(getString(R.string.history_order_tips));
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        ((SmartTabLayout) findViewById(R.id.tab_layout)).setViewPager(pager);
        // OrderTabPageListener receives every page change of the pager.
        pager.addOnPageChangeListener(new OrderTabPageListener(this));
        int status = getIntent().getIntExtra(EXTRA_STATUS, -1);
        // Only 0 and 1 are valid tab positions; -1 (extra missing) or any other value leaves the
        // first tab selected.
        if (status == 0 || status == 1) {
            pager.setCurrentItem(status);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that this fade and slide replace the default closing
        // animation.
        overridePendingTransition(android.R.anim.fade_in, R.anim.out_left_to_right);
    }

    public static void start(Context context, final int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_STATUS, position);
        // The bundle holding the tab position goes to requireLogin along with this page; the
        // activity is started here only when it returns true.
        if (LoginHelper.requireLogin(context, bundle, AnalyticsPage.OrderHistoryActivity)) {
            Intent intent = new Intent(context, OrderHistoryActivity.class);
            // NEW_TASK lets a non-activity context start this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * ViewPager适配器
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The length of this array sets the page count, so position must be 0 or 1 in
         * getPageTitle.
         */
        private final String[] titles = {"未完成订单", "历史订单"};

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
            // Every position other than 0 maps to the "99" list.
            return position == 0 ? OrderFragment.newInstance("0") : OrderFragment.newInstance("99");
        }
    }
}
