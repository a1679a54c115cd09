/*
 * Dagger factory that returns the play-detail view held by PlayDetailModule. Get reads it from the
 * module on each call and throws a NullPointerException if the module holds a null view.
 */
package info.privenix.dididh.di.module;

import info.privenix.dididh.mvp.contract.AnimeDetailContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlayDetailViewFactory implements Factory<AnimeDetailContract.PlayDetailView> {
  private final PlayDetailModule module;

  public PlayDetailViewFactory(PlayDetailModule module) {
    this.module = module;
  }

  @Override
  public AnimeDetailContract.PlayDetailView get() {
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlayDetailViewFactory create(PlayDetailModule module) {
    return new PlayDetailViewFactory(module);
  }
}
