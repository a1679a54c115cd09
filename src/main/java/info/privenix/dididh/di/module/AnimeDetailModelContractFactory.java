/*
 * Supplies the HomeContract.DetailModelContract binding. On each get() it first pulls an
 * AnimeDetailModel from the held provider, then passes it to
 * CommentModule.provideDetailModelContract, which hands it back typed as the contract.
 */
package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.privenix.dididh.mvp.contract.HomeContract;
import info.privenix.dididh.mvp.model.AnimeDetailModel;

import javax.inject.Provider;

/**
 * @Module -> @Provides -> Factory
 */
public final class AnimeDetailModelContractFactory implements Factory<HomeContract.DetailModelContract> {
  private final CommentModule module;
  /**
   * Source of the concrete model. It is queried anew on every get(), so whether instances are
   * shared depends on this provider.
   */
  private final Provider<AnimeDetailModel> provider;

  public AnimeDetailModelContractFactory(CommentModule module,
      Provider<AnimeDetailModel> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public HomeContract.DetailModelContract get() {
    return Preconditions.checkNotNull(
        module.provideDetailModelContract(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AnimeDetailModelContractFactory create(CommentModule module,
      Provider<AnimeDetailModel> provider) {
    return new AnimeDetailModelContractFactory(module, provider);
  }
}
