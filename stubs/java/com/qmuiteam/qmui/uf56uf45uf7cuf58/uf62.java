// Stand-in for QMUI Android 1.x's view helper (QMUIViewHelper, in com.qmuiteam.qmui.util), not served
// here. The app names it only by this obfuscated class and method name, which is kept as written:
// བཅོམ(View, int) widens the area that reacts to touches on the view by the given number of pixels on
// each side, within its parent.
package com.qmuiteam.qmui.uf56uf45uf7cuf58;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class uf62 {

    public static void བཅོམ(final View view, final int expandSize) {
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.inset(-expandSize, -expandSize);
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }
}
