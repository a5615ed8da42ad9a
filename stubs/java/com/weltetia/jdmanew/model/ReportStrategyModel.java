// Stand-in for the JDMA analytics SDK: the upload strategy (batch size per network; interval from
// System property jdma.interval in seconds, default 30). No strategy server is asked.
package com.weltetia.jdmanew.model;

public class ReportStrategyModel {
    public Long getPerCountByConditionType(String networkType) {
        return "wifi".equals(networkType) ? 50L : 20L;
    }

    public long getPerSecondByConditionType(String networkType) {
        return Long.parseLong(System.getProperty("jdma.interval", "30"));
    }

    public boolean isNeedUpdate() {
        return true;
    }
}
