/*
 * Wires PlayerActivity's Butter Knife bindings. The constructor looks up six required views by id
 * into the activity's fields and attaches debounced click listeners: iv_back goes to
 * onBackPressed, while iv_menu and iv_player both go to onClick. unbind clears every field and
 * listener and may run only once.
 */
package info.privenix.dididh.mvp.ui.activity.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.privenix.dididh.R;
import info.privenix.dididh.mvp.ui.view.MyWebView;
import info.privenix.dididh.mvp.ui.view.RotateLoading;

public class PlayerActivity_ViewBinding implements Unbinder {
  private PlayerActivity target;

  private View backButton;

  private View menuButton;

  private View playerButton;

  /**
   * Each required lookup throws if the id is missing or the view has the wrong type. The clickable
   * views are kept so unbind can detach their listeners.
   */
  @UiThread
  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    this.target = target;

    View view;
    target.fl_parent = Utils.findRequiredViewAsType(source, R.id.fl_parent, "field 'fl_parent'", FrameLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", MyWebView.class);
    target.rl_topbar = Utils.findRequiredViewAsType(source, R.id.rl_topbar, "field 'rl_topbar'", RelativeLayout.class);
    target.ll_loading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'll_loading'", LinearLayout.class);
    target.fl_mask = Utils.findRequiredViewAsType(source, R.id.fl_mask, "field 'fl_mask'", FrameLayout.class);
    target.rotateloading = Utils.findRequiredViewAsType(source, R.id.rotateloading, "field 'rotateloading'", RotateLoading.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
    backButton = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click has been
    // handled, so one tap runs one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onClick'");
    menuButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_player, "method 'onClick'");
    playerButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A second call throws IllegalStateException. Afterwards the activity's view fields are null,
   * which is what PlayerActivity's null checks on fl_mask, ll_loading and mWebView test.
   */
  @Override
  @CallSuper
  public void unbind() {
    PlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_parent = null;
    target.mWebView = null;
    target.rl_topbar = null;
    target.ll_loading = null;
    target.fl_mask = null;
    target.rotateloading = null;

    backButton.setOnClickListener(null);
    backButton = null;
    menuButton.setOnClickListener(null);
    menuButton = null;
    playerButton.setOnClickListener(null);
    playerButton = null;
  }
}
