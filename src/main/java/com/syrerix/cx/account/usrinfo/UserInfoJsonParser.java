package com.syrerix.cx.account.usrinfo;

import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.JsonUtils;

import org.json.JSONObject;

public class UserInfoJsonParser {
    /**
     * 用户信息反序列化
     */
    static public void parseUserInfo(JSONObject json) {

        int level = JsonUtils.optInt(json, "gender",-1);
        String token = JsonUtils.optString(json, "nickname","");
        int flag = JsonUtils.optInt(json, "province",-1);
        String nickname = JsonUtils.optString(json, "provincename", "选择区域");
        AppSession.setUserLevel(level);
        AppSession.setUserToken(token);
        AppSession.setUserFlag(flag);
        AppSession.setUserNickname(nickname);
    }
}
