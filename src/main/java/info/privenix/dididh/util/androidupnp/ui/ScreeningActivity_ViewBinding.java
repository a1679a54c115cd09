/*
 * Wires ScreeningActivity's layout to it. The constructor finds each annotated view in the source
 * view and stores it in the activity's field. It also attaches debounced click listeners that call
 * play, pause and stop. unbind reverses this once, clearing the fields and listeners, and throws
 * if it is called a second time.
 */
package info.privenix.dididh.util.androidupnp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.privenix.dididh.R;

public class ScreeningActivity_ViewBinding implements Unbinder {
  private ScreeningActivity target;

  /**
   * Kept only so that unbind can detach the listener; the same holds for the two view fields
   * below.
   */
  private View playView;

  private View pauseView;

  private View stopView;

  @UiThread
  public ScreeningActivity_ViewBinding(final ScreeningActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error that names the field, using the quoted text, if the id is
    // missing or has another type.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.tv_url = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tv_url'", TextView.class);
    target.ll_devices = Utils.findRequiredViewAsType(source, R.id.ll_devices, "field 'll_devices'", LinearLayout.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
    target.sb_progress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sb_progress'", SeekBar.class);
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_play, "method 'play'");
    playView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a rapid double
    // tap sends one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.play();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pause, "method 'pause'");
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pause();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stop, "method 'stop'");
    stopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stop();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreeningActivity target = this.target;
    // The target is cleared just below, so this check catches any repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.tv_url = null;
    target.ll_devices = null;
    target.tv_state = null;
    target.tv_position = null;
    target.sb_progress = null;
    target.tv_duration = null;

    // Removing the listeners drops their references to the activity, which they hold through
    // target.
    playView.setOnClickListener(null);
    playView = null;
    pauseView.setOnClickListener(null);
    pauseView = null;
    stopView.setOnClickListener(null);
    stopView = null;
  }
}
