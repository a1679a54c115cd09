/*
 * Produces CollectionPresenter objects for Dagger. The constructor takes the collection model and
 * view, and the CollectionAdapter is handed over afterwards through
 * CollectionPresenterInjector.injectAdapter. The providers are only stored when the factory is
 * made and are queried on every get, so each call yields a separate presenter.
 */
package info.privenix.dididh.mvp.presenter;

import dagger.internal.Factory;

import info.privenix.dididh.mvp.contract.AnimeListContract.CollectionModelContract;
import info.privenix.dididh.mvp.contract.AnimeListContract.CollectionView;
import info.privenix.dididh.mvp.ui.adapter.CollectionAdapter;

import javax.inject.Provider;

public final class CollectionPresenterFactory implements Factory<CollectionPresenter> {
  private final Provider<CollectionModelContract> modelProvider;

  private final Provider<CollectionView> viewProvider;

  private final Provider<CollectionAdapter> adapterProvider;

  public CollectionPresenterFactory(
      Provider<CollectionModelContract> modelProvider,
      Provider<CollectionView> viewProvider,
      Provider<CollectionAdapter> adapterProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public CollectionPresenter get() {
    return createPresenter();
  }

  public CollectionPresenter createPresenter() {
    // Model and view are read once per presenter, so a provider that returns a new object each
    // time gives every presenter its own copy.
    CollectionPresenter instance = new CollectionPresenter(modelProvider.get(), viewProvider.get());
    CollectionPresenterInjector.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  /**
   * Does the same as calling the constructor directly; none of the providers is called here.
   */
  public static CollectionPresenterFactory create(
      Provider<CollectionModelContract> modelProvider,
      Provider<CollectionView> viewProvider,
      Provider<CollectionAdapter> adapterProvider) {
    return new CollectionPresenterFactory(modelProvider, viewProvider, adapterProvider);
  }
}
