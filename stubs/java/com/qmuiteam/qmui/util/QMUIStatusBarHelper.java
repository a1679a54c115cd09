// Stand-in for QMUI Android 1.x's com.qmuiteam.qmui.util.QMUIStatusBarHelper (not served here):
// getStatusbarHeight(Context) gives the height of the status bar in pixels.
package com.qmuiteam.qmui.util;

import android.content.Context;

public class QMUIStatusBarHelper {

    public static int getStatusbarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
