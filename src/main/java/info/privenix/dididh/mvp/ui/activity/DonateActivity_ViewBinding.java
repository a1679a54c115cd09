/*
 * Binds the toolbar and the two text fields of DonateActivity by id, and routes clicks on the
 * ll_google view to the activity's onClick. unbind undoes both.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

import info.privenix.dididh.R;

public class DonateActivity_ViewBinding implements Unbinder {
  private DonateActivity target;

  /**
   * Kept so that unbind can remove the click listener installed here.
   */
  private View googleView;

  /**
   * Every lookup is required. A missing id or wrong view type throws, naming the field or method
   * in the message.
   */
  @UiThread
  public DonateActivity_ViewBinding(final DonateActivity target, View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.tv_remind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tv_remind'", QMUISpanTouchFixTextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_google, "method 'onClick'");
    googleView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a rapid double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws. Otherwise the fields are nulled and the listener detached, so the
    // view no longer calls into the activity.
    DonateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.tv_remind = null;
    target.tv_description = null;

    googleView.setOnClickListener(null);
    googleView = null;
  }
}
