// Stand-in for the GDT (Tencent ads) SDK's com.qq.e.comm.util.GDTLogger: writes to the Android log.
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {
    private static final String TAG = "gdt_ad_mob";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
