/*
 * Report worker for the statistic table, business type 1, which makes reportFromDB add the
 * bp.report parameter. run calls reportDemonMain with true in a loop, so JSON and send failures
 * raise one error broadcast per latch. initDemon, which the base constructor calls when a strategy
 * model is given, sets its endpoints and table.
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
 * 上报统计信息
 */
public class StatisticReportDemon extends ReportDemon {

	/**
	 * Hides the base class's instance LOG_TAG, so only the log line in run uses this static one.
	 */
	public static String LOG_TAG = StatisticReportDemon.class.getName();

    public StatisticReportDemon(DBCore dbManager, Context context,
            Handler handler, MaInitCommonInfo initParam,
            ReportStrategyModel strategyModel) {
        super(dbManager,context,handler,initParam,strategyModel);
    }

	@Override
	public void run() {
		MaCommonUtil.MaCommonUtilLog(LOG_TAG, "run,[stopThreadFlag" + stopThreadFlag + "]");
		while (!stopThreadFlag) {
			this.reportDemonMain(true);
		}
	}

    @Override
    public void initDemon() {
		mGetStrategyUrl = "http://policy.example/m/log/v1";
		mReportDataUrl = "http://data.example/m/log/v1";
		mTableName = "statistic";
        mBusinessType = 1;
    }

}
