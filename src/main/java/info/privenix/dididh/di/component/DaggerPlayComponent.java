/*
 * Builder collects a PlayModule and an AppComponent, build checks both, and the private
 * constructor runs initialize to link providers from the repository manager through model,
 * contract and view up to the presenter. inject then pulls the presenter into a PlayerActivity.
 * DoubleCheck defers creation, so linking the providers makes no objects; the whole chain is built
 * on the first get() during inject.
 */
package info.privenix.dididh.di.component;

import static dagger.internal.Preconditions.checkNotNull;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import info.privenix.dididh.di.module.PlayModelContractFactory;
import info.privenix.dididh.di.module.PlayModule;
import info.privenix.dididh.di.module.PlayViewFactory;
import info.privenix.dididh.mvp.contract.PlayDetailContract;
import info.privenix.dididh.mvp.model.PlayModel;
import info.privenix.dididh.mvp.model.PlayModelFactory;
import info.privenix.dididh.mvp.presenter.PlayPresenter;
import info.privenix.dididh.mvp.presenter.PlayPresenterFactory;
import info.privenix.dididh.mvp.ui.activity.web.PlayerActivity;

import javax.inject.Provider;

/**
 * Wires one PlayerActivity to its presenter. Only the presenter is injected; the model, its contract
 * and view are reached through it. All bindings are single-instance per component via DoubleCheck.
 */
public final class DaggerPlayComponent implements PlayerActivityComponent {
  /**
   * Bridges the AppComponent's repository manager into Provider form; PlayModelFactory is its only
   * consumer here.
   */
  private AppComponentProvider appComponentProvider;

  private Provider<PlayModel> modelProvider;

  private Provider<PlayDetailContract.PlayContract> playContractProvider;

  private Provider<PlayDetailContract.PlayView> playViewProvider;

  private Provider<PlayPresenter> presenterProvider;

  private DaggerPlayComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Must be assigned before modelProvider, which is built from it; in any other order the
    // factory would receive a null field.
    this.appComponentProvider = new AppComponentProvider(builder.appComponent);
    this.modelProvider = DoubleCheck.provider(PlayModelFactory.create(appComponentProvider));

    // Built from the module and the cached model, so the contract and any other user of
    // modelProvider share one PlayModel.
    this.playContractProvider = DoubleCheck.provider(PlayModelContractFactory.create(builder.playModule, modelProvider));

    this.playViewProvider =
        DoubleCheck.provider(PlayViewFactory.create(builder.playModule));

    // Assigned last because its factory takes both the contract and view providers, which must
    // already be set.
    this.presenterProvider =
        DoubleCheck.provider(PlayPresenterFactory.create(playContractProvider, playViewProvider));
  }

  @Override
  public void inject(PlayerActivity playerActivity) {
    injectPlayerActivity(playerActivity);
  }

  /**
   * The first get() on the presenter builds the whole chain: repository manager, model, its contract
   * and view.
   */
  private PlayerActivity injectPlayerActivity(PlayerActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private PlayModule playModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException if either setter was never called; null arguments were already
     * refused by the setters through checkNotNull.
     */
    public PlayerActivityComponent build() {
      if (playModule == null) {
        throw new IllegalStateException(PlayModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPlayComponent(this);
    }

    /**
     * Returns the builder for chaining; calling it again keeps the later module.
     */
    public Builder playModule(PlayModule playModule) {
      this.playModule = checkNotNull(playModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Uncached: each get() calls repositoryManager() again and turns a null result into a
   * NullPointerException carrying the message below.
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
