/*
 * Dagger factory for CollectionModel. Each get() asks the stored provider for a repository manager
 * and builds a new model around it.
 */
package info.privenix.dididh.mvp.model;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CollectionModelFactory implements Factory<CollectionModel> {
  private final Provider<IRepositoryManager> provider;

  public CollectionModelFactory(Provider<IRepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public CollectionModel get() {
    // No instance is kept, so two calls give two separate models.
    return new CollectionModel(provider.get());
  }

  public static CollectionModelFactory create(Provider<IRepositoryManager> provider) {
    return new CollectionModelFactory(provider);
  }
}
