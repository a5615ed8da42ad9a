// Stand-in for Tencent XG push SDK: a shown notification (the app reads nothing from it).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
