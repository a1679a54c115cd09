/*
 * Builds the object graph for a UserContributionFragment. The Builder needs a
 * UserContributionModule and an AppComponent; initialize links providers from the repository
 * manager through the model and its ChannelContract wrapper up to the presenter, and inject sets
 * the fragment's presenter and binds the adapter. The module supplies the view, adapter and item
 * list, and each of these, like the model and presenter, is made at most once per component
 * instance. Any two consumers of the same provider therefore get one object; the adapter reaches
 * both the presenter's factory and the fragment this way.
 */
package info.privenix.dididh.di.component;

import static dagger.internal.Preconditions.checkNotNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import info.privenix.dididh.di.module.UserContributionAdapterFactory;
import info.privenix.dididh.di.module.UserContributionItemsFactory;
import info.privenix.dididh.di.module.UserContributionModelContractFactory;
import info.privenix.dididh.di.module.UserContributionModule;
import info.privenix.dididh.di.module.UserContributionViewFactory;
import info.privenix.dididh.mvp.contract.ChannelContract;
import info.privenix.dididh.mvp.model.UserContributionModel;
import info.privenix.dididh.mvp.model.UserContributionModelFactory;
import info.privenix.dididh.mvp.presenter.UserContributionPresenter;
import info.privenix.dididh.mvp.presenter.UserContributionPresenterFactory;
import info.privenix.dididh.mvp.ui.adapter.UserContributionAdapter;
import info.privenix.dididh.mvp.ui.fragment.UserContributionAdapterBinder;
import info.privenix.dididh.mvp.ui.fragment.UserContributionFragment;

import java.util.List;

import javax.inject.Provider;

public final class DaggerUserContributionComponent implements UserContributionFragmentComponent {
  /**
   * Wraps the AppComponent's repository manager; only the model factory consumes it.
   */
  private AppComponentProvider appComponentProvider;

  private Provider<UserContributionModel> modelProvider;

  /**
   * Wraps UserContributionModel; the presenter factory receives this contract provider, not
   * modelProvider.
   */
  private Provider<ChannelContract.ChannelModel> channelModelProvider;

  private Provider<ChannelContract.ChannelView> channelViewProvider;

  private Provider<UserContributionAdapter> adapterProvider;

  /**
   * Cached like the others, so every get() in this component returns the same List object.
   */
  private Provider<List<MultiItemEntity>> itemsProvider;

  private Provider<UserContributionPresenter> userContributionPresenterProvider;

  /**
   * Private so instances come only from Builder.build, after both inputs have been checked.
   */
  private DaggerUserContributionComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: a provider must exist before any provider that takes it as an argument. Model
   * is built first, then the contract that wraps the model, and the presenter last because it takes
   * the contract, view, adapter and items providers.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Not wrapped in DoubleCheck, so each get() asks the AppComponent again; caching begins at
    // modelProvider.
    this.appComponentProvider = new AppComponentProvider(builder.appComponent);
    this.modelProvider =
        DoubleCheck.provider(UserContributionModelFactory.create(appComponentProvider));

    this.channelModelProvider =
        DoubleCheck.provider(UserContributionModelContractFactory.create(builder.userContributionModule, modelProvider));

    this.channelViewProvider =
        DoubleCheck.provider(UserContributionViewFactory.create(builder.userContributionModule));

    this.adapterProvider =
        DoubleCheck.provider(UserContributionAdapterFactory.create(builder.userContributionModule));

    // Depends only on the module, not on the model or the repository manager.
    this.itemsProvider =
        DoubleCheck.provider(UserContributionItemsFactory.create(builder.userContributionModule));

    this.userContributionPresenterProvider =
        DoubleCheck.provider(UserContributionPresenterFactory.create(channelModelProvider, channelViewProvider, adapterProvider, itemsProvider));

  }

  @Override
  public void inject(UserContributionFragment userContributionFragment) {
    injectUserContributionFragment(userContributionFragment);
  }

  /**
   * The presenter is injected before the adapter is bound. Calling get() here creates the model,
   * contract, view, adapter and items on first use.
   */
  private UserContributionFragment injectUserContributionFragment(UserContributionFragment instance) {
    // Uses the fragment base-class injector, where the other components use the activity one.
    BaseFragment_MembersInjector.injectMPresenter(instance, userContributionPresenterProvider.get());
    // Binds the same cached adapter whose provider the presenter's factory was given, so fragment
    // and presenter hold one object.
    UserContributionAdapterBinder.bind(instance, adapterProvider.get());
    return instance;
  }

  public static final class Builder {
    private UserContributionModule userContributionModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException if a setter was never called; the setters already refuse null,
     * so only a skipped call reaches these checks.
     */
    public UserContributionFragmentComponent build() {
      if (userContributionModule == null) {
        throw new IllegalStateException(UserContributionModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerUserContributionComponent(this);
    }

    /**
     * Returns the builder for chaining; a later call replaces the module, and null throws
     * NullPointerException.
     */
    public Builder userContributionModule(UserContributionModule userContributionModule) {
      this.userContributionModule = checkNotNull(userContributionModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Holds no cache: a null from repositoryManager() becomes a NullPointerException with the
   * message below when a factory asks for it.
   */
  private static class AppComponentProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    AppComponentProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(
          appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
