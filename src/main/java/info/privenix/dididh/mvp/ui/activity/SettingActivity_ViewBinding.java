/*
 * Binds the settings screen's views to fields of a SettingActivity and wires its clickable rows to
 * that activity's single onClick method; unbind undoes both. The constructor looks up each view by
 * id in source and stores it on the target. For each clickable view it also keeps its own
 * reference, so unbind can later detach the listener. Create one binding per inflated layout and
 * call unbind at most once, since a second call throws.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.privenix.dididh.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how unbind detects a repeated call.
   */
  private SettingActivity target;

  /**
   * Clickable views are also held here, not only on the target, because unbind must reach them to
   * clear their listeners, including rows such as fl_check_update that have no field on the
   * activity.
   */
  private View rlNackbar;
  private View flCheckUpdate;
  private View flFeedback;
  private View flSwitchSource;
  private View flClear;
  private View rlWifiWarn;
  private View rlTheme;
  private View rlAutoPlay;
  private View rlPlayDefault;
  private View rlLogo;
  private View rlComment;
  private View rlRotate;

  /**
   * Each findRequiredView call throws IllegalStateException carrying the quoted description when
   * the id is missing from source, so the layout must contain every id below. The description
   * strings only feed that error message.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_feedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tv_feedback'", TextView.class);
    target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
    target.tv_cache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tv_cache'", TextView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.cb_wifi_warn = Utils.findRequiredViewAsType(source, R.id.cb_wifi_warn, "field 'cb_wifi_warn'", CheckBox.class);
    target.cb_auto_play = Utils.findRequiredViewAsType(source, R.id.cb_auto_play, "field 'cb_auto_play'", CheckBox.class);
    // rl_nackbar is both a field and a click target, so it is found once as a plain View, cast to
    // RelativeLayout for the field, and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.rl_nackbar, "field 'rl_nackbar' and method 'onClick'");
    target.rl_nackbar = Utils.castView(view, R.id.rl_nackbar, "field 'rl_nackbar'", RelativeLayout.class);
    rlNackbar = view;
    // The debouncing listener lets one click through until the main thread has handled it, so a
    // quick double tap reaches onClick once. All twelve listeners forward the clicked view, which
    // is how the shared onClick tells the rows apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cb_snackbar = Utils.findRequiredViewAsType(source, R.id.cb_snackbar, "field 'cb_snackbar'", CheckBox.class);
    target.tv_color = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tv_color'", TextView.class);
    target.tv_ui = Utils.findRequiredViewAsType(source, R.id.tv_ui, "field 'tv_ui'", TextView.class);
    target.tv_play = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tv_play'", TextView.class);
    target.tv_other = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tv_other'", TextView.class);
    target.tv_play_detail = Utils.findRequiredViewAsType(source, R.id.tv_play_detail, "field 'tv_play_detail'", TextView.class);
    target.cb_comment = Utils.findRequiredViewAsType(source, R.id.cb_comment, "field 'cb_comment'", CheckBox.class);
    target.cb_rotate = Utils.findRequiredViewAsType(source, R.id.cb_rotate, "field 'cb_rotate'", CheckBox.class);
    // From here on, the rows are click targets only and get no field on the activity.
    view = Utils.findRequiredView(source, R.id.fl_check_update, "method 'onClick'");
    flCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_feedback, "method 'onClick'");
    flFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_switch_source, "method 'onClick'");
    flSwitchSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_clear, "method 'onClick'");
    flClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wifi_warn, "method 'onClick'");
    rlWifiWarn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_theme, "method 'onClick'");
    rlTheme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_auto_play, "method 'onClick'");
    rlAutoPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_play_default, "method 'onClick'");
    rlPlayDefault = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_logo, "method 'onClick'");
    rlLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_comment, "method 'onClick'");
    rlComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rotate, "method 'onClick'");
    rlRotate = view;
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
    // The target is copied to a local and the field is nulled first, so a repeated call fails fast
    // at the check and nothing reaches the activity through this binding afterwards.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding; any later use of
    // these fields sees null.
    target.tv_version = null;
    target.tv_feedback = null;
    target.tv_source = null;
    target.tv_cache = null;
    target.mToolBar = null;
    target.cb_wifi_warn = null;
    target.cb_auto_play = null;
    target.rl_nackbar = null;
    target.cb_snackbar = null;
    target.tv_color = null;
    target.tv_ui = null;
    target.tv_play = null;
    target.tv_other = null;
    target.tv_play_detail = null;
    target.cb_comment = null;
    target.cb_rotate = null;

    // Each listener captures the target, so removing the listeners drops the last link from these
    // views back to the activity.
    rlNackbar.setOnClickListener(null);
    rlNackbar = null;
    flCheckUpdate.setOnClickListener(null);
    flCheckUpdate = null;
    flFeedback.setOnClickListener(null);
    flFeedback = null;
    flSwitchSource.setOnClickListener(null);
    flSwitchSource = null;
    flClear.setOnClickListener(null);
    flClear = null;
    rlWifiWarn.setOnClickListener(null);
    rlWifiWarn = null;
    rlTheme.setOnClickListener(null);
    rlTheme = null;
    rlAutoPlay.setOnClickListener(null);
    rlAutoPlay = null;
    rlPlayDefault.setOnClickListener(null);
    rlPlayDefault = null;
    rlLogo.setOnClickListener(null);
    rlLogo = null;
    rlComment.setOnClickListener(null);
    rlComment = null;
    rlRotate.setOnClickListener(null);
    rlRotate = null;
  }
}
