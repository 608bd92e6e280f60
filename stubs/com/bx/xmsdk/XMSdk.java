/* Stand-in for the XM ad SDK (ad service, not rebuilt; nothing is sent): reports are logged. */
package com.bx.xmsdk;

import android.util.Log;

public final class XMSdk {

    private static final String TAG = "XMSdk";

    private XMSdk() {
    }

    public static void exposure(String userId, String placeId, String placeMaterialId, String materialId) {
        Log.d(TAG, "exposure user=" + userId + " place=" + placeId + " placeMaterial=" + placeMaterialId + " material=" + materialId);
    }

    public static void click(String userId, String placeId, String placeMaterialId, String materialId) {
        Log.d(TAG, "click user=" + userId + " place=" + placeId + " placeMaterial=" + placeMaterialId + " material=" + materialId);
    }
}
