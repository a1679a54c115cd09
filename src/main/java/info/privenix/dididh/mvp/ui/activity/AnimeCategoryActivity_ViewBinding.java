/*
 * Looks up six views in the inflated layout by id and stores them in AnimeCategoryActivity's
 * package-visible fields, then nulls those fields again in unbind. The constructor must run on the
 * UI thread after the layout has been inflated. The fields hold views only between construction
 * and unbind.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.privenix.dididh.R;

/**
 * Binds AnimeCategoryActivity's toolbar, the three filter rows and the list; unbind clears them
 * and may run only once.
 */
public class AnimeCategoryActivity_ViewBinding implements Unbinder {
  private AnimeCategoryActivity target;

  @UiThread
  public AnimeCategoryActivity_ViewBinding(AnimeCategoryActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the quoted field when the id is missing from
    // source or the view has another type, so a layout change surfaces here rather than as a later
    // null.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.ll_area = Utils.findRequiredViewAsType(source, R.id.ll_area, "field 'll_area'", LinearLayout.class);
    target.ll_genre = Utils.findRequiredViewAsType(source, R.id.ll_genre, "field 'll_genre'", LinearLayout.class);
    target.ll_year = Utils.findRequiredViewAsType(source, R.id.ll_year, "field 'll_year'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnimeCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind hit the null check above and throw
    // instead of clearing twice.
    this.target = null;

    target.mToolBar = null;
    target.ll_area = null;
    target.ll_genre = null;
    target.ll_year = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
