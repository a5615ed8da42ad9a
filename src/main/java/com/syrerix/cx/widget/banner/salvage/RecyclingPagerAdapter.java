/*
 * Reuses ViewPager page views the way list adapters reuse rows. destroyItem detaches a page and
 * files it with ViewRecycler under its position and view type. instantiateItem asks the recycler
 * for a scrapped view, preferring one from the same position, and hands it to getView as
 * convertView. The page object returned to the pager is the view itself, which is why
 * isViewFromObject compares identities.
 */
package com.syrerix.cx.widget.banner.salvage;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager adapter that does reuse views. The recycling support is similar to {@link android.widget.BaseAdapter}.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /**
     * A view type of -1 from getItemViewType opts a page out of recycling both when it is
     * destroyed and when it is created.
     */
    static final int INVALID_TYPE = -1;

    private final ViewRecycler recycler;

    /**
     * Maps each currently instantiated position to its page view; instantiateItem adds entries and
     * destroyItem removes them.
     */
    public SparseArray<View> views = new SparseArray<>();

    /**
     * getViewTypeCount runs here, during construction, so an override must not rely on subclass
     * fields that are not yet assigned.
     */
    RecyclingPagerAdapter(ViewRecycler recycler) {
        this.recycler = recycler;
        recycler.setViewTypeCount(getViewTypeCount());
    }

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    @Override
    public void notifyDataSetChanged() {
        recycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int viewType = getItemViewType(position);
        View view = null;

        if (viewType != INVALID_TYPE) {
            View cachedView = recycler.getScrapView(position, viewType);
            if (cachedView != null) view = cachedView;
        }

        // view is still null when the type is -1 or no scrap exists, so getView must be ready to
        // inflate a fresh view.
        view = createView(position, view, container);

        container.addView(view);
        views.put(position, view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        final View view = (View) object;
        container.removeView(view);
        views.remove(position);
        final int viewType = getItemViewType(position);
        if (viewType != INVALID_TYPE) {
            recycler.addScrapView(view, position, viewType);
        }
    }


    protected View createView(int position, View convertView, ViewGroup container) {
        return getView(position, convertView, container);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

}
