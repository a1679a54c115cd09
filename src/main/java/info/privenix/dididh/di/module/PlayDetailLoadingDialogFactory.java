/*
 * Wraps PlayDetailModule's loading-dialog method as a Dagger Factory, asking the module again on
 * each get and failing at once if it returns null.
 */
package info.privenix.dididh.di.module;

import info.privenix.dididh.mvp.ui.view.LoadingDialog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the detail module's loading dialog.
 */
public final class PlayDetailLoadingDialogFactory implements Factory<LoadingDialog> {
  private final PlayDetailModule module;

  public PlayDetailLoadingDialogFactory(PlayDetailModule module) {
    this.module = module;
  }

  @Override
  public LoadingDialog get() {
    // Throws with this message when the module returns null.
    return Preconditions.checkNotNull(
        module.provideLoadingDialog(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Generated components use this instead of the constructor; the factory keeps the module for its
   * lifetime.
   */
  public static PlayDetailLoadingDialogFactory create(PlayDetailModule module) {
    return new PlayDetailLoadingDialogFactory(module);
  }
}
