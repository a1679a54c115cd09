// Stand-in for GravitySnapHelper (com.github.rubensousa.gravitysnaphelper.GravitySnapHelper) on the support
// RecyclerView (the served 2.x needs AndroidX): after a fling or drag, the list settles with an item's
// start edge (Gravity.START) or end edge (Gravity.END) on the list's edge, and the SnapListener is told the
// position it settled on. Unless snapLastItem, a list scrolled to its last item stays there.
package com.github.rubensousa.gravitysnaphelper;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

public class GravitySnapHelper extends LinearSnapHelper {
    private final int mGravity;
    private final boolean mSnapLastItem;
    private final SnapListener mSnapListener;
    private int mLastSnapPosition = RecyclerView.NO_POSITION;

    public GravitySnapHelper(int gravity, boolean snapLastItem, SnapListener snapListener) {
        mGravity = gravity;
        mSnapLastItem = snapLastItem;
        mSnapListener = snapListener;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView rv, int newState) {
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        return;
                    }
                    View snapView = findSnapView(rv.getLayoutManager());
                    int position = snapView == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(snapView);
                    if (position != RecyclerView.NO_POSITION && position != mLastSnapPosition) {
                        mLastSnapPosition = position;
                        mSnapListener.onSnap(position);
                    }
                }
            });
        }
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        OrientationHelper helper = orientationHelper(layoutManager);
        int distance = isStart()
                ? helper.getDecoratedStart(targetView) - helper.getStartAfterPadding()
                : helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
        out[layoutManager.canScrollHorizontally() ? 0 : 1] = distance;
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int edgeItem = isStart() ? manager.getItemCount() - 1 : 0;
        int completelyVisible = isStart() ? manager.findLastCompletelyVisibleItemPosition()
                : manager.findFirstCompletelyVisibleItemPosition();
        if (!mSnapLastItem && completelyVisible == edgeItem) {
            return null;
        }
        int position = isStart() ? manager.findFirstVisibleItemPosition() : manager.findLastVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        View child = manager.findViewByPosition(position);
        OrientationHelper helper = orientationHelper(layoutManager);
        // the item mostly out of view gives way to its neighbour
        boolean mostlyVisible = isStart()
                ? helper.getDecoratedEnd(child) - helper.getStartAfterPadding() >= helper.getDecoratedMeasurement(child) / 2
                : helper.getEndAfterPadding() - helper.getDecoratedStart(child) >= helper.getDecoratedMeasurement(child) / 2;
        if (mostlyVisible) {
            return child;
        }
        return manager.findViewByPosition(isStart() ? position + 1 : position - 1);
    }

    private boolean isStart() {
        return mGravity != Gravity.END;
    }

    private static OrientationHelper orientationHelper(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.canScrollHorizontally()
                ? OrientationHelper.createHorizontalHelper(layoutManager)
                : OrientationHelper.createVerticalHelper(layoutManager);
    }

    public interface SnapListener {
        void onSnap(int position);
    }
}
