/*
 * Dagger factory linking PlayDetailModule to the play-detail model. The constructor or the static
 * create stores the module and a PlayDetailModel provider, and get combines them.
 */
package info.privenix.dididh.di.module;

import info.privenix.dididh.mvp.contract.AnimeDetailContract;
import info.privenix.dididh.mvp.model.PlayDetailModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Yields the detail module's result under the PlayDetailContract type, using a new model from the
 * provider on every get.
 */
public final class PlayDetailModelContractFactory implements Factory<AnimeDetailContract.PlayDetailContract> {
  private final PlayDetailModule module;

  private final Provider<PlayDetailModel> modelProvider;

  public PlayDetailModelContractFactory(PlayDetailModule module, Provider<PlayDetailModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public AnimeDetailContract.PlayDetailContract get() {
    return Preconditions.checkNotNull(
        module.provideModel(modelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlayDetailModelContractFactory create(
      PlayDetailModule module, Provider<PlayDetailModel> modelProvider) {
    return new PlayDetailModelContractFactory(module, modelProvider);
  }
}
