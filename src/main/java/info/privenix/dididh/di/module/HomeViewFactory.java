/*
 * Exposes the RankingView stored in HomeModule, returning that same instance on every get()
 * through getView().
 */
package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.privenix.dididh.mvp.contract.RankingContract;

public final class HomeViewFactory implements Factory<RankingContract.RankingView> {
  private final HomeModule module;

  @Override
  public RankingContract.RankingView get() {
    return provideView();
  }

  public HomeViewFactory(HomeModule module) {
    this.module = module;
  }

  public RankingContract.RankingView provideView() {
    // If the module was built with a null view, this throws NullPointerException on the first
    // request rather than at construction.
    return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeViewFactory create(HomeModule module) {
    return new HomeViewFactory(module);
  }
}
