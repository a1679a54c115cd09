/*
 * Builds CategoryPresenter objects for Dagger. The model and view from their providers go into the
 * constructor, then CategoryPresenterInjector sets the AnimeListAdapter field. Each get call
 * creates a new presenter and reads all three providers again, so whether objects are shared
 * depends on how those providers are scoped.
 */
package info.privenix.dididh.mvp.presenter;

import dagger.internal.Factory;

import info.privenix.dididh.mvp.contract.TagContract.CategoryModelContract;
import info.privenix.dididh.mvp.contract.TagContract.CategoryView;
import info.privenix.dididh.mvp.ui.adapter.AnimeListAdapter;

import javax.inject.Provider;

public final class CategoryPresenterFactory implements Factory<CategoryPresenter> {
  private final Provider<CategoryModelContract> modelProvider;

  private final Provider<CategoryView> viewProvider;

  private final Provider<AnimeListAdapter> adapterProvider;

  public CategoryPresenterFactory(Provider<CategoryModelContract> modelProvider,
      Provider<CategoryView> viewProvider,
      Provider<AnimeListAdapter> adapterProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public CategoryPresenter get() {
    return createPresenter();
  }

  public CategoryPresenter createPresenter() {
    // The constructor must run before member injection, because the injector needs the built
    // instance to assign the adapter.
    CategoryPresenter instance = new CategoryPresenter(modelProvider.get(), viewProvider.get());
    CategoryPresenterInjector.injectMembers(instance, adapterProvider.get());
    return instance;
  }

  /**
   * Only stores the three providers, exactly as the constructor does, without calling any of them
   * yet.
   */
  public static CategoryPresenterFactory create(
      Provider<CategoryModelContract> modelProvider,
      Provider<CategoryView> viewProvider,
      Provider<AnimeListAdapter> adapterProvider) {
    return new CategoryPresenterFactory(modelProvider, viewProvider, adapterProvider);
  }
}
