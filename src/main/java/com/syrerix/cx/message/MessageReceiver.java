package com.syrerix.cx.message;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syrerix.cx.main.LauncherActivity;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {

    }

    @Override
    public void onUnregisterResult(Context context, int i) {

    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xGPushTextMessage) {
        ToastUtils.showShortToast(xGPushTextMessage.getContent());
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xGPushClickedResult) {
        // Both arguments are used below, so a null for either ends the handling with no activity
        // started.
        if (context == null || xGPushClickedResult == null) return;
        // Only action type 0 leads to navigation; clicks of any other action type are ignored.
        if (xGPushClickedResult.getActionType() == 0L) {
            openTarget(context, buildTargetUri(xGPushClickedResult.getCustomContent()));
        }
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xGPushShowedResult) {
    }

    /**
     * 将推送的自定义内容转换为应用内跳转的Uri
     */
    private Uri buildTargetUri(String customContent) {
        String target = "";
        try {
            JSONObject json = new JSONObject(customContent);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                String v = json.getString(k);
                // The key "page" is renamed to "act". Only "url" values are percent-encoded,
                // because they contain ':' and '/'; other values are inserted as they are.
                if ("page".equals(k)) {
                    k = "act";
                } else if ("url".equals(k)) {
                    v = Uri.encode(v);
                }
                if (target.length() == 0) {
                    target += k + "=" + v;
                } else {
                    target += "&" + k + "=" + v;
                }
            }
        } catch (JSONException e) { }
        Uri chatUri = null;
        try {
            // chatUri stays null only if parsing throws.
            chatUri = Uri.parse("syrerix://j.w?" + target);
        } catch (Exception e) { }
        return chatUri;
    }

    /**
     * 打开目标
     */
    private void openTarget(Context context, Uri uri) {
        Intent intent;
        if (isOtherAppOnTop(context)) {
            intent = new Intent(context, LauncherActivity.class);
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        // NEW_TASK is needed because the receiver's context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * 栈顶任务的根Activity是否不是MainActivity
     *
     * @param context 上下文
     * @return 如果不是则为true,反之为false
     */
    public static boolean isOtherAppOnTop(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent; on newer platform versions this call reports
        // only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        // An empty list returns false, so the click then opens MainActivity.
        if (!runningTaskInfos.isEmpty()) {
            ActivityManager.RunningTaskInfo topRunningTask = runningTaskInfos.get(0);
            ComponentName topActivity = topRunningTask.topActivity;
            ComponentName baseActivity = topRunningTask.baseActivity;
            String bName = baseActivity.getClassName();
            if (!bName.equals(MainActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }
}
