/*
 * Builds one object graph shared by PlayDetailActivity and PlayDetailActivity2 from a
 * PlayDetailModule and an AppComponent. The repository manager feeds the play-detail model, which
 * the module wraps as the contract model. The contract model, the module's view and the comment
 * adapter feed the presenter, while the loading dialog comes from the module alone. Every provider
 * is memoized, so the presenter and adapter are built once per component, and the adapter given to
 * the presenter is the one injected into the activity.
 */
package info.privenix.dididh.di.component;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import info.privenix.dididh.di.module.CommentAdapterFactory;
import info.privenix.dididh.di.module.PlayDetailLoadingDialogFactory;
import info.privenix.dididh.di.module.PlayDetailModelContractFactory;
import info.privenix.dididh.di.module.PlayDetailModule;
import info.privenix.dididh.di.module.PlayDetailViewFactory;
import info.privenix.dididh.mvp.contract.AnimeDetailContract;
import info.privenix.dididh.mvp.model.PlayDetailModel;
import info.privenix.dididh.mvp.model.PlayDetailModelFactory;
import info.privenix.dididh.mvp.presenter.PlayDetailPresenter;
import info.privenix.dididh.mvp.presenter.PlayDetailPresenterFactory;
import info.privenix.dididh.mvp.ui.activity.PlayDetailActivity;
import info.privenix.dididh.mvp.ui.activity.PlayDetailActivity2;
import info.privenix.dididh.mvp.ui.activity.PlayDetailActivity2Injector;
import info.privenix.dididh.mvp.ui.activity.PlayDetailActivityInjector;
import info.privenix.dididh.mvp.ui.adapter.CommentAdapter;
import info.privenix.dididh.mvp.ui.view.LoadingDialog;
import javax.inject.Provider;

@SuppressWarnings("all")
public final class PlayDetailComponentImpl implements PlayDetailComponent {
    private AppComponentProvider appComponentProvider;

    private Provider<AnimeDetailContract.PlayDetailContract> helperProvider;

    private Provider<PlayDetailModel> playDetailModelProvider;

    private Provider<AnimeDetailContract.PlayDetailView> viewProvider;

    private Provider<CommentAdapter> commentAdapterProvider;

    private Provider<PlayDetailPresenter> playDetailPresenterProvider;

    private Provider<LoadingDialog> loadingDialogProvider;

    private PlayDetailComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each factory captures provider fields already assigned above it, so these assignments must
     * follow dependency order. For example, helperProvider must come after playDetailModelProvider
     * even though its field is declared first.
     */
    private void initialize(final Builder builder) {
        this.appComponentProvider = new AppComponentProvider(builder.appComponent);
        this.playDetailModelProvider =
                DoubleCheck.provider(PlayDetailModelFactory.create(appComponentProvider));
        this.helperProvider =
                DoubleCheck.provider(
                        PlayDetailModelContractFactory.create(builder.playDetailModule, playDetailModelProvider));
        this.viewProvider = DoubleCheck.provider(PlayDetailViewFactory.create(builder.playDetailModule));
        this.commentAdapterProvider =
                DoubleCheck.provider(CommentAdapterFactory.create(builder.playDetailModule));
        this.playDetailPresenterProvider =
                DoubleCheck.provider(
                        PlayDetailPresenterFactory.create(
                                helperProvider, viewProvider, commentAdapterProvider));
        // The presenter does not depend on this provider; only injectPlayDetailActivity requests
        // it.
        this.loadingDialogProvider =
                DoubleCheck.provider(PlayDetailLoadingDialogFactory.create(builder.playDetailModule));
    }

    @Override
    public void inject(PlayDetailActivity activity) {
        injectPlayDetailActivity(activity);
    }

    @Override
    public void inject(PlayDetailActivity2 activity) {
        injectPlayDetailActivity2(activity);
    }

    /**
     * Fills three members in order: first the presenter, which resolves the whole model chain,
     * then the cached comment adapter, then the loading dialog, which is created on this path
     * only.
     */
    private PlayDetailActivity injectPlayDetailActivity(PlayDetailActivity instance) {
        BaseActivity_MembersInjector.injectMPresenter(instance, playDetailPresenterProvider.get());
        PlayDetailActivityInjector.injectCommentAdapter(instance, commentAdapterProvider.get());
        PlayDetailActivityInjector.injectLoadingDialog(instance, loadingDialogProvider.get());
        return instance;
    }

    /**
     * Receives the presenter and comment adapter but no loading dialog, so injecting only
     * PlayDetailActivity2 never builds one. If both activities are injected through one component,
     * they share the same presenter and adapter.
     */
    private PlayDetailActivity2 injectPlayDetailActivity2(PlayDetailActivity2 instance) {
        BaseActivity_MembersInjector.injectMPresenter(instance, playDetailPresenterProvider.get());
        PlayDetailActivity2Injector.inject(instance, commentAdapterProvider.get());
        return instance;
    }

    public static final class Builder {
        private AppComponent appComponent;

        private PlayDetailModule playDetailModule;

        private Builder() {
        }

        /**
         * Validates the module first, then the AppComponent. The setters have already rejected
         * null, so these checks only catch a setter call that was left out.
         */
        public PlayDetailComponent build() {
            if (playDetailModule == null) {
                throw new IllegalStateException(PlayDetailModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new PlayDetailComponentImpl(this);
        }

        public Builder playDetailModule(PlayDetailModule playDetailModule) {
            this.playDetailModule = Preconditions.checkNotNull(playDetailModule);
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

        /**
         * Returns the AppComponent's repository manager and throws NullPointerException if it is
         * null. It is called when the model is first built.
         */
        @Override
        public IRepositoryManager get() {
            return Preconditions.checkNotNull(
                    appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
