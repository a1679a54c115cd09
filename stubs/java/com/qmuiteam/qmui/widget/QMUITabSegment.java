// Stand-in for QMUI Android 1.x com.qmuiteam.qmui.widget.QMUITabSegment (not served here): a row of
// text tabs with an indicator under the selected one, kept in step with a ViewPager. Only the members
// the app calls.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private final LinearLayout mContainer;
    private final Paint mIndicatorPaint = new Paint();
    private final List<Tab> mTabs = new ArrayList<>();
    private int mNormalColor = 0xFF999999;
    private int mSelectedColor = 0xFF333333;
    private boolean mHasIndicator = true;
    private boolean mIndicatorWidthAdjustContent = true;
    private int mMode = MODE_FIXED;
    private int mItemSpaceInScrollMode;
    private int mSelectedIndex = -1;
    private ViewPager mViewPager;

    public QMUITabSegment(Context context, AttributeSet attrs) {
        // Reads none of QMUI's own XML attributes, so colours, mode, indicator and text size here
        // come only from the defaults and setters; QMUI's class also reads tab colours, mode,
        // indicator and indicator height from XML.
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(mSelectedColor);
        setWillNotDraw(false);
    }

    public void setDefaultNormalColor(int color) {
        mNormalColor = color;
        updateTabColors();
    }

    public void setDefaultSelectedColor(int color) {
        mSelectedColor = color;
        mIndicatorPaint.setColor(color);
        updateTabColors();
    }

    public void setHasIndicator(boolean hasIndicator) {
        mHasIndicator = hasIndicator;
        invalidate();
    }

    public void setIndicatorWidthAdjustContent(boolean adjustContent) {
        mIndicatorWidthAdjustContent = adjustContent;
        invalidate();
    }

    /**
     * Takes effect at the next notifyDataChanged().
     */
    public void setMode(int mode) {
        mMode = mode;
        setFillViewport(mode == MODE_FIXED);
    }

    /**
     * Takes effect at the next notifyDataChanged().
     */
    public void setItemSpaceInScrollMode(int space) {
        mItemSpaceInScrollMode = space;
    }

    /**
     * Follows the pager: a page change selects its tab and a tab click shows its page. The tabs
     * are the ones added (the app passes useAdapterTitle false).
     */
    public void setupWithViewPager(ViewPager viewPager, boolean useAdapterTitle) {
        // useAdapterTitle is ignored; in QMUI's class, true fills the tabs from the pager
        // adapter's page titles.
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    public void addTab(Tab tab) {
        mTabs.add(tab);
    }

    /**
     * Rebuilds the tab views from the tabs added so far.
     */
    public void notifyDataChanged() {
        mContainer.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < mTabs.size(); i++) {
            final int index = i;
            TextView textView = new TextView(getContext());
            textView.setText(mTabs.get(i).text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setPadding(padding, padding, padding, padding);
            textView.setOnClickListener(v -> selectTab(index));
            LinearLayout.LayoutParams params;
            if (mMode == MODE_FIXED) {
                params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            } else {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.leftMargin = i == 0 ? 0 : mItemSpaceInScrollMode;
            }
            mContainer.addView(textView, params);
        }
        if (mSelectedIndex >= mTabs.size()) {
            mSelectedIndex = -1;
        }
        updateTabColors();
    }

    /**
     * Marks the tab at index as selected and shows its page in the bound pager.
     */
    public void selectTab(int index) {
        if (index < 0 || index >= mTabs.size()) {
            return;
        }
        mSelectedIndex = index;
        updateTabColors();
        if (mViewPager != null && mViewPager.getAdapter() != null
                && index < mViewPager.getAdapter().getCount() && mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index);
        }
        View tabView = mContainer.getChildAt(index);
        if (tabView != null && mMode == MODE_SCROLLABLE) {
            smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
        }
    }

    private void updateTabColors() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            ((TextView) mContainer.getChildAt(i)).setTextColor(i == mSelectedIndex ? mSelectedColor : mNormalColor);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        TextView tabView = mSelectedIndex < 0 ? null : (TextView) mContainer.getChildAt(mSelectedIndex);
        if (!mHasIndicator || tabView == null) {
            return;
        }
        int left = tabView.getLeft();
        int right = tabView.getRight();
        if (mIndicatorWidthAdjustContent) {
            int textWidth = (int) tabView.getPaint().measureText(tabView.getText().toString());
            left += (tabView.getWidth() - textWidth) / 2;
            right = left + textWidth;
        }
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        int offset = mContainer.getLeft();
        canvas.drawRect(offset + left, getHeight() - height, offset + right, getHeight(), mIndicatorPaint);
    }

    /**
     * One tab: its text.
     */
    public static class Tab {
        private final CharSequence text;

        public Tab(CharSequence text) {
            this.text = text;
        }
    }
}
