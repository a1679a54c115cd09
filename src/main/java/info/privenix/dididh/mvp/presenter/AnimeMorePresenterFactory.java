/*
 * Dagger factory for AnimeMorePresenter that pairs an anime model with an anime view from
 * HistoryContract, then sets the presenter's list adapter. The providers are stored at
 * construction and queried only inside get(), which yields a new presenter on every call.
 */
package info.privenix.dididh.mvp.presenter;

import dagger.internal.Factory;

import info.privenix.dididh.mvp.contract.HistoryContract;
import info.privenix.dididh.mvp.ui.adapter.AnimeListAdapter;

import javax.inject.Provider;

public final class AnimeMorePresenterFactory implements Factory<AnimeMorePresenter> {
  private final Provider<HistoryContract.AnimeModel> modelProvider;

  private final Provider<HistoryContract.AnimeView> viewProvider;

  private final Provider<AnimeListAdapter> adapterProvider;

  @Override
  public AnimeMorePresenter get() {
    return createPresenter();
  }

  public AnimeMorePresenterFactory(
      Provider<HistoryContract.AnimeModel> modelProvider,
      Provider<HistoryContract.AnimeView> viewProvider,
      Provider<AnimeListAdapter> adapterProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.adapterProvider = adapterProvider;
  }

  /**
   * Constructor injection comes first. Then AnimeMorePresenterInjector.injectAdapter writes the
   * adapter field of the finished instance. Whether the adapter is shared across presenters
   * depends on adapterProvider.
   */
  public AnimeMorePresenter createPresenter() {
    AnimeMorePresenter instance = new AnimeMorePresenter(modelProvider.get(), viewProvider.get());
    AnimeMorePresenterInjector.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  public static AnimeMorePresenterFactory create(
      Provider<HistoryContract.AnimeModel> modelProvider,
      Provider<HistoryContract.AnimeView> viewProvider,
      Provider<AnimeListAdapter> adapterProvider) {
    return new AnimeMorePresenterFactory(modelProvider, viewProvider, adapterProvider);
  }
}
