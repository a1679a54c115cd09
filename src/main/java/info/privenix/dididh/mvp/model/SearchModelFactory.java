/*
 * Dagger factory that gives a new SearchModel on each get(), built around the repository manager
 * taken from the stored provider.
 */
package info.privenix.dididh.mvp.model;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SearchModelFactory implements Factory<SearchModel> {
  private final Provider<IRepositoryManager> provider;

  public SearchModelFactory(Provider<IRepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public SearchModel get() {
    // The provider is read on every call rather than once.
    return new SearchModel(provider.get());
  }

  public static SearchModelFactory create(Provider<IRepositoryManager> provider) {
    return new SearchModelFactory(provider);
  }
}
