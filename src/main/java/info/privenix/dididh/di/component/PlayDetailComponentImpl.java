package info.privenix.dididh.di.component;

import info.privenix.dididh.di.module.CommentAdapterFactory;
import info.privenix.dididh.di.module.CommentViewFactory;
import info.privenix.dididh.di.module.PlayDetailHelperFactory;
import info.privenix.dididh.di.module.PlayDetailModule;
import info.privenix.dididh.di.module.PlayDetailViewFactory;
import info.privenix.dididh.mvp.contract.PlayDetailContract;
import info.privenix.dididh.mvp.model.PlayDetailModel;
import info.privenix.dididh.mvp.model.PlayDetailModelFactory;
import info.privenix.dididh.mvp.presenter.PlayDetailPresenter;
import info.privenix.dididh.mvp.ui.activity.PlayDetailActivity;
import info.privenix.dididh.mvp.ui.activity.PlayDetailActivity2;
import info.privenix.dididh.mvp.ui.activity.PlayDetailActivity2Injector;
import info.privenix.dididh.mvp.ui.activity.PlayDetailActivityInjector;
import info.privenix.dididh.mvp.ui.adapter.CommentAdapter;
import info.privenix.dididh.mvp.ui.view.LoadingDialog;
import javax.inject.Provider;

/**
 * Builds one graph shared by PlayDetailActivity and PlayDetailActivity2, so both screens get the
 * same kind of presenter and comment adapter wiring.
 */
@SuppressWarnings("all")
public final class PlayDetailComponentImpl implements PlayDetailComponent {
    private AppComponentProvider appComponentProvider;

    private Provider<PlayDetailContract.Model> helperProvider;

    private Provider<PlayDetailModel> playDetailModelProvider;

    private Provider<PlayDetailContract.View> viewProvider;

    private Provider<CommentAdapter> commentAdapterProvider;

    private Provider<PlayDetailPresenter> playDetailPresenterProvider;

    private Provider<LoadingDialog> playDetailViewProvider;

    private PlayDetailComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Model before helper, then view and adapter, then presenter, because each factory takes the
     * providers created before it.
     */
    private void initialize(final Builder builder) {
        this.appComponentProvider = new AppComponentProvider(builder.appComponent);
        this.playDetailModelProvider =
                uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf56uf45uf7cuf58_2.བཅོམ(PlayDetailModelFactory.create(appComponentProvider));
        this.helperProvider =
                uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf56uf45uf7cuf58_2.བཅོམ(
                        PlayDetailHelperFactory.create(builder.playDetailModule, playDetailModelProvider));
        this.viewProvider = uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf56uf45uf7cuf58_2.བཅོམ(PlayDetailViewFactory.create(builder.playDetailModule));
        // The comment adapter is wrapped once and given to both the presenter and the activity, so
        // they see the same list.
        this.commentAdapterProvider =
                uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf56uf45uf7cuf58_2.བཅོམ(CommentAdapterFactory.create(builder.playDetailModule));
        this.playDetailPresenterProvider =
                uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf56uf45uf7cuf58_2.བཅོམ(
                        info.privenix.dididh.mvp.presenter.PlayDetailPresenterFactory.create(
                                helperProvider, viewProvider, commentAdapterProvider));
        // playDetailViewProvider holds the LoadingDialog from CommentViewFactory, not a view
        // contract.
        this.playDetailViewProvider =
                uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf56uf45uf7cuf58_2.བཅོམ(CommentViewFactory.create(builder.playDetailModule));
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
     * The first screen receives the presenter, the comment adapter and the loading dialog.
     */
    private PlayDetailActivity injectPlayDetailActivity(PlayDetailActivity instance) {
        com.jess.arms.base.uf60uf51uf66_2.བཅོམ(instance, playDetailPresenterProvider.get());
        PlayDetailActivityInjector.injectCommentAdapter(instance, commentAdapterProvider.get());
        PlayDetailActivityInjector.injectLoadingDialog(instance, playDetailViewProvider.get());
        return instance;
    }

    /**
     * The second screen gets no loading dialog; only the presenter and the comment adapter are
     * set.
     */
    private PlayDetailActivity2 injectPlayDetailActivity2(PlayDetailActivity2 instance) {
        com.jess.arms.base.uf60uf51uf66_2.བཅོམ(instance, playDetailPresenterProvider.get());
        PlayDetailActivity2Injector.inject(instance, commentAdapterProvider.get());
        return instance;
    }

    public static final class Builder {
        private com.jess.arms.uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf56uf45uf7cuf58_2 appComponent;

        private PlayDetailModule playDetailModule;

        private Builder() {
        }

        /**
         * Both the module and the app component are required; build() throws IllegalStateException
         * if either is unset.
         */
        public PlayDetailComponent build() {
            if (playDetailModule == null) {
                throw new IllegalStateException(PlayDetailModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(com.jess.arms.uf56uf45uf7cuf58.uf56uf45uf7cuf58
                        .uf56uf45uf7cuf58_2.class.getCanonicalName() + " must be set");
            }
            return new PlayDetailComponentImpl(this);
        }

        /**
         * A null module is rejected when set, not at build time.
         */
        public Builder playDetailModule(PlayDetailModule playDetailModule) {
            this.playDetailModule = uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf58.བཅོམ(playDetailModule);
            return this;
        }

        public Builder appComponent(com.jess.arms.uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf56uf45uf7cuf58_2 appComponent) {
            this.appComponent = uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf58.བཅོམ(appComponent);
            return this;
        }
    }

    /**
     * Adapts the app component to a Provider for the detail model; a null result from the app
     * component is rejected with the given message.
     */
    private static class AppComponentProvider implements Provider<com.jess.arms.uf63ufa1uf53.uf62> {
        private final com.jess.arms.uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf56uf45uf7cuf58_2 appComponent;

        AppComponentProvider(com.jess.arms.uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf56uf45uf7cuf58_2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.jess.arms.uf63ufa1uf53.uf62 get() {
            return uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf58.བཅོམ(
                    appComponent.ལྡན(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
