/*
 * Returns the PlayView held by the module on each get(), checking that it is not null first.
 */
package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.privenix.dididh.mvp.contract.PlayDetailContract;

/**
 * Factory for PlayDetailContract.PlayView taken from PlayModule.
 */
public final class PlayViewFactory implements Factory<PlayDetailContract.PlayView> {
  private final PlayModule module;

  @Override
  public PlayDetailContract.PlayView get() {
    return provideView();
  }

  public PlayViewFactory(PlayModule module) {
    this.module = module;
  }

  public PlayDetailContract.PlayView provideView() {
    // A null from PlayModule.getView() surfaces as NullPointerException with this message, so the
    // failure points at the module's view.
    return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlayViewFactory create(PlayModule module) {
    return new PlayViewFactory(module);
  }
}
