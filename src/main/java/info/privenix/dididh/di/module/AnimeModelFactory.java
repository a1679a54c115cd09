/*
 * Supplies a HistoryContract.AnimeModel on demand: each get() asks the injected provider for an
 * AnimeMoreModel, hands it to the module's provideAnimeModel, and returns the result after a null
 * check.
 */
package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.privenix.dididh.mvp.contract.HistoryContract;
import info.privenix.dididh.mvp.model.AnimeMoreModel;

import javax.inject.Provider;

/**
 * Binds HistoryContract.AnimeModel by passing an AnimeMoreModel through
 * AnimeMoreModule.provideAnimeModel.
 */
public final class AnimeModelFactory implements Factory<HistoryContract.AnimeModel> {
  private final AnimeMoreModule module;

  private final Provider<AnimeMoreModel> provider;

  @Override
  public HistoryContract.AnimeModel get() {
    return provideModel();
  }

  public AnimeModelFactory(AnimeMoreModule module, Provider<AnimeMoreModel> provider) {
    this.module = module;
    this.provider = provider;
  }

  public HistoryContract.AnimeModel provideModel() {
    // provider.get() runs first on every call, so whether the AnimeMoreModel is shared or new is
    // decided by that provider, not here; a null from the module throws NullPointerException with
    // the given message.
    return Preconditions.checkNotNull(module.provideAnimeModel(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AnimeModelFactory create(AnimeMoreModule module, Provider<AnimeMoreModel> provider) {
    return new AnimeModelFactory(module, provider);
  }
}
