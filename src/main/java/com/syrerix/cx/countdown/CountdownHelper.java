/*
 * Starts a price countdown on a TextView and keeps the running CountdownTimer in the view's tag,
 * so a later call can stop it first.
 */
package com.syrerix.cx.countdown;

import android.view.View;
import android.widget.TextView;

public class CountdownHelper {
    public static void resetCountdown(long millis, TextView textView){
    }
    
    public static boolean startCountdown(long millis, TextView textView, String prefix) {
        boolean result = false;
        // The tag is cast to CountdownTimer, so the view's tag must not hold any other type.
        if (textView.getTag() != null){
            CountdownTimer timer = (CountdownTimer) textView.getTag();
            timer.stop();
        }
        // millis is an absolute epoch time. A time not after now shows the expired text at once
        // and returns false; otherwise the method returns true.
        if (millis > System.currentTimeMillis()) {
            textView.setVisibility(View.VISIBLE);
            CountdownTimer countdownTimer = new CountdownTimer();
            countdownTimer.bindWithPrefix(millis, textView, prefix);
            countdownTimer.start();
            textView.setTag(countdownTimer);

            result = true;
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText("价格过期");
        }
        
        return result;
    }
}
