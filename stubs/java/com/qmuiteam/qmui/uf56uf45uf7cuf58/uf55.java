// Stand-in for QMUI Android 1.x's status-bar helper (QMUIStatusBarHelper, in com.qmuiteam.qmui.util), not
// served here. The app names it only by this obfuscated class and method name, which is kept as written:
// བཅོམ(Context) gives the height of the status bar in pixels.
package com.qmuiteam.qmui.uf56uf45uf7cuf58;

import android.content.Context;

public class uf55 {

    public static int བཅོམ(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
