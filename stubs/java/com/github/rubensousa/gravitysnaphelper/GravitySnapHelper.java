// Stand-in for GravitySnapHelper (com.github.rubensousa.gravitysnaphelper.GravitySnapHelper) on the support
// RecyclerView (the served 2.x needs AndroidX): after a fling or drag, the horizontal list settles with an
// item's start edge on the list's start (the app asks only for Gravity.START), and the SnapListener is told the
// position it settled on. Unless snapLastItem, a list scrolled to its last item stays there.
package com.github.rubensousa.gravitysnaphelper;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GravitySnapHelper extends LinearSnapHelper {
    private final boolean mSnapLastItem;
    private final SnapListener mSnapListener;
    private int mLastSnapPosition = RecyclerView.NO_POSITION;

    public GravitySnapHelper(int gravity, boolean snapLastItem, SnapListener snapListener) {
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
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        return new int[]{helper.getDecoratedStart(targetView) - helper.getStartAfterPadding(), 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        if (!mSnapLastItem && manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
            return null;
        }
        int position = manager.findFirstVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        View child = manager.findViewByPosition(position);
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        // the item mostly out of view gives way to its neighbour
        if (helper.getDecoratedEnd(child) - helper.getStartAfterPadding() >= helper.getDecoratedMeasurement(child) / 2) {
            return child;
        }
        return manager.findViewByPosition(position + 1);
    }

    public interface SnapListener {
        void onSnap(int position);
    }
}
