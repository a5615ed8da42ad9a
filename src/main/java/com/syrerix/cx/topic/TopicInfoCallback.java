/*
 * Receives the activity detail reply for TopicDetailActivity and builds the page from it. It
 * stores the topic on the activity, draws the header, and binds the share, add and like buttons.
 * It then clears the product container and refills it with product rows. Errors are ignored.
 */
package com.syrerix.cx.topic;

import com.syrerix.cx.bean.TopicInfo;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.squareup.okhttp.Request;

/**
 * Topic info callback.
 */
class TopicInfoCallback extends ResponseCallback<TopicInfo> {
    final TopicDetailActivity activity;

    TopicInfoCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(TopicInfo result) {
        handleTopic((TopicInfo)result);
    }

    @Override
    public void onError(Request request, HttpError error) {
    }

    public void handleTopic(TopicInfo topic){
        // Stored even when null, so a null reply replaces any earlier topic.
        activity.topicInfo = topic;
        if(topic!=null ) {
            activity.showHeader(topic);
            activity.bindShareButton();
            activity.bindAddButton();
            activity.bindLikeButton();

            // Clearing first keeps repeated loads from duplicating rows and drops the placeholder
            // inflated in onCreate; it happens even when the new topic has no products.
            activity.productsContainer.removeAllViews();

            if (topic.getProducts() != null && topic.getProducts().size() > 0) {
                activity.showProducts(topic);
            }
        }
    }
}
