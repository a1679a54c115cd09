// Stand-in for ConvenientBanner 2.x com.bigkoo.convenientbanner.ConvenientBanner (not served here): a
// banner of pages that snap one at a time in a horizontal RecyclerView, each page inflated from the
// creator's layout and filled by its Holder, with a row of indicator dots (normal / focused drawables)
// and, while turning, a move to the next page (the first after the last) at each interval.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {
    private static final long DEFAULT_TURNING_TIME = 5000;

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private final RecyclerView mPager;
    private final LinearLayoutManager mLayoutManager;
    private final LinearLayout mIndicatorLayout;
    private CBViewHolderCreator mHolderCreator;
    private List<T> mData;
    private int[] mIndicatorIds;
    private OnItemClickListener mOnItemClickListener;
    private long mTurningTime = DEFAULT_TURNING_TIME;
    private int mCurrentPage;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (mData == null || mData.size() < 2) {
                return;
            }
            // Wraps from the last page to page 0 by scrolling back across the pages, unlike the
            // library, which by default loops endlessly so the first page follows the last in the
            // same direction.
            mPager.smoothScrollToPosition((currentPage() + 1) % mData.size());
            postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mPager.setLayoutManager(mLayoutManager);
        new PagerSnapHelper().attachToRecyclerView(mPager);
        mPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateIndicator();
                }
            }
        });
        addView(mPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.setMargins(margin, margin, margin, margin);
        addView(mIndicatorLayout, indicatorParams);
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> data) {
        mHolderCreator = holderCreator;
        mData = data;
        mPager.setAdapter(new PageAdapter());
        mCurrentPage = 0;
        buildIndicator();
        return this;
    }

    /** The two drawables of the indicator dots: {normal, focused}. */
    public ConvenientBanner setPageIndicator(int[] indicatorIds) {
        mIndicatorIds = indicatorIds;
        buildIndicator();
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    /** The only alignment, CENTER_HORIZONTAL, is where the constructor puts the indicator already. */
    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        // The argument is ignored; in ConvenientBanner this call moves the indicator to the chosen
        // side, and the library's enum also offers left and right.
        return this;
    }

    /** Shows the pages again after the list given to setPages has changed. */
    public void notifyDataSetChanged() {
        mPager.getAdapter().notifyDataSetChanged();
        if (mCurrentPage >= mData.size()) {
            mCurrentPage = 0;
        }
        buildIndicator();
    }

    public void startTurning(long turningTime) {
        mTurningTime = turningTime;
        startTurning();
    }

    public void startTurning() {
        stopTurning();
        postDelayed(mTurnTask, mTurningTime);
    }

    public void stopTurning() {
        removeCallbacks(mTurnTask);
    }

    private int currentPage() {
        int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        return position == RecyclerView.NO_POSITION ? mCurrentPage : position;
    }

    private void buildIndicator() {
        mIndicatorLayout.removeAllViews();
        if (mIndicatorIds == null || mData == null) {
            return;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        for (int i = 0; i < mData.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(padding, 0, padding, 0);
            mIndicatorLayout.addView(dot);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        mCurrentPage = currentPage();
        if (mIndicatorIds == null) {
            return;
        }
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            ((ImageView) mIndicatorLayout.getChildAt(i)).setImageResource(mIndicatorIds[i == mCurrentPage ? 1 : 0]);
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder<T>> {

        @Override
        @SuppressWarnings("unchecked")
        public Holder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
            final Holder<T> holder = mHolderCreator.createHolder(
                    LayoutInflater.from(parent.getContext()).inflate(mHolderCreator.getLayoutId(), parent, false));
            holder.itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(Holder<T> holder, int position) {
            holder.updateUI(mData.get(position));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }
}
