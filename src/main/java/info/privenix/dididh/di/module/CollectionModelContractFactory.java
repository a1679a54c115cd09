/*
 * Dagger factory for the collection model contract. Each get pulls a CollectionModel from the
 * provider, passes it through the module's provideModel, and rejects a null result with a
 * NullPointerException.
 */
package info.privenix.dididh.di.module;

import info.privenix.dididh.mvp.contract.AnimeListContract;
import info.privenix.dididh.mvp.model.CollectionModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CollectionModelContractFactory implements Factory<AnimeListContract.CollectionModelContract> {
  private final CollectionModule module;

  private final Provider<CollectionModel> modelProvider;

  public CollectionModelContractFactory(
      CollectionModule module, Provider<CollectionModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public AnimeListContract.CollectionModelContract get() {
    return Preconditions.checkNotNull(
        module.provideModel(modelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CollectionModelContractFactory create(
      CollectionModule module, Provider<CollectionModel> modelProvider) {
    return new CollectionModelContractFactory(module, modelProvider);
  }
}
