/*
 * Copies the user's gender, nickname, province id and province name from a JSON object into
 * AppSession.
 */
package com.syrerix.cx.account.usrinfo;

import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.JsonUtils;

import org.json.JSONObject;

public class UserInfoJsonParser {
    /**
     * 用户信息反序列化
     */
    static public void parseUserInfo(JSONObject json) {

        // When a key is missing, a default is stored in AppSession: -1 for gender and province, an
        // empty nickname, and fixed placeholder text for the province name.
        int gender = JsonUtils.optInt(json, "gender",-1);
        String nickname = JsonUtils.optString(json, "nickname","");
        int province = JsonUtils.optInt(json, "province",-1);
        String provinceName = JsonUtils.optString(json, "provincename", "选择区域");
        AppSession.setUserSex(gender);
        AppSession.setUserAccountName(nickname);
        AppSession.setUserProvince(province);
        AppSession.setUserProvinceName(provinceName);
    }
}
