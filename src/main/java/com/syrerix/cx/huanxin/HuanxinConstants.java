/*
 * Extends EaseConstant so callers reach the base keys and these app values through one class. The
 * values are the fixed customer-service peer id, display name and account password, plus intent
 * extra keys and their default values of 0.
 */
package com.syrerix.cx.huanxin;

import com.hyphenate.easeui.EaseConstant;

public class HuanxinConstants extends EaseConstant {
    public static final String CUSTOMER_ID = "kefu123";
    public static final String CUSTOMER_NAME = "在线客服";
    public static final String CUSTOMER_PASSWORD = "CHAT_PASSWORD_PLACEHOLDER";
    public static final int DEFAULT_INT_VALUE = 0;
    public static final String KEY_MESSAGE_TO = "message_to";
    public static final String KEY_IMG_SELECTED = "img_selected";
    public static final int DEFAULT_INT_VALUE_2 = 0;
    public static final String KEY_SHOW_USER_NICK = "showUserNick";
}
