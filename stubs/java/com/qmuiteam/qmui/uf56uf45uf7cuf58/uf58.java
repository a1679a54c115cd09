// Stand-in for QMUI Android 1.x's display helper (QMUIDisplayHelper, in com.qmuiteam.qmui.util), not
// served here. The app names it only by this obfuscated class and method name, which is kept as written:
// བཅོམ(Context, int) converts dp to pixels.
package com.qmuiteam.qmui.uf56uf45uf7cuf58;

import android.content.Context;

public class uf58 {

    public static int བཅོམ(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
