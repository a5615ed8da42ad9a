// Stand-in for TalkingData Ad Tracking: nothing is sent; calls are kept in a static list.
package com.tendcloud.appcpa;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TalkingDataAppCpa {
    /** "login:id", "register:id", "pay:account:order:amount:currency:payType", in order. */
    public static final List<String> records = new ArrayList<String>();

    public static void init(Context context) {
    }

    public static void onLogin(String accountId) {
        records.add("login:" + accountId);
    }

    public static void onRegister(String accountId) {
        records.add("register:" + accountId);
    }

    public static void onOrderPaySucc(String accountId, String orderId, int amount, String currency, String payType) {
        records.add("pay:" + accountId + ":" + orderId + ":" + amount + ":" + currency + ":" + payType);
    }
}
