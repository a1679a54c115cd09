package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.privenix.dididh.mvp.contract.LoginContract;

/**
 * Factory handing out the view held by LoginModule; every call returns whatever the module
 * returns, not a copy.
 */
public final class LoginViewFactory implements Factory<LoginContract.View> {
  private final LoginModule module;

  @Override
  public LoginContract.View get() {
    return provideView();
  }

  public LoginViewFactory(LoginModule module) {
    this.module = module;
  }

  public LoginContract.View provideView() {
    // Fails with NullPointerException if the module was built with a null view.
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginViewFactory create(LoginModule module) {
    return new LoginViewFactory(module);
  }
}
