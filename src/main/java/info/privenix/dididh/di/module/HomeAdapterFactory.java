/*
 * Provides HomeAnimeAdapter by calling HomeModule.provideAdapter() on every get(), which
 * constructs a new adapter over a fresh empty list each time.
 */
package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.privenix.dididh.mvp.ui.adapter.HomeAnimeAdapter;

public final class HomeAdapterFactory implements Factory<HomeAnimeAdapter> {
  private final HomeModule module;

  @Override
  public HomeAnimeAdapter get() {
    return provideAdapter();
  }

  public HomeAdapterFactory(HomeModule module) {
    this.module = module;
  }

  public HomeAnimeAdapter provideAdapter() {
    // A null from the module fails here with NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeAdapterFactory create(HomeModule module) {
    return new HomeAdapterFactory(module);
  }
}
