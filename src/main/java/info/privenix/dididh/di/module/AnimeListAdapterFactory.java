/*
 * Supplies AnimeListAdapter instances from AnimeMoreModule. It calls provideAnimeListAdapter on
 * every get(), so each request receives a new adapter over its own empty list.
 */
package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.privenix.dididh.mvp.ui.adapter.AnimeListAdapter;

/**
 * @Module -> @Provides -> Factory
 */
public final class AnimeListAdapterFactory implements Factory<AnimeListAdapter> {
  private final AnimeMoreModule module;

  public AnimeListAdapterFactory(AnimeMoreModule module) {
    this.module = module;
  }

  @Override
  public AnimeListAdapter get() {
    // A null from the module throws NullPointerException here rather than reaching the injection
    // site.
    return Preconditions.checkNotNull(
        module.provideAnimeListAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AnimeListAdapterFactory create(AnimeMoreModule module) {
    return new AnimeListAdapterFactory(module);
  }
}
