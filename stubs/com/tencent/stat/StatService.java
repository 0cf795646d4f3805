/*
 * Stand-in for Tencent's stats SDK (a vendor SDK that is not served from a public registry and
 * reports to Tencent's servers): it keeps the app key it was started with and sends nothing.
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static String appKey;

    /**
     * Only keeps and logs the key in this stub; the SDK starts reporting statistics.
     */
    public static void startStatService(Context context, String appKey, String sdkVersion) {
        StatService.appKey = appKey;
        Log.i("StatService", "started for " + appKey + " (sdk " + sdkVersion + ")");
    }

    public static String getAppKey() {
        return appKey;
    }
}
