/*
 * Dagger factory that builds a SearchPresenter from a search model and view, then sets its
 * SearchAdapter via SearchPresenterInjector.injectAdapter. The three providers are held unchanged
 * and queried only inside get(), which delegates to createPresenter.
 */
package info.privenix.dididh.mvp.presenter;

import dagger.internal.Factory;

import info.privenix.dididh.mvp.contract.SearchContract;
import info.privenix.dididh.mvp.ui.adapter.SearchAdapter;

import javax.inject.Provider;

public final class SearchPresenterFactory implements Factory<SearchPresenter> {
  private final Provider<SearchContract.SearchModel> modelProvider;

  private final Provider<SearchContract.SearchView> viewProvider;

  private final Provider<SearchAdapter> adapterProvider;

  @Override
  public SearchPresenter get() {
    return createPresenter();
  }

  public SearchPresenterFactory(
      Provider<SearchContract.SearchModel> modelProvider,
      Provider<SearchContract.SearchView> viewProvider,
      Provider<SearchAdapter> adapterProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.adapterProvider = adapterProvider;
  }

  /**
   * The constructor takes model, then view. The adapter is requested afterwards and injected as a
   * field, and a new presenter comes back on each call.
   */
  public SearchPresenter createPresenter() {
    SearchPresenter instance = new SearchPresenter(modelProvider.get(), viewProvider.get());
    SearchPresenterInjector.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  public static SearchPresenterFactory create(
      Provider<SearchContract.SearchModel> modelProvider,
      Provider<SearchContract.SearchView> viewProvider,
      Provider<SearchAdapter> adapterProvider) {
    return new SearchPresenterFactory(modelProvider, viewProvider, adapterProvider);
  }
}
