// Stand-in for Tencent XG push SDK: a notification click (action type 0 = clicked).
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final long actionType;
    private final String customContent;

    public XGPushClickedResult(long actionType, String customContent) {
        this.actionType = actionType;
        this.customContent = customContent;
    }

    public long getActionType() { return actionType; }

    public String getCustomContent() { return customContent; }
}
