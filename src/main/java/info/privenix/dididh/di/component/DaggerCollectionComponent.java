/*
 * Builds the object graph for one CollectionActivity. A Builder collects a CollectionModule and an
 * AppComponent, the private constructor runs initialize to chain providers from the repository
 * manager up to the presenter, and inject hands the presenter, adapter and loading dialog to the
 * activity. Every binding except the repository manager is wrapped in DoubleCheck, so each object
 * is made once per component instance and shared by every consumer of that provider.
 */
package info.privenix.dididh.di.component;

import static dagger.internal.Preconditions.checkNotNull;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import info.privenix.dididh.di.module.CollectionAdapterFactory;
import info.privenix.dididh.di.module.CollectionFactory;
import info.privenix.dididh.di.module.CollectionLoadingFactory;
import info.privenix.dididh.di.module.CollectionModelContractFactory;
import info.privenix.dididh.di.module.CollectionModule;
import info.privenix.dididh.mvp.contract.AnimeListContract;
import info.privenix.dididh.mvp.model.CollectionModel;
import info.privenix.dididh.mvp.model.CollectionModelFactory;
import info.privenix.dididh.mvp.presenter.CollectionPresenter;
import info.privenix.dididh.mvp.presenter.CollectionPresenterFactory;
import info.privenix.dididh.mvp.ui.activity.CollectionActivityInjector;
import info.privenix.dididh.mvp.ui.activity.CollectionActivity;
import info.privenix.dididh.mvp.ui.adapter.CollectionAdapter;
import info.privenix.dididh.mvp.ui.view.LoadingDialog;

import javax.inject.Provider;

public final class DaggerCollectionComponent implements CollectionComponent {
  /**
   * Adapts the AppComponent's repository manager to a Provider; only the model factory consumes
   * it.
   */
  private AppComponentProvider appComponentProvider;

  private Provider<CollectionModel> modelProvider;

  private Provider<AnimeListContract.CollectionModelContract> collectionModelProvider;

  private Provider<AnimeListContract.CollectionView> collectionViewProvider;

  /**
   * Given both to the presenter's factory and to injectCollectionActivity; because it is cached,
   * any get() from either returns the same adapter object.
   */
  private Provider<CollectionAdapter> adapterProvider;

  private Provider<LoadingDialog> loadingDialogProvider;

  private Provider<CollectionPresenter> collectionPresenterProvider;

  /**
   * Private so a component comes only from Builder.build, which has already checked that both
   * inputs are set.
   */
  private DaggerCollectionComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Model comes before its contract and the contract before the presenter. The dialog provider is created
   * last because nothing else here depends on it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Not wrapped in DoubleCheck, so each get() asks the AppComponent again; caching starts one
    // level up in modelProvider.
    this.appComponentProvider = new AppComponentProvider(builder.appComponent);
    this.modelProvider = DoubleCheck.provider(CollectionModelFactory.create(appComponentProvider));

    // Takes modelProvider rather than a model, so nothing is created here; DoubleCheck defers
    // creation until the first get().
    this.collectionModelProvider =
        DoubleCheck.provider(CollectionModelContractFactory.create(builder.collectionModule, modelProvider));

    this.collectionViewProvider =
        DoubleCheck.provider(CollectionFactory.create(builder.collectionModule));

    this.adapterProvider =
        DoubleCheck.provider(CollectionAdapterFactory.create(builder.collectionModule));

    this.collectionPresenterProvider =
        DoubleCheck.provider(CollectionPresenterFactory.create(collectionModelProvider, collectionViewProvider, adapterProvider));

    this.loadingDialogProvider = DoubleCheck.provider(CollectionLoadingFactory.create(builder.collectionModule));
  }

  @Override
  public void inject(CollectionActivity collectionActivity) {
    injectCollectionActivity(collectionActivity);
  }

  /**
   * The presenter is injected first, then the adapter and the dialog. The first get() on the
   * presenter also creates the model, its contract and view.
   */
  private CollectionActivity injectCollectionActivity(CollectionActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, collectionPresenterProvider.get());
    // Returns the cached adapter, the very instance held by the provider already given to the
    // presenter's factory, so activity and presenter share one adapter.
    CollectionActivityInjector.injectAdapter(instance, adapterProvider.get());
    // The dialog provider has no other consumer in this component, so this call is where the
    // dialog is first created.
    CollectionActivityInjector.injectDialog(instance, loadingDialogProvider.get());
    return instance;
  }

  public static final class Builder {
    private CollectionModule collectionModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both setters must have been called; they already reject null, so these checks only catch a
     * setter that was skipped.
     */
    public CollectionComponent build() {
      if (collectionModule == null) {
        throw new IllegalStateException(CollectionModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCollectionComponent(this);
    }

    /**
     * Returns the builder for chaining; a second call replaces the earlier module, and a null
     * argument throws NullPointerException from checkNotNull.
     */
    public Builder collectionModule(CollectionModule collectionModule) {
      this.collectionModule = checkNotNull(collectionModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Holds no cache: a null from repositoryManager() surfaces as a NullPointerException with the
   * message below, at the moment a factory asks for it.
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
