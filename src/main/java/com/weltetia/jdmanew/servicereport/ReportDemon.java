/*
 * Base for background workers that move stored records from a local table to a report endpoint.
 * Each reportDemonMain pass reads up to the strategy's per-network count of records and wraps them
 * in the common info JSON. It gzips and encodes that payload, posts it and, once a reply parses,
 * deletes the sent range. It then schedules a Handler message keyed by the business type and
 * blocks in wait() until this object is notified, so each subclass's run loop advances one pass
 * per notify. Outcomes are broadcast within the app's own package: type 100 after a successful
 * pass and type 102 with an error map.
 */
package com.weltetia.jdmanew.servicereport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.weltetia.jdmanew.Jnipackage.SdkJniInter;
import com.weltetia.jdmanew.common.secure.NewBase64;
import com.weltetia.jdmanew.common.utils.MaCommonUtil;
import com.weltetia.jdmanew.common.utils.NetUtils;
import com.weltetia.jdmanew.db.DBCore;
import com.weltetia.jdmanew.http.StatisHttpPost;
import com.weltetia.jdmanew.model.CommonInfoModel;
import com.weltetia.jdmanew.model.RecordModel;
import com.weltetia.jdmanew.model.ReportStrategyModel;
import com.weltetia.jdmanew.sdkinterface.MaInitCommonInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportDemon implements Runnable {
    /**
     * Instance tag; the subclasses' static LOG_TAG of the same name is seen only by their own
     * code.
     */
    protected final String LOG_TAG = ReportDemon.class.getSimpleName();
    /**
     * Checked only between passes, so a thread blocked in wait() keeps waiting until it is
     * notified.
     */
    protected boolean stopThreadFlag = false;
    protected final DBCore mDBManager;
    protected CommonInfoModel commonInfoModel;
    protected String mGetStrategyUrl = "";
    protected String mReportDataUrl = "";
    protected String mTableName = "";
    protected int mBusinessType;
    protected Handler mHandler;
    protected Context mContext;
    /**
     * Latches after the first error report, so repeated failures produce a single report until a
     * parsed reply clears it.
     */
    private boolean bExHappen;
    protected ReportStrategyModel mStrategyModel;
    private long lastReportTime = 0;

    /**
     * Static, so closeUnWifiReport and openUnWifiReport affect every reporter in the process.
     */
    private static boolean unWifiStopFlag = false;

    public ReportDemon(DBCore dbManager, Context context, Handler handler,
            MaInitCommonInfo initParam, ReportStrategyModel strategyModel) {
        mHandler = handler;
        mDBManager = dbManager;
        commonInfoModel = CommonInfoModel.getInstance(context, initParam);
        mContext = context.getApplicationContext();
        bExHappen = false;
        mStrategyModel = strategyModel;
        // initDemon runs only with a non-null strategy model; without one the URLs and table name
        // keep their empty defaults.
        if (mStrategyModel != null) {
            synchronized (mStrategyModel) {
                mStrategyModel = strategyModel;
            }
            // Called from the constructor, so a subclass override runs before that subclass's own
            // field initialisers and constructor body.
            initDemon();
        }
    }

    public abstract void initDemon();

    public void stopThread() {
        stopThreadFlag = true;
    }

    public abstract void run();

    /**
     * 汇报线程主体
     * 
     * @param bReportFail
     *            是否汇报失败
     */
    public void reportDemonMain(boolean bReportFail) {
        // 最小上报间隔（毫秒）
        final long newtime = 10000;
        // Read here only for the log line; reportFromDB reads the count again.
        Long count = mStrategyModel.getPerCountByConditionType(
                NetUtils.getNetworkType(mContext));
        MaCommonUtil.MaCommonUtilLog(LOG_TAG, "reportDemonMain" + "[count"
                + count + "]");
        // 从数据库拿统计数据，返回上报结果
        int result = reportFromDB(bReportFail);

        // 下次执行时间和间隔
        // 移除其它延时消息
        mHandler.removeMessages(mBusinessType);
        // 这里收集策略要求的相应时间
        long time = mStrategyModel.getPerSecondByConditionType(
                NetUtils.getNetworkType(mContext));
        MaCommonUtil.MaCommonUtilLog(LOG_TAG,
                "sendEmptyMessageDelayed [time:"
                        + (time * 1000 > newtime ? time * 1000 : newtime)
                        + "][type:" + mBusinessType + "]");
        // The delay is the strategy's seconds for the current network in milliseconds, with a
        // 10000 ms floor: 5 s gives 10000 ms, and 30 s gives 30000 ms.
        mHandler.sendEmptyMessageDelayed(mBusinessType,
                (time * 1000 > newtime ? time * 1000 : newtime));

        // 上报成功时发送广播
        if (result == 0) {
            // Only result 0 broadcasts; 1 (nothing to send, or reporting off) and -1 (failure)
            // send nothing here.
            sendBroadCastString(100);
        }

        try {
            synchronized (this) {
                // Each pass ends here. The next pass starts only after something notifies this
                // instance; an interrupt is just logged and the loop runs another pass.
                this.wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * 从数据库中拿出数据，打包，发送给服务器，成功后删除数据库中数据
     * 
     */
    protected int reportFromDB(boolean bReportFail) {
        MaCommonUtil.MaCommonUtilLog(LOG_TAG,
                "onCreate,pid=" + android.os.Process.myPid());

        // Ids of the first and last record sent, which bound the range passed to delete.
        long START_DATA_ID = -1;
        long END_DATA_ID = -1;
        // Returns 1 without reporting when off Wi-Fi after closeUnWifiReport has been called.
        if (NetUtils.isWifi(mContext) == false && unWifiStopFlag) {
            return 1;
        }

        String businessParm = "";
        // Only business type 1 adds the bp.report parameter to the common info.
        if (1 == mBusinessType)
            businessParm = "bp.report";

        JSONObject commObj = commonInfoModel.dataToJson(mContext, mBusinessType,
                businessParm);
        // A missing strategy, or one whose isNeedUpdate is false, also returns 1 before any record
        // is read.
        if (mStrategyModel == null || mStrategyModel.isNeedUpdate() == false) {
            return 1;
        }

        Long count = mStrategyModel.getPerCountByConditionType(
                NetUtils.getNetworkType(mContext));
        MaCommonUtil.MaCommonUtilLog(LOG_TAG, "reportFromDB GET COUNT:" + count);
        // 将统计数据从数据库提出来
        ArrayList<RecordModel> records = mDBManager.queryLimit(mTableName, count);
        int result = 0;
        if (records.size() > 0) {
            JSONArray dataJSONArray = new JSONArray();
            String jsonStr = "";
            try {
                for (int i = 0; i < records.size(); i++) {
                    RecordModel model = records.get(i);

                    String recordBaseJson = model.getRecordJsonData();
                    JSONObject recordJson = new JSONObject(recordBaseJson);
                    // Ids must parse as long. The first and last records of the batch bound the
                    // deletion: records 7 to 12 give START 7 and END 12.
                    if (i == 0)
                        START_DATA_ID = Long.parseLong(model.getId());
                    if (i == (records.size() - 1))
                        END_DATA_ID = Long.parseLong(model.getId());
                    dataJSONArray.put(recordJson);
                }

                commObj.put("data", dataJSONArray);
                jsonStr = commObj.toString();
                MaCommonUtil.MaCommonUtilLog(LOG_TAG, "jsonStr:" + jsonStr);
            } catch (JSONException e1) {
                // On a JSON error, only reporters passing true send an error report, one per
                // latch; the records stay in the table for the next pass.
                if (bReportFail && !bExHappen) {
                    bExHappen = true;
                    reqExreport("jsonException", "-1");
                }
                return -1;
            } catch (OutOfMemoryError e) {
                // Out of memory also returns -1 and leaves the records in place.
                return -1;
            }
            // 启动报表
            final StatisHttpPost statisPost = new StatisHttpPost(
                    30000, 30000,
                    3, "utf-8", "utf-8", true);
            statisPost.setRequestHeader("Accept-Encoding", "");
            statisPost.setStrUrl(mReportDataUrl);
            MaCommonUtil.MaCommonUtilLog(LOG_TAG,
                    "mReportDataUrl  :" + mReportDataUrl);
            NewBase64 newBase64 = new NewBase64();
            String reportStr = "";
            try {
                // The JSON is gzipped by NewBase64 and then formatted by the native SdkJniInter
                // call; if that throws, reportStr stays empty and is still posted.
                reportStr = SdkJniInter
                        .zipAndFormatString(newBase64.gZip(jsonStr.getBytes()));
                MaCommonUtil.MaCommonUtilLog(LOG_TAG, "reportStr:" + reportStr);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            statisPost.setStrData(reportStr);
            // 发送post请求，并获得发送后的服务器返回数据data
            int sendResult = statisPost.send();
            // A send result of 0 means the post completed; the reply is read as UTF-8 JSON with a
            // c field.
            if (sendResult == 0) {
                byte[] datatmp = statisPost.getResponseData();
                MaCommonUtil.MaCommonUtilLog(LOG_TAG,
                        "StatisHttpRequest.SEND_Okservice return :"
                                + new String(datatmp));
                try {
                    String data = new String(datatmp, "utf-8");
                    JSONObject jsonobj = new JSONObject(data.toString());
                    String code = jsonobj.optString("c").trim();

                    // A code other than "0" sends an error report containing the payload, and the
                    // batch is still deleted below.
                    if (code.equals("0") == false) {
                        reqExreport("code is " + code + " content:" + jsonStr,
                                code);
                    }

                    // Any reply that parses clears the latch and deletes the sent range; if
                    // parsing throws, the records stay and the result becomes -1.
                    bExHappen = false;
                    mDBManager.delete(mTableName, records, START_DATA_ID,
                            END_DATA_ID);

                } catch (Exception e) {
                    e.printStackTrace();
                    result = -1;
                }

            } else {
                MaCommonUtil.MaCommonUtilLog(LOG_TAG, "setReportStrategy"
                        + "[type:" + mBusinessType + "]");

                // When the post fails, reporters passing true send one error report per latch,
                // then the method returns -1 and keeps the records.
                if (bReportFail && !bExHappen) {
                    bExHappen = true;
                    reqExreport("http post fail", "-1");
                }

                return -1;
            }
        } else {
            // An empty table returns 1, so the caller sends no success broadcast.
            return 1;
        }
        return result;
    }

    public void setReportStrategy(ReportStrategyModel strategyModel) {
        // Null is ignored and the previous strategy is kept; the next pass reads whatever is set
        // here.
        if (strategyModel != null) {
            synchronized (strategyModel) {
                mStrategyModel = strategyModel;
            }
        }
    }

    /**
     * Builds the error map sent as broadcast type 102, stamped with MaCommonUtil's current time.
     */
    protected void reqExreport(String reason, String code) {
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("errType", "5");
        hashmap.put("function", "MAStatis");
        hashmap.put("occurTime", MaCommonUtil.getCurrentMicrosecond());
        hashmap.put("errCode", code);
        hashmap.put("errNum", "1");
        hashmap.put("errMsg", reason);
        sendBroadCastHashMap(102, hashmap);
    }

    /**
     * Both broadcast helpers use the same action, limited to this app's package, and include the
     * business type so receivers can tell the reporters apart.
     */
    protected void sendBroadCastHashMap(int resType,
            HashMap<String, String> hashmap) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("restype", resType);
        bundle.putInt("bussinesstype", mBusinessType);
        bundle.putString("message", "");
        bundle.putSerializable("hashmessage", hashmap);
        intent.putExtras(bundle);
        intent.setAction("android.intent.action.triggerapp");
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    /**
     * Carries only restype and the business type, with no message fields.
     */
    protected void sendBroadCastString(int restype) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("restype", restype);
        bundle.putInt("bussinesstype", mBusinessType);
        intent.putExtras(bundle);
        intent.setAction("android.intent.action.triggerapp");
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    public static void closeUnWifiReport() {
        unWifiStopFlag = true;
    }

    public static void openUnWifiReport() {
        unWifiStopFlag = false;
    }

    /**
     * Tells callers whether an error report has been latched since the last parsed reply.
     */
    public boolean isExHappen() {
        return bExHappen;
    }
}
