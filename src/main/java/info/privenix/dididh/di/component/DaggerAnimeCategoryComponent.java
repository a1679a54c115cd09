/*
 * Builds the category screen's object graph. The Builder collects a CategoryModule and the
 * AppComponent, and build() refuses to go on unless both are set. initialize then chains providers
 * from the app's repository manager through the model, the model contract, the view and the
 * adapter up to the presenter. inject pulls the presenter and the adapter from those providers and
 * sets them on the activity. Calling inject twice on one component hands both activities the same
 * presenter and adapter.
 */
package info.privenix.dididh.di.component;

import static dagger.internal.Preconditions.checkNotNull;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import info.privenix.dididh.di.module.CategoryAnimeListAdapterFactory;
import info.privenix.dididh.di.module.CategoryModelContractFactory;
import info.privenix.dididh.di.module.CategoryModule;
import info.privenix.dididh.di.module.CategoryViewFactory;
import info.privenix.dididh.mvp.contract.TagContract;
import info.privenix.dididh.mvp.model.CategoryModel;
import info.privenix.dididh.mvp.model.CategoryModelFactory;
import info.privenix.dididh.mvp.presenter.CategoryPresenter;
import info.privenix.dididh.mvp.presenter.CategoryPresenterFactory;
import info.privenix.dididh.mvp.ui.activity.AnimeCategoryActivity;
import info.privenix.dididh.mvp.ui.activity.AnimeCategoryAdapterInjector;
import info.privenix.dididh.mvp.ui.adapter.AnimeListAdapter;

import javax.inject.Provider;

/**
 * Wires one AnimeCategoryActivity to its presenter and adapter. Each binding is a DoubleCheck
 * provider, so there is one instance of each per component.
 */
public final class DaggerAnimeCategoryComponent implements AnimeCategoryComponent {
  /**
   * Only the model factory reads this field; it turns the AppComponent into a Provider.
   */
  private AppComponentProvider appComponentProvider;

  private Provider<CategoryModel> modelProvider;

  private Provider<TagContract.CategoryModelContract> categoryModelProvider;

  private Provider<TagContract.CategoryView> viewProvider;

  private Provider<AnimeListAdapter> adapterProvider;

  private Provider<CategoryPresenter> categoryPresenterProvider;

  private DaggerAnimeCategoryComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Nothing is fetched from the app component here; the repository manager is first asked for
    // when a model is built.
    this.appComponentProvider = new AppComponentProvider(builder.appComponent);
    // The model contract factory calls get() on this provider on every request, so the DoubleCheck
    // wrapper is what limits the model to one per component.
    this.modelProvider = DoubleCheck.provider(CategoryModelFactory.create(appComponentProvider));

    // Each provider must be assigned after the providers it is given, because factories capture
    // the field values at creation; moving this above modelProvider would pass null.
    this.categoryModelProvider =
        DoubleCheck.provider(CategoryModelContractFactory.create(builder.categoryModule, modelProvider));

    // The view is not built here; it is whatever view CategoryModule holds.
    this.viewProvider =
        DoubleCheck.provider(CategoryViewFactory.create(builder.categoryModule));

    this.adapterProvider =
        DoubleCheck.provider(CategoryAnimeListAdapterFactory.create(builder.categoryModule));

    // The presenter and the activity share the same adapterProvider, so both hold the one adapter
    // instance.
    this.categoryPresenterProvider =
        DoubleCheck.provider(CategoryPresenterFactory.create(categoryModelProvider, viewProvider, adapterProvider));
  }

  @Override
  public void inject(AnimeCategoryActivity activity) {
    injectAnimeCategoryActivity(activity);
  }

  private AnimeCategoryActivity injectAnimeCategoryActivity(AnimeCategoryActivity instance) {
    // Getting the presenter builds the model, view and adapter along the chain, so the adapter
    // get() on the next line returns the cached instance.
    BaseActivity_MembersInjector.injectMPresenter(instance, categoryPresenterProvider.get());
    AnimeCategoryAdapterInjector.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  public static final class Builder {
    private CategoryModule categoryModule;

    private AppComponent appComponent;

    private Builder() {}

    public AnimeCategoryComponent build() {
      // Both checks run in build(), so a missing dependency fails before any provider is created
      // rather than on the first inject.
      if (categoryModule == null) {
        throw new IllegalStateException(CategoryModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAnimeCategoryComponent(this);
    }

    public Builder categoryModule(CategoryModule categoryModule) {
      // checkNotNull throws on null right away, so a null module fails at this setter instead of
      // in build().
      this.categoryModule = checkNotNull(categoryModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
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
      // A null repository manager throws NullPointerException with this message, at the first
      // model build.
      return Preconditions.checkNotNull(
          appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
