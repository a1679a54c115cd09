/*
 * Dagger factory for AnimeDetailModel. It holds a provider of the repository manager, and each
 * get() asks that provider for a manager and wraps it in a new model.
 */
package info.privenix.dididh.mvp.model;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AnimeDetailModelFactory implements Factory<AnimeDetailModel> {
  private final Provider<IRepositoryManager> provider;

  public AnimeDetailModelFactory(Provider<IRepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public AnimeDetailModel get() {
    // A new model is built on every call, so callers never share an instance through this factory.
    return new AnimeDetailModel(provider.get());
  }

  public static AnimeDetailModelFactory create(Provider<IRepositoryManager> provider) {
    return new AnimeDetailModelFactory(provider);
  }
}
