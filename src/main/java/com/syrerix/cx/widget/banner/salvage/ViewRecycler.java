/*
 * Keeps detached page views in per-type SparseArray piles, keyed by the position they last showed,
 * so RecyclingPagerAdapter can hand them back as convertView. setViewTypeCount must run before any
 * other call, because it creates the piles. With a single type, every call uses defaultScrap and
 * ignores the type argument. retrieveFromScrap prefers the view scrapped from the requested
 * position and otherwise takes the one with the highest key.
 */
package com.syrerix.cx.widget.banner.salvage;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {

    /**
     * One pile per view type, indexed by type; defaultScrap aliases index 0.
     */
    private SparseArray<View>[] scrapViewsByType;
    private SparseArray<View> defaultScrap;
    private int viewTypeCount;

    /**
     * Parallel arrays of views and their types; they start with length zero and this class never
     * resizes them.
     */
    private View[] activeViews = new View[0];
    private int[] activeTypes = new int[0];

    /**
     * Rejects counts below 1 and replaces all existing piles, discarding anything scrapped so far.
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        //noinspection unchecked
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }

        this.viewTypeCount = viewTypeCount;
        defaultScrap = scrapViews[0];
        scrapViewsByType = scrapViews;
    }

    protected boolean isValidType(int viewType) {
        return viewType >= 0;
    }

    View getScrapView(int position, int viewType) {
        if (viewTypeCount == 1) {
            return retrieveFromScrap(defaultScrap, position);
        } else if (viewType >= 0 && viewType < scrapViewsByType.length) {
            return retrieveFromScrap(scrapViewsByType[viewType], position);
        }
        return null;
    }

    /**
     * With several types, viewType must lie in 0..count-1, since it indexes the array directly. A
     * second view scrapped at the same position and type replaces the first one in the pile.
     */
    void addScrapView(View scrap, int position, int viewType) {
        if (viewTypeCount == 1) {
            defaultScrap.put(position, scrap);
        } else {
            scrapViewsByType[viewType].put(position, scrap);
        }

        // Accessibility delegates exist from API 14 on; clearing the delegate keeps a scrapped
        // view from carrying its old delegate into a new position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    /**
     * Move all views remaining in activeViews to scrapViews.
     */
    void scrapActiveViews() {
        final View[] activeViews = this.activeViews;
        final int[] activeTypes = this.activeTypes;
        final boolean multipleScraps = viewTypeCount > 1;

        SparseArray<View> scrapViews = defaultScrap;

        // Walks from the end, storing each non-null view with its array index as the key, and
        // clears the slot so the same view cannot be scrapped twice.
        for (int i = activeViews.length - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                int whichScrap = activeTypes[i];

                activeViews[i] = null;
                activeTypes[i] = -1;

                if (!isValidType(whichScrap)) {
                    // Do not scrap typeId == -1 views
                    // Happens when an adapter has more managed views
                    // than available types
                    continue;
                }

                if (multipleScraps) {
                    // scrapViews is reassigned for each view only when several types exist;
                    // otherwise it stays on defaultScrap.
                    scrapViews = scrapViewsByType[whichScrap];
                }

                scrapViews.put(i, victim);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }

        trimScrapViews();
    }

    /**
     * Makes sure that the size of scrapViews does not exceed the size of activeViews.
     * (This can happen if an adapter does not recycle its views).
     */
    private void trimScrapViews() {
        // With activeViews at length 0, childCount is 0, so extras equals each pile's size and
        // every scrapped view is dropped.
        final int childCount = activeViews.length;

        final int typeCount = viewTypeCount;
        final SparseArray<View>[] scrapViewsByType = this.scrapViewsByType;

        for (int j = 0; j < typeCount; j++) {
            final SparseArray<View> scrapPile = scrapViewsByType[j];
            final int scrapCount = scrapPile.size();
            final int extras = scrapCount - childCount;
            int last = scrapCount - 1;
            // Removes from the highest key down, so keyAt(last) stays valid as entries disappear;
            // with 5 views and childCount 3, the keys at indices 4 and 3 are removed.
            for (int i = 0; i < extras; i++) {
                scrapPile.remove(scrapPile.keyAt(last--));
            }
        }
    }

    /**
     * Take scrapped keys {1, 4}. Asking for position 4 returns and removes that exact view. Asking
     * for position 2 finds no match and falls back to index 1, the view at key 4, since
     * SparseArray keeps keys sorted ascending. An empty pile returns null.
     */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        final int size = scrapViews.size();
        if (size > 0) {
            // See if we still have a view for this position.
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
            int index = size - 1;
            View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        } else {
            return null;
        }
    }

}
