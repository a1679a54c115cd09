/*
 * Stores two providers and turns each get() into one model lookup and one view lookup, passed
 * straight to the LoginPresenter constructor. Nothing is cached, so every get() yields a separate
 * presenter.
 */
package info.privenix.dididh.mvp.presenter;

import dagger.internal.Factory;

import info.privenix.dididh.mvp.contract.UserContract;

import javax.inject.Provider;

/**
 * Dagger factory for LoginPresenter, built from a login model contract and UserContract.LoginView.
 * Neither needs field injection.
 */
public final class LoginPresenterFactory implements Factory<LoginPresenter> {
  private final Provider<UserContract.LoginModelContract> modelProvider;

  private final Provider<UserContract.LoginView> viewProvider;

  @Override
  public LoginPresenter get() {
    return createPresenter();
  }

  public LoginPresenterFactory(
      Provider<UserContract.LoginModelContract> modelProvider,
      Provider<UserContract.LoginView> viewProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
  }

  /**
   * The model is requested before the view, matching the constructor's parameter order. A provider
   * that throws stops construction before any presenter exists.
   */
  public LoginPresenter createPresenter() {
    return new LoginPresenter(modelProvider.get(), viewProvider.get());
  }

  public static LoginPresenterFactory create(
      Provider<UserContract.LoginModelContract> modelProvider,
      Provider<UserContract.LoginView> viewProvider) {
    return new LoginPresenterFactory(modelProvider, viewProvider);
  }
}
