/*
 * Supplies AnimeListAdapter instances from CategoryModule. Each get() calls
 * provideAnimeListAdapter, which yields a new adapter over a new empty list.
 */
package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.privenix.dididh.mvp.ui.adapter.AnimeListAdapter;

/**
 * @Module -> @Provides -> Factory
 */
public final class CategoryAnimeListAdapterFactory implements Factory<AnimeListAdapter> {
  private final CategoryModule module;

  public CategoryAnimeListAdapterFactory(CategoryModule module) {
    this.module = module;
  }

  @Override
  public AnimeListAdapter get() {
    // A null from the module throws NullPointerException with this message instead of being
    // injected.
    return Preconditions.checkNotNull(
        module.provideAnimeListAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CategoryAnimeListAdapterFactory create(CategoryModule module) {
    return new CategoryAnimeListAdapterFactory(module);
  }
}
