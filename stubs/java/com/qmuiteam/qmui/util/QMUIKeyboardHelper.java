// Stand-in for QMUI Android 1.x's com.qmuiteam.qmui.util.QMUIKeyboardHelper (not served here):
// hideKeyboard(View) hides the soft keyboard shown for the view's window.
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class QMUIKeyboardHelper {

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
