// Stand-in for QMUI Android 1.x's device helper (QMUIDeviceHelper, in com.qmuiteam.qmui.util), not served
// here. The app names it only by this obfuscated class and method names, which are kept as written:
// འདས() tells whether the system is Xiaomi's MIUI, ལྡན() whether it is Meizu's Flyme.
package com.qmuiteam.qmui.uf56uf45uf7cuf58;

import android.os.Build;

public class uf60uf51uf66_2 {

    public static boolean འདས() {
        try {
            Object version = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return version != null && !version.toString().isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean ལྡན() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
