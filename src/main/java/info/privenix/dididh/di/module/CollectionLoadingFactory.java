/*
 * Hands out LoadingDialog instances by calling CollectionModule.provideLoadingDialog on each
 * get(), which builds a new dialog from the collection view's activity every time, so nothing is
 * cached here.
 */
package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.privenix.dididh.mvp.ui.view.LoadingDialog;

public final class CollectionLoadingFactory implements Factory<LoadingDialog> {
  private final CollectionModule module;

  @Override
  public LoadingDialog get() {
    return provideLoadingDialog();
  }

  public CollectionLoadingFactory(CollectionModule module) {
    this.module = module;
  }

  public LoadingDialog provideLoadingDialog() {
    // Fails with NullPointerException if the module returns null; the module's view must answer
    // getActivity() at the moment of this call.
    return Preconditions.checkNotNull(module.provideLoadingDialog(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CollectionLoadingFactory create(CollectionModule module) {
    return new CollectionLoadingFactory(module);
  }
}
