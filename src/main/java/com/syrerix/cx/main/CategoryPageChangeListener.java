package com.syrerix.cx.main;

import android.support.v4.view.ViewPager;

import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.widget.scrollablelayout.ScrollableHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class CategoryPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainFragment fragment;

    CategoryPageChangeListener(MainFragment outer) {
        fragment = outer;
    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {

        JSONArray history = AppSession.getCategoryList();
        JSONObject jo = JsonUtils.getJsonObject(history, position);
        // The opt calls supply 0 and an empty name as the defaults for a missing field.
        int categoryId = JsonUtils.optInt(jo, "category_id", 0);
        String categoryName = JsonUtils.optString(jo, "category_name", "");

        AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(7)
                .put("categoryId", categoryId)
                .put("categoryName", categoryName)
                .put("categoryIndex", position)
                .put("preCategoryId", fragment.categoryIndex));


        // The field is overwritten only after the report, so the event carries the previous value
        // as preCategoryId. The field holds a category id, not a pager position.
        fragment.categoryIndex = categoryId;
        ScrollableHelper.ScrollableContainer container =
                (ScrollableHelper.ScrollableContainer) fragment.adapter.getFragment(position);
        fragment.scrollLayout.getHelper().setCurrentScrollableContainer(container);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Nothing to do
    }
}
