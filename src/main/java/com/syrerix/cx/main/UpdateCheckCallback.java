package com.syrerix.cx.main;

import android.content.Intent;

import com.squareup.okhttp.Response;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONArray;
import org.json.JSONObject;

import com.syrerix.cx.update.DownloadingService;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;

class UpdateCheckCallback extends ApiCallback {

    final MainActivity activity;

    UpdateCheckCallback(MainActivity outer) {
        activity = outer;
    }

    @Override
    public void onFailure(Response response, Throwable t) {
    }

    @Override
    public void onSuccess(Response response, JSONObject extra, JSONObject data, JSONArray result) {
        switch (JsonUtils.optInt(data, "upStatus", 0)) {
            case 1:
                UmengUpdateAgent.setUpdateAutoPopup(true);
                UmengUpdateAgent.update(activity);
                UmengUpdateAgent.setUpdateOnlyWifi(false);
                break;
            case 2:
                String nVersion = JsonUtils.optString(data, "version", null);
                if (MainActivity.isVersionNewer(nVersion, AppSession.versionName)) {
                    // For a forced update, Umeng's forced dialog is shown, the dialog listener is
                    // installed, and DownloadingService starts with the version and APK URL.
                    UmengUpdateAgent.forceUpdate(activity);
                    UmengUpdateAgent.setDialogListener(new UpdateDialogButtonListener(this));
                    activity.startService(new Intent(activity, DownloadingService.class)
                            .putExtra(DownloadingService.EXTRA_VERSION, nVersion)
                            .putExtra(DownloadingService.EXTRA_APK_URL, JsonUtils.optString(data, "apkUrl", null)));
                }
                break;
            case 0:
            default:
                break;
        }
    }

}
