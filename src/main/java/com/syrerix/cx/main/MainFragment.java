/*
 * Runs the home tab through package-visible fields that its separate listener and callback classes
 * can read and write. loadData clears categoryReady and sends the category request to
 * HomeDataCallback; setupCategoryAdapter and loadHeader build the pages and the banner header. The
 * current address sets the city label and the lists' location and comes from the saved address,
 * the address list fetch, a GPS fix or the city picker result. A local broadcast moves to the next
 * category, and banner auto-scroll runs only while the tab is both visible and resumed.
 */
package com.syrerix.cx.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocationListener;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.syrerix.cx.MyApplication;
import com.syrerix.cx.R;
import com.syrerix.cx.adapter.HomeFragmentAdapter;
import com.syrerix.cx.address.AddressUtils;
import com.syrerix.cx.bean.AddressInfo;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.widget.HeadLayout;
import com.syrerix.cx.widget.HomeHeaderLayout;
import com.syrerix.cx.widget.scrollablelayout.ScrollableLayout;

import org.json.JSONArray;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Home tab: banners and subjects on top, then one product list per category under category tabs.
 * Pulling down reloads the categories and the header; the city in the title bar sets the lists'
 * location.
 */
public class MainFragment extends BaseShopCartFragment {

    /**
     * A local broadcast with this action moves the pager one category on; the receiver is
     * registered in onViewCreated and removed in onDestroyView.
     */
    public static final String ACTION_GOTO_NEXT = "com.syrerix.app.gotonext";
    /**
     * Used as both the request code and the expected result code of the city picker, as
     * onActivityResult checks.
     */
    static final int REQUEST_LOCATION = 99;

    HeadLayout headLayout;
    HomeHeaderLayout headerLayout;
    ScrollableLayout scrollLayout;
    PtrFrameLayout refreshLayout;
    HomeFragmentAdapter adapter;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private View statusView;

    /**
     * Set only from GPS fixes; a saved address or a picked city never lands here.
     */
    AddressInfo locatedAddress;
    BDLocationListener locationListener;
    /** Id of the category shown last (reported as the previous one on a tab change). */
    int categoryIndex;
    /**
     * While false, selectCategory parks the id instead of moving the pager, and updateLocation
     * skips reloading the lists.
     */
    boolean categoryReady;
    /**
     * The id selectCategory received before the categories were ready; 0 when nothing is waiting.
     */
    long pendingCategoryId;
    /** True while the title bar is in its transparent state over the banner. */
    boolean firstLoad = true;

    private final BroadcastReceiver nextReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            scrollToNextCategory();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headLayout = (HeadLayout) view.findViewById(R.id.head_layout);
        headerLayout = (HomeHeaderLayout) view.findViewById(R.id.home_header);
        scrollLayout = (ScrollableLayout) view.findViewById(R.id.sl_main);
        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_main);
        tabLayout = (SmartTabLayout) view.findViewById(R.id.stl_category);
        viewPager = (ViewPager) view.findViewById(R.id.vp_category);
        statusView = view.findViewById(R.id.tv_main_status);

        headLayout.setLeftClickListener(new CategoryClickListener(this));
        headLayout.setCenterClickListener(new LocationClickListener(this));
        headerLayout.setScrollableLayout(scrollLayout);
        scrollLayout.setOnScrollListener(new ScrollAlphaListener(this));
        tabLayout.setOnPageChangeListener(new CategoryPageChangeListener(this));
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down refreshes only when the scrollable layout allows it through canPtr.
                return scrollLayout.canPtr();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });
        // Registered on each view creation and unregistered in onDestroyView, so every
        // registration has exactly one matching removal.
        LocalBroadcastManager.getInstance(context).registerReceiver(nextReceiver, new IntentFilter(ACTION_GOTO_NEXT));

        // A saved address is applied at once without counting as located; without one, the address
        // list is fetched and AddressChangeListener receives the result.
        AddressInfo saved = AddressUtils.loadSavedAddress();
        if (saved != null) {
            updateLocation(saved, false);
        } else {
            AddressUtils.fetchAddressList((Activity) context, new AddressChangeListener(this));
        }
    }

    @Override
    public void loadData() {
        // Cleared before the request so that category selections and location changes made while
        // it is in flight wait for the new categories.
        categoryReady = false;
        NetworkClient.sendRequest(new ApiRequest((Activity) context, "/product/category?key=0", true),
                new HomeDataCallback(this));
    }

    @Override
    public void showStatusView() {
        super.showStatusView();
        refreshLayout.refreshComplete();
    }

    /** Builds the category pages from the stored category list, or reloads them if they are the same. */
    void setupCategoryAdapter() {
        JSONArray categories = AppSession.getCategoryList();
        // Compares the category arrays by their JSON text: an unchanged list keeps the pager and
        // current page and only reloads the pages, while any difference, such as one category
        // added, rebuilds the adapter and the tab strip.
        if (adapter != null && adapter.categories.toString().equals(categories.toString())) {
            adapter.refreshFragments();
            return;
        }
        adapter = new HomeFragmentAdapter(getChildFragmentManager(), categories);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // The tab strip is hidden when there is at most one category.
        tabLayout.setVisibility(hasSingleCategory() ? View.GONE : View.VISIBLE);
        // Starts as the first category's id, cast to int.
        categoryIndex = (int) adapter.getCategoryId(0);
        // Posted so that it runs on a later pass of the UI thread, after this method has attached
        // the new adapter.
        viewPager.post(new ScrollToTabRunnable(this));
    }

    void loadHeader() {
        // The application's stock id is the location parameter; while it is still empty the
        // request carries loc=.
        NetworkClient.sendRequest(new ApiRequest((Activity) context,
                "/activity/homeHead?loc=" + MyApplication.getInstance().getStockId(), true), new HomeHeadCallback(this));
    }

    public long getCategoryId() {
        // 0 while there are no categories.
        return adapter == null || adapter.getCount() == 0 ? 0 : adapter.getCategoryId(viewPager.getCurrentItem());
    }

    boolean hasSingleCategory() {
        // No adapter counts as a single category, which keeps the tab strip hidden.
        return adapter == null || adapter.getCount() <= 1;
    }

    /** Shows the page of the given category; before the categories are loaded it is kept for later. */
    public void selectCategory(long categoryId) {
        if (!categoryReady || adapter == null) {
            pendingCategoryId = categoryId;
            return;
        }
        // Linear search by id; an id not in the list leaves the page unchanged, and a match jumps
        // there without animation.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getCategoryId(i) == categoryId) {
                viewPager.setCurrentItem(i, false);
                return;
            }
        }
    }

    public void scrollToNextCategory() {
        // On the last page nothing happens; otherwise it moves one page with animation and scrolls
        // the outer layout to the point where the tabs stick.
        if (adapter != null && viewPager.getCurrentItem() + 1 < adapter.getCount()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            scrollLayout.scrollToSticked();
        }
    }

    /**
     * Shows the city of the address in the title bar and makes it the lists' location; a GPS
     * result is also kept as the located address offered by the city picker.
     */
    void updateLocation(AddressInfo address, boolean located) {
        // A null address only shows the unknown-location label and leaves the previous location in
        // place.
        if (address == null) {
            headLayout.showUnknownLocation();
            return;
        }
        if (located) {
            locatedAddress = address;
        }
        AddressUtils.applyAddress(address, false);
        headLayout.setCenterLabel(address.getFormatCityName());
        // Before the categories are loaded nothing is reloaded; the pages are built later with the
        // location already applied.
        if (categoryReady && adapter != null) {
            adapter.refreshFragments();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker must finish with REQUEST_LOCATION as its result code too, and an address
        // without a city name is ignored; a picked city is not kept as the located address.
        if (requestCode == REQUEST_LOCATION && resultCode == REQUEST_LOCATION && data != null) {
            AddressInfo address = data.getParcelableExtra("addResult");
            if (address != null && address.getCityname() != null) {
                updateLocation(address, false);
            }
        }
    }

    @Override
    protected View getStatusView() {
        return statusView;
    }

    @Override
    protected HeadLayout getHeadLayout() {
        return headLayout;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Banner auto-scroll stops while another tab is shown and resumes when this one returns.
        headerLayout.setAutoScroll(!hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        headerLayout.setAutoScroll(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab that resumes keeps auto-scroll off, matching onHiddenChanged.
        if (!isHidden()) {
            headerLayout.setAutoScroll(true);
        }
    }

    @Override
    public void onStop() {
        // Stops locating when the fragment stops and drops the listener; locating again needs a
        // new listener registered and the service started.
        if (locationListener != null) {
            MyApplication.getInstance().stopLocation(locationListener);
            locationListener = null;
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, using the same receiver instance so it is
        // actually removed.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(nextReceiver);
        super.onDestroyView();
    }
}
