/*
 * Counts down until a topic price expires, writing the remaining time into priceView on each tick
 * through the activity's formatter. When the countdown ends it marks the price as expired, makes
 * it visible, and disables the buy button with a disabled background and a divider-colored label.
 */
package com.syrerix.cx.topic;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.syrerix.cx.R;

class PriceCountDownTimer extends CountDownTimer {

    final TopicDetailActivity activity;
    final TextView priceView;
    final TextView buyButton;
    final TextView buyTextView;

    PriceCountDownTimer(TopicDetailActivity activity, long millisInFuture, long countDownInterval,
        TextView priceView, TextView buyButton, TextView buyTextView) {

        super(millisInFuture, countDownInterval);

        this.activity = activity;
        this.priceView = priceView;
        this.buyButton = buyButton;
        this.buyTextView = buyTextView;
    }

    @Override
    public void onTick(long remainingTime) {
        // remainingTime is the number of milliseconds left, as passed in by CountDownTimer.
        priceView.setText(activity.formatResidueTime(remainingTime));
    }

    @Override
    public void onFinish() {
        priceView.setText("价格过期");
        priceView.setVisibility(View.VISIBLE);
        buyButton.setBackgroundResource(R.drawable.bg_corner_topic_confirm_disable);
        buyButton.setEnabled(false);
        buyTextView.setTextColor(activity.getResources().getColor(R.color.divider));
    }
}
