// Stand-in for QMUI Android 1.x's com.qmuiteam.qmui.util.QMUIViewHelper (not served here):
// expendTouchArea(View, int) (QMUI's own spelling) widens the area that reacts to touches on the
// view by the given number of pixels on each side, within its parent.
package com.qmuiteam.qmui.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class QMUIViewHelper {

    public static void expendTouchArea(final View view, final int expandSize) {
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
