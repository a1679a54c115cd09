/*
 * Binding for ActorListActivity. The constructor looks up each id in the source view and assigns
 * it to the matching field, and unbind nulls those fields and can succeed only once.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.privenix.dididh.R;

/**
 * Fills the three view fields of ActorListActivity from the inflated layout.
 */
public class ActorListActivity_ViewBinding implements Unbinder {
    private ActorListActivity target;

    @UiThread
    public ActorListActivity_ViewBinding(ActorListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is absent or the view has another type, so a
        // layout missing any of these fails at bind time rather than later.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActorListActivity target = this.target;
        // A second unbind throws because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets late callbacks detect teardown, as ActorListActivity does by
        // checking refreshLayout for null.
        target.mToolBar = null;
        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
