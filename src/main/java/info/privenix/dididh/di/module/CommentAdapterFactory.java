/*
 * Dagger factory that supplies the comment adapter from PlayDetailModule's provideAdapter on every
 * get, throwing a NullPointerException if the module returns null. Nothing is cached here, so any
 * sharing depends on the module.
 */
package info.privenix.dididh.di.module;

import info.privenix.dididh.mvp.ui.adapter.CommentAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommentAdapterFactory implements Factory<CommentAdapter> {
  private final PlayDetailModule module;

  public CommentAdapterFactory(PlayDetailModule module) {
    this.module = module;
  }

  @Override
  public CommentAdapter get() {
    return Preconditions.checkNotNull(
        module.provideAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommentAdapterFactory create(PlayDetailModule module) {
    return new CommentAdapterFactory(module);
  }
}
