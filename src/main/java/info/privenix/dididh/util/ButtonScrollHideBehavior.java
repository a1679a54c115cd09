/*
 * Slides a FloatingActionButton off the bottom of its CoordinatorLayout while content scrolls
 * down, and back while it scrolls up. Only purely vertical nested scrolls are accepted. The sign
 * of each step's consumed vertical distance picks the direction, and a zero step leaves the button
 * where it is.
 */
package info.privenix.dididh.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ButtonScrollHideBehavior extends FloatingActionButton.Behavior {
    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        return shouldAcceptScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        handleNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    /**
     * CoordinatorLayout creates behaviors named in layout XML through this public (Context,
     * AttributeSet) constructor, so its signature must stay as it is.
     */
    public ButtonScrollHideBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void handleNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // A positive dyConsumed means the content moved toward its end. The superclass handling
        // runs first so that it is kept.
        if (dyConsumed > 0) {
            hide(child);
        }else if (dyConsumed < 0) {
            show(child);
        }
    }

    private void hide(FloatingActionButton child){
        // Moves the button down by its height plus its bottom margin so it clears the edge: a 56px
        // button with a 16px margin moves 72px.
        int fabMargin = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
        child.animate().translationY(child.getHeight() + fabMargin)
                .setInterpolator(new LinearInterpolator()).start();
    }

    private void show(FloatingActionButton child){
        child.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
    }

    public boolean shouldAcceptScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // This is an exact equality test, so a scroll that reports both axes is refused.
        return ViewCompat.SCROLL_AXIS_VERTICAL == nestedScrollAxes;
    }
}
