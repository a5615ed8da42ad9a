/*
 * Report worker for the exception table, business type 0. run calls reportDemonMain in a loop
 * until stopThread sets the flag. It passes false, so this reporter's failures do not raise a
 * further error broadcast. initDemon, which the base constructor calls when a strategy model is
 * given, sets the endpoints and table.
 */
package com.weltetia.jdmanew.servicereport;

import android.content.Context;
import android.os.Handler;

import com.weltetia.jdmanew.common.utils.MaCommonUtil;
import com.weltetia.jdmanew.db.DBCore;
import com.weltetia.jdmanew.model.ReportStrategyModel;
import com.weltetia.jdmanew.sdkinterface.MaInitCommonInfo;

/**
 * 
 * 上报异常信息
 */
public class ExceptionReportDemon extends ReportDemon {

	/**
	 * Hides the base class's instance LOG_TAG, so only the log line in run uses this static one.
	 */
	public static String LOG_TAG = ExceptionReportDemon.class.getName();

    public ExceptionReportDemon(DBCore dbManager, Context context,
            Handler handler, MaInitCommonInfo initParam,
            ReportStrategyModel strategyModel) {
        super(dbManager,context,handler,initParam,strategyModel);
    }

	@Override
	public void run() {
		MaCommonUtil.MaCommonUtilLog(LOG_TAG, "run,[stopThreadFlag" + stopThreadFlag + "]");
		while (!stopThreadFlag) {
			this.reportDemonMain(false);
		}
	}

    @Override
    public void initDemon() {
		mGetStrategyUrl = "http://policy.example/m/sys/v1";
		mReportDataUrl = "http://data.example/m/sys/v1";
		mTableName = "exception";
		mBusinessType = 0;
    }

}
