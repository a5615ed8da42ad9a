/*
 * A FragmentStatePagerAdapter that creates one CategoryFragment for each object in a JSON array of
 * categories, reading name, id, color and the color flag by position. Created fragments are
 * tracked in a SparseArray keyed by position: getItem adds them and destroyItem removes them, so
 * getFragment and refreshFragments reach only pages the pager currently holds. getItemPosition
 * returns POSITION_NONE, so notifyDataSetChanged makes the pager rebuild every page.
 */
package com.syrerix.cx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.syrerix.cx.category.CategoryFragment;
import com.syrerix.cx.utils.net.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * key 用于保存position，该position代表viewpager中第position个Fragment。
     */
    public SparseArray<Fragment> fragments = new SparseArray<>();
    public final JSONArray categories;

    public HomeFragmentAdapter(FragmentManager fm, JSONArray categories) {
        super(fm);
        this.categories = categories;
    }

    private String getCategoryName(int position) {
        // If the index is out of range or the entry is not an object, getJSONObject throws. The
        // catch then keeps the placeholder "...", which is also used when category_name is
        // missing.
        String title = "...";
        try {
            JSONObject category = this.categories.getJSONObject(position);
            title = JsonUtils.optString(category, "category_name", "...");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return title;
    }

    private String getCategoryColor(int position) {
        String color = null;
        try {
            JSONObject category = this.categories.getJSONObject(position);
            color = JsonUtils.optString(category, "color", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return color;
    }

    /**
     * The color is shown only when is_display_color equals 1. A missing field reads as 0, and an
     * unreadable entry gives false.
     */
    private boolean isColorDisplayed(int position) {
        boolean isDisplayed = true;
        try {
            JSONObject category = this.categories.getJSONObject(position);
            isDisplayed = JsonUtils.optInt(category, "is_display_color", 0) == 1;
        } catch (JSONException e) {
            e.printStackTrace();
            isDisplayed = false;
        }
        return isDisplayed;
    }

    /**
     * Returns -1 when the entry cannot be read or has no category_id.
     */
    public long getCategoryId(int position) {
        long categoryId = -1;
        try {
            JSONObject category = this.categories.getJSONObject(position);
            categoryId = JsonUtils.optLong(category, "category_id", -1L);
        } catch (JSONException e) {
            e.printStackTrace();
            e.printStackTrace();
        }
        return categoryId;
    }

    @Override
    public int getCount() {
        // The page count is read from the array each time it is asked for, so it follows whatever
        // the shared JSONArray holds.
        return this.categories.length();
    }

    @Override
    public Fragment getItem(int position) {
        CategoryFragment fragment = null;
        // If creation throws InstantiationException, null is stored and returned for this
        // position.
        try {
            fragment = CategoryFragment.newInstanceBySection(getCategoryName(position), getCategoryId(position), position);
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        }
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object o) {
        super.destroyItem(container, position, o);
        // Removing the entry by position keeps the map limited to live pages.
        fragments.remove(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (isColorDisplayed(position)) {
            String color = getCategoryColor(position);
            if (!TextUtils.isEmpty(color)) {
                // The raw color string goes into a font tag. For example, "#ff0000" with the name
                // Shoes gives <font color="#ff0000">Shoes</font>.
                return Html.fromHtml("<font color=\"" + color + "\">" + getCategoryName(position) + "</font>");
            }
        }
        return getCategoryName(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public Fragment getFragment(int key) {
        return fragments.get(key);
    }

    public void refreshFragments() {
        // Iterates over the current keys and casts each value to CategoryFragment, matching what
        // getItem stores. Null entries left by a failed getItem are skipped.
        for (int i = 0, n = fragments.size(); i < n; i ++) {
            int key = fragments.keyAt(i);
            CategoryFragment fragment = (CategoryFragment) fragments.get(key);
            if (fragment != null) {
                fragment.reload();
            }
        }
    }
}
