/*
 * Supplies UserContract.LoginModelContract by taking a LoginModel from the provider and passing it
 * to LoginModule.provideModel on each get(), with a null check on the result.
 */
package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.privenix.dididh.mvp.contract.UserContract;
import info.privenix.dididh.mvp.model.LoginModel;

import javax.inject.Provider;

public final class LoginModelFactory implements Factory<UserContract.LoginModelContract> {
  private final LoginModule module;

  private final Provider<LoginModel> provider;

  @Override
  public UserContract.LoginModelContract get() {
    return provideModel();
  }

  public LoginModelFactory(LoginModule module, Provider<LoginModel> provider) {
    this.module = module;
    this.provider = provider;
  }

  public UserContract.LoginModelContract provideModel() {
    // The LoginModel is fetched before the module is called, on every call, so the provider's
    // binding decides whether instances are reused.
    return Preconditions.checkNotNull(module.provideModel(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginModelFactory create(LoginModule module, Provider<LoginModel> provider) {
    return new LoginModelFactory(module, provider);
  }
}
