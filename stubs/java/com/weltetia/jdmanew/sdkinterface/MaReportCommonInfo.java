// Stand-in for the JDMA analytics SDK: the fields of one report (page view, click, order, ...).
package com.weltetia.jdmanew.sdkinterface;

import com.weltetia.jdmanew.JDMaUtils;

public class MaReportCommonInfo {
    public JDMaUtils.LogType bussinessType;
    public String curPage, lastPage, pin, clickId, ordId, loadTime;
}
