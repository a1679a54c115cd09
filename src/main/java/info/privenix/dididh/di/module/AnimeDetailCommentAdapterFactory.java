/*
 * Supplies CommentAdapter instances on request by handing each get() call to the CommentModule it
 * was built with, and fails fast if that module returns null.
 */
package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import info.privenix.dididh.mvp.ui.adapter.CommentAdapter;

/**
 * @Module -> @Provides -> Factory
 */
public final class AnimeDetailCommentAdapterFactory implements Factory<CommentAdapter> {
  private final CommentModule module;

  public AnimeDetailCommentAdapterFactory(CommentModule module) {
    this.module = module;
  }

  @Override
  public CommentAdapter get() {
    // Each call builds a new adapter through the module. A null result throws NullPointerException
    // with this message.
    return Preconditions.checkNotNull(
        module.provideCommentAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AnimeDetailCommentAdapterFactory create(CommentModule module) {
    return new AnimeDetailCommentAdapterFactory(module);
  }
}
