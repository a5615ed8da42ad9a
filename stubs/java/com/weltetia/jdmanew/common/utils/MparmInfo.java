// Stand-in for the JDMA analytics SDK: campaign (utm) and ad parameters handed over from the mobile site.
package com.weltetia.jdmanew.common.utils;

public class MparmInfo {
    public String mUtmSource, mUtmCampain, mUtmMedium, mUtmTerm, mAdk, mAds;
}
