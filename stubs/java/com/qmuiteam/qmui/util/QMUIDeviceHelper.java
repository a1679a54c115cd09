// Stand-in for QMUI Android 1.x's com.qmuiteam.qmui.util.QMUIDeviceHelper (not served here):
// isMIUI() tells whether the system is Xiaomi's MIUI, isFlyme() whether it is Meizu's Flyme.
package com.qmuiteam.qmui.util;

import android.os.Build;

public class QMUIDeviceHelper {

    public static boolean isMIUI() {
        try {
            Object version = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return version != null && !version.toString().isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
