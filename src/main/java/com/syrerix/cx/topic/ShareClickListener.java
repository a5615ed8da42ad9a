/*
 * Shares the current topic when its info allows sharing; otherwise it shows a toast saying the
 * topic cannot be shared. Clicks pass through ThrottledClickListener with the given rate before
 * reaching onThrottledClick. The share link is the server host plus the topic's page path, and the
 * image is sent in two sizes built from the same share image path.
 */
package com.syrerix.cx.topic;

import android.view.View;

import com.syrerix.cx.share.ShareHelper;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.widget.ThrottledClickListener;

/**
 * 分享按钮点击事件
 */
class ShareClickListener extends ThrottledClickListener {

    final TopicDetailActivity activity;

    ShareClickListener(TopicDetailActivity activity, int rate) {
        super(rate);
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        if (activity.topicInfo.isShare()) {
            String shareTitle = activity.topicInfo.getShareTitle();
            //活动页面链接
            String pageUrl = AppSession.getServerHost() + "/" + activity.topicInfo.getPageUrl();
            String shareDesc = activity.topicInfo.getShareDesc();
            String shareImage = activity.topicInfo.getShareImage();
            //分享缩略图
            String shareThumbImage = ImageUrls.THUMB_150 + shareImage;
            //分享大图
            String shareBigImage = ImageUrls.THUMB_HALF + shareImage;
            long activityId = activity.topicInfo.getActivityId();

            // The activity id is cast from long to int for this call, so values outside the int
            // range lose their high bits.
            ShareHelper.shareWithBigImageAndTopic(activity, shareTitle, shareDesc, pageUrl, shareThumbImage, shareBigImage, (int) activityId);
        } else {
            ToastUtils.showShortToast("该专题不支持分享");
        }
    }
}
