// Stand-in for the JDMA analytics SDK: the app-wide fields every report carries.
package com.weltetia.jdmanew.sdkinterface;

public class MaInitCommonInfo {
    public String uuid, siteId, osPlant, appVersion, appVersionC, appBuild, channelInfo;
}
