/*
 * Supplies PlayPresenter objects to Dagger by passing a play model and a play view from
 * PlayDetailContract to the PlayPresenter constructor. No members are injected afterward.
 */
package info.privenix.dididh.mvp.presenter;

import dagger.internal.Factory;

import info.privenix.dididh.mvp.contract.PlayDetailContract;

import javax.inject.Provider;

public final class PlayPresenterFactory implements Factory<PlayPresenter> {
  private final Provider<PlayDetailContract.PlayContract> modelProvider;

  private final Provider<PlayDetailContract.PlayView> viewProvider;

  @Override
  public PlayPresenter get() {
    return createPresenter();
  }

  public PlayPresenterFactory(
      Provider<PlayDetailContract.PlayContract> modelProvider,
      Provider<PlayDetailContract.PlayView> viewProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
  }

  /**
   * Each call asks both providers once and builds a new presenter. The constructor and create do
   * no lookups, so a failing provider only fails here.
   */
  public PlayPresenter createPresenter() {
    return new PlayPresenter(modelProvider.get(), viewProvider.get());
  }

  public static PlayPresenterFactory create(
      Provider<PlayDetailContract.PlayContract> modelProvider,
      Provider<PlayDetailContract.PlayView> viewProvider) {
    return new PlayPresenterFactory(modelProvider, viewProvider);
  }
}
