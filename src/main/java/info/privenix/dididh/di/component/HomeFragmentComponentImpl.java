/*
 * Wires the home screen's objects and injects a HomeFragment's presenter and anime adapter. The
 * Builder needs a HomeModule and an AppComponent, and build throws if either is absent. initialize
 * creates memoized providers in order: repository manager, model, model contract, ranking view,
 * item list, adapter and presenter. The presenter takes four of these, and inject reuses the same
 * cached objects for every fragment it fills.
 */
package info.privenix.dididh.di.component;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import info.privenix.dididh.di.module.HomeModule;
import info.privenix.dididh.di.module.HomeAdapterFactory;
import info.privenix.dididh.di.module.HomeViewFactory;
import info.privenix.dididh.di.module.HomeItemsFactory;
import info.privenix.dididh.mvp.model.HomeModel;
import info.privenix.dididh.mvp.model.HomeModelFactory;
import info.privenix.dididh.mvp.presenter.HomePresenter;
import info.privenix.dididh.mvp.presenter.HomePresenterFactory;
import info.privenix.dididh.mvp.ui.adapter.HomeAnimeAdapter;
import info.privenix.dididh.mvp.ui.fragment.HomeAnimeAdapterBinder;
import info.privenix.dididh.mvp.ui.fragment.HomeFragment;

import java.util.List;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeFragmentComponentImpl implements HomeFragmentComponent {
  private AppComponentProvider appComponentProvider;

  private Provider<HomeModel> modelProvider;

  private Provider<info.privenix.dididh.mvp.contract.RankingContract.HomeModelContract> homeModelContractProvider;

  private Provider<info.privenix.dididh.mvp.contract.RankingContract.RankingView> rankingViewProvider;

  // Holds the module's list of multi-type entries, memoized, so the presenter gets one list
  // instance for the component's lifetime.
  private Provider<List<MultiItemEntity>> itemsProvider;

  private Provider<HomeAnimeAdapter> adapterProvider;

  private Provider<HomePresenter> presenterProvider;

  private HomeFragmentComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  // The lines must stay in this order, because each factory takes providers assigned earlier and
  // would otherwise receive null. DoubleCheck gives each dependency a single lazily created
  // instance.
  private void initialize(final Builder builder) {
    this.appComponentProvider = new AppComponentProvider(builder.appComponent);
    this.modelProvider =
        DoubleCheck.provider(HomeModelFactory.create(appComponentProvider));
    // Fully qualified because the imported HomeModelFactory from the model package already claims
    // the simple name. This module factory turns the HomeModel into the ranking model contract.
    this.homeModelContractProvider =
        DoubleCheck.provider(info.privenix.dididh.di.module.HomeModelFactory.create(builder.homeModule, modelProvider));
    this.rankingViewProvider = DoubleCheck.provider(HomeViewFactory.create(builder.homeModule));
    this.itemsProvider = DoubleCheck.provider(HomeItemsFactory.create(builder.homeModule));
    this.adapterProvider =
        DoubleCheck.provider(HomeAdapterFactory.create(builder.homeModule));
    // Arguments go in the factory's order: model contract, view, adapter, then items. The adapter
    // provider here is the same one used for the fragment binding.
    this.presenterProvider =
        DoubleCheck.provider(HomePresenterFactory.create(homeModelContractProvider, rankingViewProvider, adapterProvider, itemsProvider));
  }

  @Override
  public void inject(HomeFragment fragment) {
    injectHomeFragment(fragment);
  }

  // Sets the presenter via the base fragment's member injector and the adapter via
  // HomeAnimeAdapterBinder. The returned fragment goes unused by inject.
  private HomeFragment injectHomeFragment(HomeFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    HomeAnimeAdapterBinder.bind(instance, adapterProvider.get());
    return instance;
  }

  public static final class Builder {
    private HomeModule homeModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Fails fast with IllegalStateException naming the missing type. A null homeModule is reported
     * before appComponent is checked.
     */
    public HomeFragmentComponent build() {
      if (homeModule == null) {
        throw new IllegalStateException(HomeModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new HomeFragmentComponentImpl(this);
    }

    public Builder homeModule(HomeModule homeModule) {
      // Null is refused here by checkNotNull, and repeated calls keep only the latest module.
      this.homeModule = Preconditions.checkNotNull(homeModule);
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
      return provideValue();
    }

    public IRepositoryManager provideValue() {
      // Calls repositoryManager on every get with no caching. A null result throws a
      // NullPointerException with this message.
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
