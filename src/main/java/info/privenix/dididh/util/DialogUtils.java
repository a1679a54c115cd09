package info.privenix.dididh.util;

import android.app.Dialog;

public class DialogUtils {

    /**
     * Dismisses each dialog that is showing; dialogs never built are passed as null and skipped.
     */
    public static void dismiss(Dialog... dialogs) {
        for (Dialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public static void dismissAll(Dialog... dialogs) {
        dismiss(dialogs);
    }

    public static void dismissDialogs(Dialog... dialogs) {
        dismiss(dialogs);
    }
}
