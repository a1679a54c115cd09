/*
 * Binds TaskActivity's views and click handlers to a layout, in the ButterKnife style. The
 * constructor looks up each view by id in the source view. It stores four of them in the
 * activity's fields and hangs a debounced click listener on eleven more; each listener forwards to
 * an activity method. unbind reverses all of this and may run only once per binding, after the
 * constructor has finished.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.privenix.dididh.R;

public class TaskActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as its marker that the bindings
   * are already cleared.
   */
  private TaskActivity target;

  /**
   * The clickable views are kept only so that unbind can detach their listeners later.
   */
  private View rankingView;
  private View bindWxappView;
  private View shareView;
  private View donateView;
  private View videoAdView;
  private View bannerAdView;
  private View vip1View;
  private View vip3View;
  private View row3View;
  private View row4View;
  private View row5View;

  @UiThread
  public TaskActivity_ViewBinding(TaskActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field when the layout has no view with this
    // id, so a missing id shows up here at bind time rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
    // castView checks the found view against the field's declared type, so a layout that uses a
    // different widget for this id fails here.
    target.mToolBar = Utils.castView(view, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_score_all, "field 'tv_score_all'");
    target.tv_score_all = Utils.castView(view, R.id.tv_score_all, "field 'tv_score_all'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tv_share'");
    target.tv_share = Utils.castView(view, R.id.tv_share, "field 'tv_share'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bannerContainer, "field 'bannerContainer'");
    target.bannerContainer = Utils.castView(view, R.id.bannerContainer, "field 'bannerContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_score_ranking, "method 'scoreRanking'");
    rankingView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so a fast double tap calls scoreRanking once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.scoreRanking();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bind_wxapp, "method 'bindWxapp'");
    bindWxappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.bindWxapp();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_share, "method 'share'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_donate, "method 'donate'");
    donateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.donate();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_video_ad, "method 'playVideo'");
    videoAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.playVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_banner_ad, "method 'clickBannerAd'");
    bannerAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickBannerAd();
      }
    });
    // This row and the next four all route to exchange and pass the clicked view, which is how the
    // activity tells the rows apart.
    view = Utils.findRequiredView(source, R.id.rl_vip_1, "method 'exchange'");
    vip1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.exchange(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_vip_3, "method 'exchange'");
    vip3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.exchange(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_3, "method 'exchange'");
    row3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.exchange(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_4, "method 'exchange'");
    row4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.exchange(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_5, "method 'exchange'");
    row5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.exchange(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskActivity target = this.target;
    // A second unbind lands here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before anything else is released, so even a call that fails partway leaves
    // the binding marked as cleared.
    this.target = null;

    // Nulling the view fields drops the activity's references to views that are being torn down.
    target.mToolBar = null;
    target.tv_score_all = null;
    target.tv_share = null;
    target.bannerContainer = null;

    // Each listener captured the activity, so it is detached first; otherwise the view would keep
    // the activity reachable after unbind.
    rankingView.setOnClickListener(null);
    rankingView = null;
    bindWxappView.setOnClickListener(null);
    bindWxappView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    donateView.setOnClickListener(null);
    donateView = null;
    videoAdView.setOnClickListener(null);
    videoAdView = null;
    bannerAdView.setOnClickListener(null);
    bannerAdView = null;
    vip1View.setOnClickListener(null);
    vip1View = null;
    vip3View.setOnClickListener(null);
    vip3View = null;
    row3View.setOnClickListener(null);
    row3View = null;
    row4View.setOnClickListener(null);
    row4View = null;
    row5View.setOnClickListener(null);
    row5View = null;
  }
}
