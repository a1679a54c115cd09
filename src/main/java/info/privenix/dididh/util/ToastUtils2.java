package info.privenix.dididh.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import com.jess.arms.integration.AppManager;

/**
 * A short message for the user, built step by step and shown by {@link #show()}.
 * {@link #getInstance()} and {@link #builder()} build a Toast (durations are the Toast's: 0 short,
 * 1 long); {@link #make()} builds a Snackbar on the activity in the foreground, which can carry an
 * action (durations are the Snackbar's: -2 until dismissed, -1 short, 0 long), shown as a Toast
 * while no activity is in the foreground.
 */
public class ToastUtils2 {
    private final boolean snackbar;
    private CharSequence message;
    private int duration;
    private Integer gravity;
    private CharSequence actionText;
    private View.OnClickListener actionListener;

    private ToastUtils2(boolean snackbar) {
        this.snackbar = snackbar;
        this.duration = snackbar ? Snackbar.LENGTH_SHORT : Toast.LENGTH_SHORT;
    }

    public static ToastUtils2 getInstance() {
        return new ToastUtils2(false);
    }

    public static ToastUtils2 builder() {
        return new ToastUtils2(false);
    }

    public static ToastUtils2 make() {
        return new ToastUtils2(true);
    }

    public ToastUtils2 setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public ToastUtils2 setText(CharSequence message) {
        return setMessage(message);
    }

    public ToastUtils2 text(CharSequence message) {
        return setMessage(message);
    }

    public ToastUtils2 makeText(CharSequence message) {
        return setMessage(message);
    }

    public ToastUtils2 showToast(CharSequence message) {
        return setMessage(message);
    }

    public ToastUtils2 showShort(CharSequence message) {
        return setMessage(message);
    }

    public ToastUtils2 setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Where on the screen the Toast shows (a Gravity value; 0 centres it).
     */
    public ToastUtils2 setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ToastUtils2 setAction(CharSequence text, View.OnClickListener listener) {
        this.actionText = text;
        this.actionListener = listener;
        return this;
    }

    public void error() {
        show();
    }

    public void showError() {
        show();
    }

    public void showSuccess() {
        show();
    }

    public void show() {
        // callers show it from background threads too (the logout's flatMap): it is shown on the
        // main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::show);
            return;
        }
        Activity activity = AppManager.getCurrentActivity();
        if (snackbar && activity != null) {
            Snackbar bar = Snackbar.make(activity.findViewById(android.R.id.content), message, duration);
            if (actionText != null) {
                bar.setAction(actionText, actionListener);
            }
            bar.show();
            return;
        }
        int toastDuration = snackbar
                ? (duration == Snackbar.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG)
                : duration;
        Toast toast = Toast.makeText(ImageLoader.getContext(), message, toastDuration);
        if (gravity != null) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }
}
