// Stand-in for QMUI Android 1.x com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton (not served here):
// a Button whose ends are fully rounded. A plain colour given as android:background becomes the fill
// of the rounded shape; any other background is kept as it is.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class QMUIRoundButton extends Button {
    private GradientDrawable mRoundBackground;

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() instanceof ColorDrawable) {
            mRoundBackground = new GradientDrawable();
            mRoundBackground.setColor(((ColorDrawable) getBackground()).getColor());
            setBackground(mRoundBackground);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mRoundBackground != null) {
            mRoundBackground.setCornerRadius(Math.min(w, h) / 2f);
        }
    }
}
