/*
 * Dagger factory for PlayDetailPresenter. It passes a play-detail model and view from
 * AnimeDetailContract to the constructor, then gives the built presenter a CommentAdapter through
 * PlayDetailPresenterInjector.injectMembers. The providers are kept as given and consulted only
 * when get() is called, once per dependency per call.
 */
package info.privenix.dididh.mvp.presenter;

import dagger.internal.Factory;

import info.privenix.dididh.mvp.contract.AnimeDetailContract;
import info.privenix.dididh.mvp.ui.adapter.CommentAdapter;

import javax.inject.Provider;

public final class PlayDetailPresenterFactory implements Factory<PlayDetailPresenter> {
  private final Provider<AnimeDetailContract.PlayDetailContract> modelProvider;

  private final Provider<AnimeDetailContract.PlayDetailView> viewProvider;

  private final Provider<CommentAdapter> adapterProvider;

  @Override
  public PlayDetailPresenter get() {
    return createPresenter();
  }

  public PlayDetailPresenterFactory(
      Provider<AnimeDetailContract.PlayDetailContract> modelProvider,
      Provider<AnimeDetailContract.PlayDetailView> viewProvider,
      Provider<CommentAdapter> adapterProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.adapterProvider = adapterProvider;
  }

  /**
   * The adapter lookup comes after construction, so the instance handed to injectMembers is fully
   * constructed. Every call produces a distinct presenter, even if the providers return shared
   * objects.
   */
  public PlayDetailPresenter createPresenter() {
    PlayDetailPresenter instance =
        new PlayDetailPresenter(modelProvider.get(), viewProvider.get());
    PlayDetailPresenterInjector.injectMembers(instance, adapterProvider.get());
    return instance;
  }

  public static PlayDetailPresenterFactory create(
      Provider<AnimeDetailContract.PlayDetailContract> modelProvider,
      Provider<AnimeDetailContract.PlayDetailView> viewProvider,
      Provider<CommentAdapter> adapterProvider) {
    return new PlayDetailPresenterFactory(modelProvider, viewProvider, adapterProvider);
  }
}
