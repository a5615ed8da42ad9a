/*
 * Shows a promotion label in white 10sp centered text on the bg_protmotion_black background. bind
 * uses the tip text first, then a countdown to the promotion end time, and otherwise hides the
 * view. A null promotion just hides it.
 */
package com.syrerix.cx.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.bean.PromotionInfo;
import com.syrerix.cx.countdown.CountdownHelper;
import com.syrerix.cx.countdown.CountdownTimer;

public class PromotionTextView extends TextView {
    public PromotionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTextColor(0xFFFFFFFF);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.bg_protmotion_black);

    }

    public void bind(PromotionInfo promotionInfo){

        final int visibility;
        if(promotionInfo == null){
            visibility = GONE;
        }else{

            // Any earlier timer kept in the tag is stopped before rebinding, so a reused view does
            // not keep counting an old promotion. The tag must hold only a CountdownTimer, or the
            // cast throws.
            if(getTag() != null){
                CountdownTimer timer = (CountdownTimer) getTag();

                if(timer != null){
                    timer.stop();
                }

                setTag(null);
            }

            if(!TextUtils.isEmpty(promotionInfo.getTips())){
                setText(promotionInfo.getTips());
                visibility = VISIBLE;
            }else if(promotionInfo.isShow_residue_time()){
              CountdownHelper.startCountdown(promotionInfo.promotion_end_time,this,null);
                visibility = VISIBLE;
            }else{
                visibility = GONE;
            }
        }
        setVisibility(visibility);
    }

}
