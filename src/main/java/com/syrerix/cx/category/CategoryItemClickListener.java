/*
 * Handles taps on category list items by reading the tapped ProductListInfo from the fragment's
 * adapter; for items of type 2 it reports analytics event 165, then opens either a topic detail
 * screen or a routed action.
 */
package com.syrerix.cx.category;

import android.app.Activity;
import android.view.View;

import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.main.ActionRouter;
import com.syrerix.cx.topic.TopicDetailActivity;
import com.syrerix.cx.widget.recyclerview.BaseRecyclerAdapter;

class CategoryItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    final CategoryFragment fragment;

    CategoryItemClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int position) {
        ProductListInfo item = fragment.adapter.getItem(position);
        if (item.getType() == 2) {
            AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(165));
            // Style 1 with activity type 5 or 1 opens TopicDetailActivity directly; every other
            // type-2 item goes through ActionRouter, which requires fragment.context to be an
            // Activity or the cast fails.
            if (item.getStyle() == 1 && (5 == item.getActivityTypeId()
                    || 1 == item.getActivityTypeId())) {
                TopicDetailActivity.start(fragment.context, item.getAid(), item.getOldTitle(),
                        item.getActivityTypeId());
            } else {
                ActionRouter.handleAction((Activity) fragment.context, item.getActionType(),
                        item.getActionValue(), item.getNativeValue());
            }
        } else if (item.getType() == 3) {
        }
    }

}
