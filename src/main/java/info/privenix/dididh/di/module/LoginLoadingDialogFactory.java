/*
 * Dagger factory that yields a LoadingDialog from LoginModule on every get. Each call makes a new
 * dialog bound to the login view's activity, and a null result raises a NullPointerException.
 */
package info.privenix.dididh.di.module;

import info.privenix.dididh.mvp.ui.view.LoadingDialog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginLoadingDialogFactory implements Factory<LoadingDialog> {
  private final LoginModule module;

  public LoginLoadingDialogFactory(LoginModule module) {
    this.module = module;
  }

  @Override
  public LoadingDialog get() {
    return Preconditions.checkNotNull(
        module.provideLoadingDialog(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginLoadingDialogFactory create(LoginModule module) {
    return new LoginLoadingDialogFactory(module);
  }
}
