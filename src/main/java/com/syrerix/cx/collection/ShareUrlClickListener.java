/*
 * Opens a collected topic when its card is tapped. Activity types 1 and 5 with style 1 go to the
 * native topic screen, and every other topic opens its share URL in the app's web activity.
 */
package com.syrerix.cx.collection;

import android.view.View;

import com.syrerix.cx.bean.CollectionInfo;
import com.syrerix.cx.topic.TopicDetailActivity;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.ui.SyreRixWebActivity;

class ShareUrlClickListener implements View.OnClickListener {

    final CollectionAdapter.ItemViewHolder holder;
    final CollectionInfo info;
    final String shareUrl;

    ShareUrlClickListener(CollectionAdapter.ItemViewHolder holder, CollectionInfo info, String shareUrl) {
        this.holder = holder;
        this.info = info;
        this.shareUrl = shareUrl;
    }

    @Override
    public void onClick(View v) {
        int activityTypeId = info.getActivityTypeId();
        // Example: type 5 with style 1 opens TopicDetailActivity, while type 5 with style 2, or
        // type 3 with any style, opens the web page.
        if ((activityTypeId == 1 || activityTypeId == 5) && info.getStyle() == 1) {
            // We should open topic rather than web page
            TopicDetailActivity.start(holder.itemView.getContext(),
                                      info.getId(),
                                      info.getTitle(),
                                      activityTypeId);
        } else {
            // The share URL is treated as a path and joined to the server host with a slash.
            String url = AppSession.getServerHost() + "/" + shareUrl;

            SyreRixWebActivity.launch(holder.itemView.getContext(),
                                    url,
                                    null,
                                    false);
        }
    }
}
