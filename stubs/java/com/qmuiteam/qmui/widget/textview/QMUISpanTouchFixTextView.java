// Stand-in for QMUI Android 1.x com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView (not served
// here): a TextView that shows the pressed colours of the QMUITouchableSpan under the finger while it is
// touched; clicks on the spans come from the movement method the caller sets.
package com.qmuiteam.qmui.widget.textview;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.qmuiteam.qmui.span.QMUITouchableSpan;

public class QMUISpanTouchFixTextView extends TextView {
    private QMUITouchableSpan mPressedSpan;

    public QMUISpanTouchFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressedSpan(findSpan(event));
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPressedSpan != null && findSpan(event) != mPressedSpan) {
                    setPressedSpan(null);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressedSpan(null);
                break;
        }
        // This stub always returns TextView's own answer. The library's class answers from whether
        // a touchable span was hit, so that a tap off the spans can reach the parent view.
        return super.onTouchEvent(event);
    }

    private QMUITouchableSpan findSpan(MotionEvent event) {
        Layout layout = getLayout();
        if (layout == null || !(getText() instanceof Spanned)) {
            return null;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        QMUITouchableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, QMUITouchableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    private void setPressedSpan(QMUITouchableSpan span) {
        if (mPressedSpan != null) {
            mPressedSpan.setPressed(false);
        }
        mPressedSpan = span;
        if (span != null) {
            span.setPressed(true);
        }
        invalidate();
    }
}
