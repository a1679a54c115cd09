/*
 * Dagger factory for LoginModel. Every get() fetches a repository manager from the provider and
 * wraps it in a new model.
 */
package info.privenix.dididh.mvp.model;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoginModelFactory implements Factory<LoginModel> {
  private final Provider<IRepositoryManager> provider;

  public LoginModelFactory(Provider<IRepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public LoginModel get() {
    // No caching happens here; each call yields a fresh model.
    return new LoginModel(provider.get());
  }

  public static LoginModelFactory create(Provider<IRepositoryManager> provider) {
    return new LoginModelFactory(provider);
  }
}
