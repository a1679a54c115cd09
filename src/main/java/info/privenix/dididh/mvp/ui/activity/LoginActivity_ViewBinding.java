/*
 * Connects LoginActivity to its inflated layout. The constructor finds each required view in the
 * source hierarchy, stores it in the activity's fields, and attaches debounced click listeners
 * that call switchOperate, retrievePassword and login. The three clickable views are also kept
 * here so unbind can remove their listeners, and unbind nulls every field the constructor set. The
 * target field marks whether the bindings are still live, so unbind works only once.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.privenix.dididh.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Like hintView and loginView, this is kept only so unbind can detach the listener.
   */
  private View switchView;

  private View hintView;

  private View loginView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // quoted text names the field in that error.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.et_nickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'et_nickname'", TextInputEditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", TextInputEditText.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", TextInputEditText.class);
    target.et_invite_code = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'et_invite_code'", TextInputEditText.class);
    target.tl_nickname = Utils.findRequiredViewAsType(source, R.id.tl_nickname, "field 'tl_nickname'", TextInputLayout.class);
    target.tl_email = Utils.findRequiredViewAsType(source, R.id.tl_email, "field 'tl_email'", TextInputLayout.class);
    target.tl_password = Utils.findRequiredViewAsType(source, R.id.tl_password, "field 'tl_password'", TextInputLayout.class);
    target.tl_invite_code = Utils.findRequiredViewAsType(source, R.id.tl_invite_code, "field 'tl_invite_code'", TextInputLayout.class);
    // This view backs both a field and a click method, so it is found once as a plain View, cast
    // for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tv_switch' and method 'switchOperate'");
    target.tv_switch = Utils.castView(view, R.id.tv_switch, "field 'tv_switch'", TextView.class);
    switchView = view;
    // DebouncingOnClickListener ignores further bound clicks until the current one has been
    // handled, which keeps a double tap from firing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchOperate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hint, "field 'tv_hint' and method 'retrievePassword'");
    target.tv_hint = Utils.castView(view, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    hintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retrievePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'login'");
    target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Copying target to a local and clearing this.target before the fields makes a second call
    // fail here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.et_nickname = null;
    target.et_password = null;
    target.et_email = null;
    target.et_invite_code = null;
    target.tl_nickname = null;
    target.tl_email = null;
    target.tl_password = null;
    target.tl_invite_code = null;
    target.tv_switch = null;
    target.tv_hint = null;
    target.tv_login = null;

    // The anonymous listeners capture the activity, so removing them stops these views from
    // holding it after unbind.
    switchView.setOnClickListener(null);
    switchView = null;
    hintView.setOnClickListener(null);
    hintView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
