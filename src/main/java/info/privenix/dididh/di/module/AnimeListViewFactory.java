/*
 * Supplies the HistoryContract.AnimeView held by AnimeMoreModule. Every get() returns the same
 * view object the module received at construction.
 */
package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.privenix.dididh.mvp.contract.HistoryContract;

/**
 * @Module -> @Provides -> Factory
 */
public final class AnimeListViewFactory implements Factory<HistoryContract.AnimeView> {
  private final AnimeMoreModule module;

  public AnimeListViewFactory(AnimeMoreModule module) {
    this.module = module;
  }

  @Override
  public HistoryContract.AnimeView get() {
    // If the module was built with a null view, this throws NullPointerException at lookup time.
    return Preconditions.checkNotNull(
        module.provideAnimeView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AnimeListViewFactory create(AnimeMoreModule module) {
    return new AnimeListViewFactory(module);
  }
}
