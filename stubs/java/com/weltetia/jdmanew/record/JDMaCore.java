// Stand-in for the JDMA analytics SDK's core: stores each report in the DBCore SQLite store; once System
// property jdma.collector is set (at init or a later report), runs the app's two report demons, woken by a Handler.
package com.weltetia.jdmanew.record;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.weltetia.jdmanew.JDMaUtils;
import com.weltetia.jdmanew.common.utils.MaCommonUtil;
import com.weltetia.jdmanew.db.DBCore;
import com.weltetia.jdmanew.model.ReportStrategyModel;
import com.weltetia.jdmanew.sdkinterface.MaInitCommonInfo;
import com.weltetia.jdmanew.sdkinterface.MaReportCommonInfo;
import com.weltetia.jdmanew.servicereport.ExceptionReportDemon;
import com.weltetia.jdmanew.servicereport.ReportDemon;
import com.weltetia.jdmanew.servicereport.StatisticReportDemon;

import org.json.JSONObject;

import java.util.HashMap;

public class JDMaCore {
    private final MaInitCommonInfo initInfo;
    private DBCore db;
    private Context app;
    private HandlerThread thread;
    private ReportDemon[] demons;

    public JDMaCore(Context context, MaInitCommonInfo initInfo) {
        this.initInfo = initInfo;
    }

    public synchronized void init(Context context) {
        if (db != null) return;
        app = context.getApplicationContext();
        db = new DBCore(app);
        startDemons();
    }

    /** Starts the report demons once the collector setting is there (at init or at a later record). */
    private synchronized void startDemons() {
        String collector = System.getProperty("jdma.collector");
        if (demons != null || db == null || collector == null || collector.length() == 0) return;
        thread = new HandlerThread("jdma-report");
        thread.start();
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                wake(msg.what);
            }
        };
        ReportStrategyModel strategy = new ReportStrategyModel();
        demons = new ReportDemon[]{
                new ExceptionReportDemon(db, app, handler, initInfo, strategy),
                new StatisticReportDemon(db, app, handler, initInfo, strategy)};
        for (int i = 0; i < demons.length; i++) {
            Thread t = new Thread(demons[i], "jdma-demon-" + i);
            t.setDaemon(true);
            t.start();
        }
    }

    /** Business type 0 is the exception demon, 1 the statistic demon. */
    private void wake(int businessType) {
        ReportDemon[] d = demons;
        if (d == null || businessType < 0 || businessType >= d.length) return;
        synchronized (d[businessType]) {
            d[businessType].notify();
        }
    }

    public void reqRecord(MaReportCommonInfo info, HashMap<String, String> ext, int type) throws Exception {
        JSONObject rec = new JSONObject();
        if (info != null) {
            rec.put("typ", info.bussinessType == null ? null : info.bussinessType.name())
                    .put("page", info.curPage).put("lastPage", info.lastPage)
                    .put("pinid", com.weltetia.jdmanew.model.CommonInfoModel.getEncryptLoginUserName(info.pin))
                    .put("clickId", info.clickId).put("ordId", info.ordId).put("loadTime", info.loadTime);
        }
        if (ext != null) rec.put("ext", new JSONObject(ext));
        rec.put("seq", JDMaUtils.getCurSeq()).put("tm", MaCommonUtil.getCurrentMicrosecond());
        DBCore store;
        synchronized (this) {
            store = db;
        }
        if (store == null) throw new IllegalStateException("JDMaCore not initialised");
        store.insert(type == 0 ? "exception" : "statistic", rec.toString());
        startDemons();
    }

    public synchronized void destroy() {
        if (demons != null) {
            for (int i = 0; i < demons.length; i++) {
                demons[i].stopThread();
                wake(i);
            }
            thread.quit();
            demons = null;
        }
    }

    public void setCurrDebugMode(boolean debug) {
        MaCommonUtil.setIsDebugMode(debug);
    }
}
