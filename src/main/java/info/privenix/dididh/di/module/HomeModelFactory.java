/*
 * Supplies RankingContract.HomeModelContract: each get() pulls a HomeModel from the provider and
 * passes it through HomeModule.provideModel, which returns that same object typed as the contract.
 */
package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.privenix.dididh.mvp.contract.RankingContract;
import info.privenix.dididh.mvp.model.HomeModel;

import javax.inject.Provider;

public final class HomeModelFactory implements Factory<RankingContract.HomeModelContract> {
  private final HomeModule module;

  private final Provider<HomeModel> provider;

  @Override
  public RankingContract.HomeModelContract get() {
    return provideModel();
  }

  public HomeModelFactory(HomeModule module, Provider<HomeModel> provider) {
    this.module = module;
    this.provider = provider;
  }

  public RankingContract.HomeModelContract provideModel() {
    // The provider is consulted on every call, so a new or shared HomeModel depends on how that
    // provider is bound; this factory keeps no instance of its own.
    return Preconditions.checkNotNull(module.provideModel(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeModelFactory create(HomeModule module, Provider<HomeModel> provider) {
    return new HomeModelFactory(module, provider);
  }
}
