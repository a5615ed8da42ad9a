// Stand-in for the JDMA analytics SDK: the common part of each upload and the pin helpers.
package com.weltetia.jdmanew.model;

import android.content.Context;
import android.os.Build;

import com.weltetia.jdmanew.common.utils.MaCommonUtil;
import com.weltetia.jdmanew.common.utils.Md5Encrypt;
import com.weltetia.jdmanew.common.utils.NetUtils;
import com.weltetia.jdmanew.sdkinterface.MaInitCommonInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonInfoModel {
    private static CommonInfoModel instance;
    private MaInitCommonInfo info;

    private CommonInfoModel(MaInitCommonInfo info) {
        this.info = info;
    }

    public static synchronized CommonInfoModel getInstance(Context context, MaInitCommonInfo info) {
        if (instance == null) instance = new CommonInfoModel(info);
        else if (info != null) instance.info = info;
        return instance;
    }

    /** The pin is sent only as its MD5; "" for no pin. */
    public static String getEncryptLoginUserName(String pin) {
        return pin == null || pin.length() == 0 ? "" : Md5Encrypt.md5(pin);
    }

    public static String spilitSubString(String s, int maxLength) {
        if (s == null) return "";
        return s.length() > maxLength ? s.substring(0, maxLength) : s;
    }

    public JSONObject dataToJson(Context context, int businessType, String businessParm) {
        JSONObject o = new JSONObject();
        try {
            if (info != null) {
                o.put("uuid", info.uuid).put("site", info.siteId).put("os", info.osPlant)
                        .put("appv", info.appVersion).put("appvc", info.appVersionC)
                        .put("build", info.appBuild).put("chan", info.channelInfo);
            }
            o.put("osv", spilitSubString(Build.VERSION.RELEASE, 12)).put("model", Build.MODEL)
                    .put("net", NetUtils.getNetworkType(context)).put("type", businessType)
                    .put("bp", businessParm).put("tm", MaCommonUtil.getCurrentMicrosecond());
        } catch (JSONException e) {
        }
        return o;
    }
}
