/*
 * Dagger factory that builds AnimeDetailPresenter objects. Each get() call constructs a new
 * presenter from a detail model and a home view. It then passes that presenter, with a
 * CommentAdapter, to AnimeDetailPresenterInjector.injectMembers. The static create method and the
 * constructor only store the three providers, so nothing is resolved until get() runs.
 */
package info.privenix.dididh.mvp.presenter;

import dagger.internal.Factory;

import info.privenix.dididh.mvp.contract.HomeContract;
import info.privenix.dididh.mvp.ui.adapter.CommentAdapter;

import javax.inject.Provider;

public final class AnimeDetailPresenterFactory implements Factory<AnimeDetailPresenter> {
  private final Provider<HomeContract.DetailModelContract> modelProvider;

  private final Provider<HomeContract.HomeView> viewProvider;

  private final Provider<CommentAdapter> adapterProvider;

  @Override
  public AnimeDetailPresenter get() {
    return createPresenter();
  }

  public AnimeDetailPresenterFactory(
      Provider<HomeContract.DetailModelContract> modelProvider,
      Provider<HomeContract.HomeView> viewProvider,
      Provider<CommentAdapter> adapterProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.adapterProvider = adapterProvider;
  }

  /**
   * The providers are called in a fixed order: model, then view, then adapter. The adapter is
   * fetched only after the constructor has returned.
   */
  public AnimeDetailPresenter createPresenter() {
    AnimeDetailPresenter instance =
        new AnimeDetailPresenter(modelProvider.get(), viewProvider.get());
    AnimeDetailPresenterInjector.injectMembers(instance, adapterProvider.get());
    return instance;
  }

  public static AnimeDetailPresenterFactory create(
      Provider<HomeContract.DetailModelContract> modelProvider,
      Provider<HomeContract.HomeView> viewProvider,
      Provider<CommentAdapter> adapterProvider) {
    return new AnimeDetailPresenterFactory(modelProvider, viewProvider, adapterProvider);
  }
}
