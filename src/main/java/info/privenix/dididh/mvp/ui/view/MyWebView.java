/*
 * WebView that reports the start of each touch on the page to a registered listener, while the
 * page itself still receives and handles every event.
 */
package info.privenix.dididh.mvp.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 触摸网页时通知 TouchListener 的 WebView
 */
public class MyWebView extends WebView {

    public interface TouchListener {
        void onTouch();
    }

    private TouchListener touchListener;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN fires the listener, so it runs once per gesture and not on every move.
        if (event.getAction() == MotionEvent.ACTION_DOWN && touchListener != null) {
            touchListener.onTouch();
        }
        // The event is always passed on, so scrolling and links keep working.
        return super.onTouchEvent(event);
    }
}
