/*
 * Creates HomePresenter objects for Dagger from four providers. A HomeModelContract and a
 * RankingView go to the constructor. HomePresenterInjector then receives the HomeAnimeAdapter and
 * a List of MultiItemEntity in two separate calls. Every get call builds a new presenter and asks
 * each provider again.
 */
package info.privenix.dididh.mvp.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import dagger.internal.Factory;

import info.privenix.dididh.mvp.contract.RankingContract.HomeModelContract;
import info.privenix.dididh.mvp.contract.RankingContract.RankingView;
import info.privenix.dididh.mvp.ui.adapter.HomeAnimeAdapter;

import java.util.List;

import javax.inject.Provider;

public final class HomePresenterFactory implements Factory<HomePresenter> {
  private final Provider<HomeModelContract> modelProvider;

  private final Provider<RankingView> viewProvider;

  private final Provider<HomeAnimeAdapter> adapterProvider;

  /**
   * Supplies the item list for the presenter; its contents are whatever this provider yields at
   * the time get is called.
   */
  private final Provider<List<MultiItemEntity>> listProvider;

  public HomePresenterFactory(Provider<HomeModelContract> modelProvider,
      Provider<RankingView> viewProvider,
      Provider<HomeAnimeAdapter> adapterProvider,
      Provider<List<MultiItemEntity>> listProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.adapterProvider = adapterProvider;
    this.listProvider = listProvider;
  }

  @Override
  public HomePresenter get() {
    return createPresenter();
  }

  public HomePresenter createPresenter() {
    HomePresenter instance = new HomePresenter(modelProvider.get(), viewProvider.get());
    // The adapter and item list are set in two injector calls, and the presenter is returned only
    // after both have run.
    HomePresenterInjector.injectAdapter(instance, adapterProvider.get());
    HomePresenterInjector.injectItems(instance, listProvider.get());
    return instance;
  }

  public static HomePresenterFactory create(
      Provider<HomeModelContract> modelProvider,
      Provider<RankingView> viewProvider,
      Provider<HomeAnimeAdapter> adapterProvider,
      Provider<List<MultiItemEntity>> listProvider) {
    return new HomePresenterFactory(modelProvider, viewProvider, adapterProvider, listProvider);
  }
}
