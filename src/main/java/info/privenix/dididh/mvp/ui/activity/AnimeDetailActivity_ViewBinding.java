/*
 * Binds AnimeDetailActivity's five view fields from the inflated layout and routes taps on tv_send
 * to its sendComment method. unbind nulls the fields and detaches the click listener, and it
 * throws if it runs a second time.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.privenix.dididh.R;

public class AnimeDetailActivity_ViewBinding implements Unbinder {
  private AnimeDetailActivity target;

  private View sendView;

  @UiThread
  public AnimeDetailActivity_ViewBinding(final AnimeDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
    // tv_send has no field in the activity; the view is kept in sendView so that unbind can remove
    // its listener. The "method 'sendComment'" text names the binding in the error if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'sendComment'");
    sendView = view;
    // DebouncingOnClickListener drops further clicks on bound views until the main thread has
    // handled the current one, so a quick double tap does not send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendComment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnimeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.ll_comment = null;
    target.et_comment = null;

    // Removing the listener drops its reference to target, which the anonymous class captured and
    // which would otherwise stay reachable from the view.
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
