/*
 * Dagger factory that builds a new PlayDetailModel on every get(), passing it an
 * IRepositoryManager taken from the injected provider at that moment; create() is a static
 * alternative to the constructor.
 */
package info.privenix.dididh.mvp.model;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayDetailModelFactory implements Factory<PlayDetailModel> {
  private final Provider<IRepositoryManager> provider;

  public PlayDetailModelFactory(Provider<IRepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public PlayDetailModel get() {
    return newInstance();
  }

  public PlayDetailModel newInstance() {
      // provider.get() runs once per model built, so the provider's own scope decides whether
      // models share one repository manager.
      return new PlayDetailModel(provider.get());
  }

  public static PlayDetailModelFactory create(Provider<IRepositoryManager> provider) {
    return new PlayDetailModelFactory(provider);
  }
}
