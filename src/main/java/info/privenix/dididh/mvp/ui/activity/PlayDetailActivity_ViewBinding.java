/*
 * Binds PlayDetailActivity's four views by id and wires the send view's click to sendComment;
 * unbind clears those fields and the listener. Because target is typed PlayDetailActivity, a
 * subclass instance can be passed in as well.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.privenix.dididh.R;
import info.privenix.dididh.mvp.ui.view.DiVideoPlayer;

/**
 * Also binds PlayDetailActivity2 and ati.p, which have no binding of their own.
 */
public class PlayDetailActivity_ViewBinding implements Unbinder {
  private PlayDetailActivity target;

  private View sendView;

  @UiThread
  public PlayDetailActivity_ViewBinding(final PlayDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at bind time if the id is missing or the view is of another type, and the
    // message names the field.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", DiVideoPlayer.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'sendComment'");
    sendView = view;
    // The debouncing listener drops a tap that follows another too quickly, so one press sends one
    // comment.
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
    PlayDetailActivity target = this.target;
    // A second unbind throws; target is nulled first so that this check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
    target.recyclerView = null;
    target.ll_comment = null;
    target.et_comment = null;

    sendView.setOnClickListener(null);
    sendView = null;
  }
}
