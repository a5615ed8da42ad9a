/*
 * Lets EaseUI look up display info for a username by delegating to HuanxinHelper.getEaseUser. That
 * method returns a user with the customer-service name for every username.
 */
package com.syrerix.cx.huanxin;

import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

class HXUserProfileProvider implements EaseUI.EaseUserProfileProvider {
    final HuanxinHelper helper;

    HXUserProfileProvider(HuanxinHelper huanxinHelper) {
        helper = huanxinHelper;
    }

    @Override
    public EaseUser getUser(String username) {
        return helper.getEaseUser(username);
    }
}
