// Stand-in for Tencent XG push SDK: the result of a registration (the app reads nothing from it).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
