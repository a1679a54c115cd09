package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.privenix.dididh.mvp.contract.UserContract;

/**
 * Factory handing out the view held by LoginModule; every call returns whatever the module
 * returns, not a copy.
 */
public final class LoginViewContractFactory implements Factory<UserContract.LoginView> {
  private final LoginModule module;

  @Override
  public UserContract.LoginView get() {
    return provideView();
  }

  public LoginViewContractFactory(LoginModule module) {
    this.module = module;
  }

  public UserContract.LoginView provideView() {
    // Fails with NullPointerException if the module was built with a null view.
    return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginViewContractFactory create(LoginModule module) {
    return new LoginViewContractFactory(module);
  }
}
