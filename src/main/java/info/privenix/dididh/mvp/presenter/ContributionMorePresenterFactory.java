/*
 * Dagger factory that builds ContributionMorePresenter from CategoryContract's contribution model
 * and view, then attaches a ContributionMoreAdapter through ContributionMorePresenterInjector. The
 * constructor and create only keep the providers. No dependency is requested until get() runs, and
 * each get() call returns a new presenter.
 */
package info.privenix.dididh.mvp.presenter;

import dagger.internal.Factory;

import info.privenix.dididh.mvp.contract.CategoryContract;
import info.privenix.dididh.mvp.ui.adapter.ContributionMoreAdapter;

import javax.inject.Provider;

public final class ContributionMorePresenterFactory implements Factory<ContributionMorePresenter> {
  private final Provider<CategoryContract.ContributionModel> modelProvider;

  private final Provider<CategoryContract.ContributionView> viewProvider;

  private final Provider<ContributionMoreAdapter> adapterProvider;

  @Override
  public ContributionMorePresenter get() {
    return createPresenter();
  }

  public ContributionMorePresenterFactory(
      Provider<CategoryContract.ContributionModel> modelProvider,
      Provider<CategoryContract.ContributionView> viewProvider,
      Provider<ContributionMoreAdapter> adapterProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.adapterProvider = adapterProvider;
  }

  /**
   * Model and view go in through the constructor. The adapter is fetched after construction and
   * written straight into the presenter's adapter field, so the presenter cannot see it while its
   * constructor runs.
   */
  public ContributionMorePresenter createPresenter() {
    ContributionMorePresenter instance =
        new ContributionMorePresenter(modelProvider.get(), viewProvider.get());
    ContributionMorePresenterInjector.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  public static ContributionMorePresenterFactory create(
      Provider<CategoryContract.ContributionModel> modelProvider,
      Provider<CategoryContract.ContributionView> viewProvider,
      Provider<ContributionMoreAdapter> adapterProvider) {
    return new ContributionMorePresenterFactory(modelProvider, viewProvider, adapterProvider);
  }
}
