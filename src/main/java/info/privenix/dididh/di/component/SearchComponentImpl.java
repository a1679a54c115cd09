/*
 * Builds the search fragment's object graph in the same shape as the other components. The Builder
 * needs a SearchModule and the AppComponent. initialize links repository manager, model, model
 * contract, view, adapter and presenter, in that order, with each wrapped in DoubleCheck. inject
 * gives the fragment its presenter and its adapter from those cached providers.
 */
package info.privenix.dididh.di.component;

import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import info.privenix.dididh.di.module.SearchAdapterFactory;
import info.privenix.dididh.di.module.SearchModelContractFactory;
import info.privenix.dididh.di.module.SearchModule;
import info.privenix.dididh.di.module.SearchViewFactory;
import info.privenix.dididh.mvp.contract.SearchContract;
import info.privenix.dididh.mvp.model.SearchModel;
import info.privenix.dididh.mvp.model.SearchModelFactory;
import info.privenix.dididh.mvp.presenter.SearchPresenter;
import info.privenix.dididh.mvp.presenter.SearchPresenterFactory;
import info.privenix.dididh.mvp.ui.adapter.SearchAdapter;
import info.privenix.dididh.mvp.ui.fragment.SearchAdapterBinder;
import info.privenix.dididh.mvp.ui.fragment.SearchFragment;

import javax.inject.Provider;

/**
 * Wiring for SearchFragment; every binding is wrapped in DoubleCheck, so one component hands out
 * one model, view, adapter and presenter.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SearchComponentImpl implements SearchFragmentComponent {
  // Bridges the AppComponent to a Provider<IRepositoryManager>, which only the model factory uses.
  private AppComponentProvider appComponentProvider;

  private Provider<SearchModel> modelProvider;

  private Provider<SearchContract.SearchModel> searchModelProvider;

  private Provider<SearchContract.SearchView> searchViewProvider;

  private Provider<SearchAdapter> adapterProvider;

  private Provider<SearchPresenter> presenterProvider;

  private SearchComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.appComponentProvider = new AppComponentProvider(builder.appComponent);
    // The model contract factory asks this provider again on every get, so one SearchModel per
    // component relies on this DoubleCheck.
    this.modelProvider =
        DoubleCheck.provider(SearchModelFactory.create(appComponentProvider));
    // The order of these assignments matters: each factory receives the provider fields as they
    // are now, so a provider read before it is assigned would be null.
    this.searchModelProvider =
        DoubleCheck.provider(SearchModelContractFactory.create(
            builder.searchModule, modelProvider));
    this.searchViewProvider =
        DoubleCheck.provider(SearchViewFactory.create(builder.searchModule));
    // The same cached adapter reaches both the presenter and the fragment, so items the presenter
    // adds show up in the fragment's list.
    this.adapterProvider =
        DoubleCheck.provider(SearchAdapterFactory.create(builder.searchModule));
    this.presenterProvider =
        DoubleCheck.provider(SearchPresenterFactory.create(searchModelProvider, searchViewProvider, adapterProvider));
  }

  @Override
  public void inject(SearchFragment fragment) {
    injectSearchFragment(fragment);
  }

  private SearchFragment injectSearchFragment(SearchFragment instance) {
    // The presenter is resolved first, which creates and caches the adapter along the way.
    BaseFragment_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    SearchAdapterBinder.bind(instance, adapterProvider.get());
    return instance;
  }

  public static final class Builder {
    private SearchModule searchModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public SearchFragmentComponent build() {
      // Checked at build time so an unset module or component fails before the graph is wired.
      if (searchModule == null) {
        throw new IllegalStateException(SearchModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new SearchComponentImpl(this);
    }

    public Builder searchModule(SearchModule searchModule) {
      // Rejects null at the setter, so build() only has to check for values that were never set.
      this.searchModule = Preconditions.checkNotNull(searchModule);
      return this;
    }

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
      // Throws NullPointerException with this message if the app component has no repository
      // manager; it is reached only when the model is first built.
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
