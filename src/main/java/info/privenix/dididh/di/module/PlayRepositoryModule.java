package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.privenix.dididh.mvp.contract.PlayDetailContract;

/**
 * Factory for PlayDetailContract.PlayView taken from PlayModule, despite the repository-style
 * name.
 */
public final class PlayRepositoryModule implements Factory<PlayDetailContract.PlayView> {
  private final PlayModule module;

  @Override
  public PlayDetailContract.PlayView get() {
    return provideView();
  }

  public PlayRepositoryModule(PlayModule module) {
    this.module = module;
  }

  public PlayDetailContract.PlayView provideView() {
    // A null view from the module throws NullPointerException at injection time.
    return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlayRepositoryModule create(PlayModule module) {
    return new PlayRepositoryModule(module);
  }
}
