// Stand-in for the JDMA analytics SDK: the current session number.
package com.weltetia.jdmanew.common.utils;

public class SessionParamInfo {
    public int curSession;
}
