/*
 * Finds the activity's toolbar, list and refresh layout in a view tree and stores them in its
 * fields, then clears them again on unbind. findRequiredViewAsType throws if an id is missing or
 * has the wrong view type.
 */
package info.privenix.dididh.mvp.ui.activity.yinhua;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.privenix.dididh.R;

public class AnimeMoreActivity_ViewBinding implements Unbinder {
    private AnimeMoreActivity target;

    @UiThread
    public AnimeMoreActivity_ViewBinding(AnimeMoreActivity target, View source) {
        this.target = target;

        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnimeMoreActivity target = this.target;
        // Because target is nulled below, a second unbind call fails here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
