package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.privenix.dididh.mvp.contract.CommentContract;

/**
 * Factory returning the view stored in CommentModule on every get().
 */
public final class CommentViewFactory implements Factory<CommentContract.View> {
  private final CommentModule module;

  @Override
  public CommentContract.View get() {
    return provideView();
  }

  public CommentViewFactory(CommentModule module) {
    this.module = module;
  }

  public CommentContract.View provideView() {
    // Throws NullPointerException if CommentModule holds a null view.
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommentViewFactory create(CommentModule module) {
    return new CommentViewFactory(module);
  }
}
