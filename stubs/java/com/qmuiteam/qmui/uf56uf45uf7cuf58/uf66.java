// Stand-in for QMUI Android 1.x's keyboard helper (QMUIKeyboardHelper, in com.qmuiteam.qmui.util), not
// served here. The app names it only by this obfuscated class and method name, which is kept as written:
// བཅོམ(View) hides the soft keyboard shown for the view's window.
package com.qmuiteam.qmui.uf56uf45uf7cuf58;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class uf66 {

    public static void བཅོམ(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
