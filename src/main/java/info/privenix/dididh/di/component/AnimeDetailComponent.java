/*
 * Builds the anime detail screen's objects and fills an AnimeDetailActivity's presenter and
 * comment adapter. The Builder collects a CommentModule and the app-wide AppComponent, and build
 * refuses to run unless both are set. The constructor then chains memoized providers in order:
 * repository manager, model, model contract, view, adapter and presenter. inject reads from that
 * chain, so every activity injected through one component instance gets the same presenter and
 * adapter objects.
 */
package info.privenix.dididh.di.component;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import info.privenix.dididh.di.module.AnimeDetailCommentAdapterFactory;
import info.privenix.dididh.di.module.AnimeDetailModelContractFactory;
import info.privenix.dididh.di.module.AnimeDetailViewFactory;
import info.privenix.dididh.di.module.CommentModule;
import info.privenix.dididh.mvp.model.AnimeDetailModel;
import info.privenix.dididh.mvp.model.AnimeDetailModelFactory;
import info.privenix.dididh.mvp.presenter.AnimeDetailPresenter;
import info.privenix.dididh.mvp.presenter.AnimeDetailPresenterFactory;
import info.privenix.dididh.mvp.ui.activity.AnimeDetailActivity;
import info.privenix.dididh.mvp.ui.activity.CommentAdapterBinder;
import info.privenix.dididh.mvp.ui.adapter.CommentAdapter;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AnimeDetailComponent implements AnimeDetailInjector {
  // Wraps the AppComponent as a Provider so the model factory can reach the repository manager
  // through the same Provider interface as every other dependency.
  private AppComponentProvider appComponentProvider;

  private Provider<AnimeDetailModel> modelProvider;

  private Provider<info.privenix.dididh.mvp.contract.HomeContract.DetailModelContract> detailModelContractProvider;

  private Provider<info.privenix.dididh.mvp.contract.HomeContract.HomeView> homeViewProvider;

  private Provider<CommentAdapter> adapterProvider;

  private Provider<AnimeDetailPresenter> presenterProvider;

  private AnimeDetailComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Order matters here: each factory takes fields assigned on earlier lines, so moving a line
  // above its inputs would pass it a null provider. DoubleCheck creates each value on its first
  // get and returns that same object afterwards.
  private void initialize(final Builder builder) {
    this.appComponentProvider = new AppComponentProvider(builder.appComponent);
    this.modelProvider =
        DoubleCheck.provider(AnimeDetailModelFactory.create(appComponentProvider));
    this.detailModelContractProvider =
        DoubleCheck.provider(AnimeDetailModelContractFactory.create(builder.commentModule, modelProvider));
    this.homeViewProvider =
        DoubleCheck.provider(AnimeDetailViewFactory.create(builder.commentModule));
    // The presenter factory and injectAnimeDetailActivity share this memoized provider, so they
    // draw the same cached CommentAdapter.
    this.adapterProvider =
        DoubleCheck.provider(AnimeDetailCommentAdapterFactory.create(builder.commentModule));
    this.presenterProvider =
        DoubleCheck.provider(AnimeDetailPresenterFactory.create(detailModelContractProvider, homeViewProvider, adapterProvider));
  }

  @Override
  public void inject(AnimeDetailActivity activity) {
    injectAnimeDetailActivity(activity);
  }

  // Sets the presenter through the base activity's member injector and the comment adapter through
  // CommentAdapterBinder. The returned instance is the argument itself, and inject discards it.
  private AnimeDetailActivity injectAnimeDetailActivity(AnimeDetailActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    CommentAdapterBinder.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  public static final class Builder {
    private CommentModule commentModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Both setters must be called first. For example, leaving out appComponent(...) makes build
     * throw IllegalStateException with AppComponent's canonical name followed by "must be set".
     */
    public AnimeDetailInjector build() {
      if (commentModule == null) {
        throw new IllegalStateException(CommentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new AnimeDetailComponent(this);
    }

    public Builder commentModule(CommentModule commentModule) {
      // A null argument fails here at once in checkNotNull, not later in build. Calling the setter
      // again replaces the earlier module.
      this.commentModule = Preconditions.checkNotNull(commentModule);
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
      // Queries the AppComponent on every call instead of caching. A null result throws a
      // NullPointerException carrying this message.
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
