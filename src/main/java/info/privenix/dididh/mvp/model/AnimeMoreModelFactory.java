/*
 * Dagger factory for AnimeMoreModel. Each get() pulls a repository manager from the stored
 * provider and passes it to a new model.
 */
package info.privenix.dididh.mvp.model;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AnimeMoreModelFactory implements Factory<AnimeMoreModel> {
  private final Provider<IRepositoryManager> provider;

  public AnimeMoreModelFactory(Provider<IRepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public AnimeMoreModel get() {
    // Nothing is cached, so every call returns a distinct AnimeMoreModel.
    return new AnimeMoreModel(provider.get());
  }

  public static AnimeMoreModelFactory create(Provider<IRepositoryManager> provider) {
    return new AnimeMoreModelFactory(provider);
  }
}
