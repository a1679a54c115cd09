/*
 * Generated-style view binding for UserInfoActivity. The constructor looks up each required view
 * in the given source view, assigns it to the activity's fields, and attaches debouncing click
 * listeners that all forward to the activity's single onClick(View), which tells the rows apart by
 * the clicked view. The clickable views are kept in this object's own fields so that unbind() can
 * detach their listeners later. unbind() must be called at most once, after which the activity's
 * view fields are null.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.privenix.dididh.R;

/**
 * Binds UserInfoActivity's views and routes its six clickable rows to its single onClick(View).
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind() call is detected.
   */
  private UserInfoActivity target;

  /**
   * Each of these six fields holds one clickable view only so that unbind() can remove its
   * listener; the activity itself keeps only ll_member.
   */
  private View llMember;
  private View llEmail;
  private View llName;
  private View flAvatar;
  private View llSign;
  private View tvLogout;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType raises an error when the id is absent from the layout or the view is
    // of another type; the quoted text names the field in that message.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_member = Utils.findRequiredViewAsType(source, R.id.tv_member, "field 'tv_member'", TextView.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    target.tv_uid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'tv_uid'", TextView.class);
    // ll_member is both a field on the activity and a click target, so it is found once as a plain
    // View and then cast for the field.
    view = Utils.findRequiredView(source, R.id.ll_member, "field 'll_member' and method 'onClick'");
    target.ll_member = Utils.castView(view, R.id.ll_member, "field 'll_member'", LinearLayout.class);
    llMember = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so a double tap
    // on a row opens its action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining five rows are click targets only; the activity holds no field for them.
    view = Utils.findRequiredView(source, R.id.ll_email, "method 'onClick'");
    llEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_name, "method 'onClick'");
    llName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_avatar, "method 'onClick'");
    flAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sign, "method 'onClick'");
    llSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
    tvLogout = view;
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
    // The target is read into a local and the field cleared before anything else, so a repeated
    // call fails at the null check instead of clearing twice.
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_member = null;
    target.tv_sign = null;
    target.tv_email = null;
    target.tv_uid = null;
    target.ll_member = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so the views
    // no longer point back to it.
    llMember.setOnClickListener(null);
    llMember = null;
    llEmail.setOnClickListener(null);
    llEmail = null;
    llName.setOnClickListener(null);
    llName = null;
    flAvatar.setOnClickListener(null);
    flAvatar = null;
    llSign.setOnClickListener(null);
    llSign = null;
    tvLogout.setOnClickListener(null);
    tvLogout = null;
  }
}
