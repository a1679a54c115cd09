/*
 * Shows a message as a Toast of default short length, using a fresh ToastUtils2 on each call.
 */
package info.privenix.dididh.util;

/**
 * One-call form of {@link ToastUtils2}.
 */
public class ToastUtils {

    public static void show(CharSequence message) {
        ToastUtils2.getInstance().setMessage(message).show();
    }

    public static void showToast(CharSequence message) {
        show(message);
    }
}
