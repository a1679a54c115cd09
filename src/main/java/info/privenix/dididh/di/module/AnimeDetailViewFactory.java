package info.privenix.dididh.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.privenix.dididh.mvp.contract.HomeContract;

/**
 * Factory returning the view stored in CommentModule on every get().
 */
public final class AnimeDetailViewFactory implements Factory<HomeContract.HomeView> {
  private final CommentModule module;

  @Override
  public HomeContract.HomeView get() {
    return provideView();
  }

  public AnimeDetailViewFactory(CommentModule module) {
    this.module = module;
  }

  public HomeContract.HomeView provideView() {
    // Throws NullPointerException if CommentModule holds a null view.
    return Preconditions.checkNotNull(module.provideCommentView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AnimeDetailViewFactory create(CommentModule module) {
    return new AnimeDetailViewFactory(module);
  }
}
