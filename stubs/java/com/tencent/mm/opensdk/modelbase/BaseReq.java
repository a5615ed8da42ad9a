// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk) request base class.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
