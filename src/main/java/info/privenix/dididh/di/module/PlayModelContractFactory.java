/*
 * Wraps PlayModule.provideModel as a Dagger Factory. get delegates to provideModel, which takes a
 * PlayModel from the provider and passes it to the module. Whether callers share one model
 * therefore depends on how that provider is scoped.
 */
package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.privenix.dididh.mvp.contract.PlayDetailContract;
import info.privenix.dididh.mvp.model.PlayModel;

import javax.inject.Provider;

/**
 * Factory binding PlayDetailContract.PlayContract by passing a PlayModel into
 * PlayModule.provideModel.
 */
public final class PlayModelContractFactory implements Factory<PlayDetailContract.PlayContract> {
  private final PlayModule module;

  /**
   * Asked once per get, not once per factory, so a single model needs DoubleCheck around this
   * provider.
   */
  private final Provider<PlayModel> provider;

  @Override
  public PlayDetailContract.PlayContract get() {
    return provideModel();
  }

  public PlayModelContractFactory(PlayModule module, Provider<PlayModel> provider) {
    this.module = module;
    this.provider = provider;
  }

  public PlayDetailContract.PlayContract provideModel() {
    // provider.get() runs on every call; a null from the module throws NullPointerException.
    return Preconditions.checkNotNull(module.provideModel(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator for generated components; nothing is resolved until get is called.
   */
  public static PlayModelContractFactory create(PlayModule module, Provider<PlayModel> provider) {
    return new PlayModelContractFactory(module, provider);
  }
}
