// Stand-in for the JDMA analytics SDK: hands out the one JDMaCore of the process.
package com.weltetia.jdmanew;

import android.content.Context;

import com.weltetia.jdmanew.record.JDMaCore;
import com.weltetia.jdmanew.sdkinterface.MaInitCommonInfo;

public class JDMaFactory {
    private static JDMaCore core;

    public static synchronized JDMaCore getJDMaInstance(int type, Context context, MaInitCommonInfo info) {
        if (core == null) core = new JDMaCore(context, info);
        return core;
    }
}
