/*
 * Assembles the dependencies of a ContributionMoreFragment and injects its presenter and adapter.
 * A ContributionMoreModule and an AppComponent go into the Builder, and build checks that both are
 * present before constructing the component. initialize turns them into DoubleCheck-wrapped
 * providers, from the repository manager through the model, model contract, view and adapter up to
 * the presenter. Each inject call then reads from those providers, so fragments injected by the
 * same component share one presenter and one adapter.
 */
package info.privenix.dididh.di.component;

import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import info.privenix.dididh.di.module.ContributionMoreAdapterFactory;
import info.privenix.dididh.di.module.ContributionMoreModelContractFactory;
import info.privenix.dididh.di.module.ContributionMoreModule;
import info.privenix.dididh.di.module.ContributionMoreViewFactory;
import info.privenix.dididh.mvp.model.ContributionMoreModel;
import info.privenix.dididh.mvp.model.ContributionMoreModelFactory;
import info.privenix.dididh.mvp.presenter.ContributionMorePresenter;
import info.privenix.dididh.mvp.presenter.ContributionMorePresenterFactory;
import info.privenix.dididh.mvp.ui.adapter.ContributionMoreAdapter;
import info.privenix.dididh.mvp.ui.fragment.ContributionMoreAdapterBinder;
import info.privenix.dididh.mvp.ui.fragment.ContributionMoreFragment;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContributionMoreComponent implements ContributionMoreInjector {
  // Exposes the AppComponent's repository manager as a Provider that the model factory consumes.
  private AppComponentProvider appComponentProvider;

  private Provider<ContributionMoreModel> modelProvider;

  private Provider<info.privenix.dididh.mvp.contract.CategoryContract.ContributionModel> contributionModelProvider;

  private Provider<info.privenix.dididh.mvp.contract.CategoryContract.ContributionView> contributionViewProvider;

  private Provider<ContributionMoreAdapter> adapterProvider;

  private Provider<ContributionMorePresenter> presenterProvider;

  private ContributionMoreComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Each assignment uses providers set on earlier lines, so the sequence cannot be reordered
  // without handing a factory a null field. Wrapping in DoubleCheck makes each dependency lazy and
  // created at most once per component.
  private void initialize(final Builder builder) {
    this.appComponentProvider = new AppComponentProvider(builder.appComponent);
    this.modelProvider =
        DoubleCheck.provider(ContributionMoreModelFactory.create(appComponentProvider));
    this.contributionModelProvider =
        DoubleCheck.provider(ContributionMoreModelContractFactory.create(
            builder.contributionMoreModule, modelProvider));
    this.contributionViewProvider =
        DoubleCheck.provider(ContributionMoreViewFactory.create(
            builder.contributionMoreModule));
    // This single cached provider goes both to the presenter factory and to the fragment binding
    // below, so both receive the same ContributionMoreAdapter.
    this.adapterProvider =
        DoubleCheck.provider(ContributionMoreAdapterFactory.create(
            builder.contributionMoreModule));
    this.presenterProvider =
        DoubleCheck.provider(ContributionMorePresenterFactory.create(contributionModelProvider, contributionViewProvider, adapterProvider));
  }

  @Override
  public void inject(ContributionMoreFragment fragment) {
    injectContributionMoreFragment(fragment);
  }

  // Injects the presenter through the base fragment's member injector, then attaches the adapter
  // with ContributionMoreAdapterBinder. The fragment is returned unchanged, and inject ignores the
  // result.
  private ContributionMoreFragment injectContributionMoreFragment(
      ContributionMoreFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    ContributionMoreAdapterBinder.bind(instance, adapterProvider.get());
    return instance;
  }

  public static final class Builder {
    private ContributionMoreModule contributionMoreModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Each required part is checked separately. For example, with the module set but no
     * AppComponent, build throws IllegalStateException with AppComponent's canonical name and
     * "must be set".
     */
    public ContributionMoreInjector build() {
      if (contributionMoreModule == null) {
        throw new IllegalStateException(
            ContributionMoreModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ContributionMoreComponent(this);
    }

    /**
     * checkNotNull rejects null here immediately, and a second call simply overwrites the stored
     * module.
     */
    public Builder contributionMoreModule(ContributionMoreModule contributionMoreModule) {
      this.contributionMoreModule = Preconditions.checkNotNull(contributionMoreModule);
      return this;
    }

    /**
     * Same null rejection as the module setter. The last AppComponent passed wins.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  private static class AppComponentProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    AppComponentProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return provideValue();
    }

    public IRepositoryManager provideValue() {
      // Re-asks the AppComponent each time instead of caching. A null repository manager raises a
      // NullPointerException with this message.
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
