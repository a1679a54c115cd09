/*
 * Builds the object graph for an AnimeMoreActivity from a caller-supplied AnimeMoreModule and
 * AppComponent, then injects the activity's presenter and list adapter. The Builder must receive
 * both before build(). The constructor then wires a chain of memoizing providers: the repository
 * manager from AppComponent feeds the model, the module turns the model into the contract model,
 * and the contract model, the view and the adapter together feed the presenter. Each provider
 * creates its object once, so the adapter handed to the presenter is the same instance the
 * activity receives.
 */
package info.privenix.dididh.di.component;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import info.privenix.dididh.di.module.AnimeListAdapterFactory;
import info.privenix.dididh.di.module.AnimeListViewFactory;
import info.privenix.dididh.di.module.AnimeModelFactory;
import info.privenix.dididh.di.module.AnimeMoreModule;
import info.privenix.dididh.mvp.contract.HistoryContract;
import info.privenix.dididh.mvp.model.AnimeMoreModel;
import info.privenix.dididh.mvp.model.AnimeMoreModelFactory;
import info.privenix.dididh.mvp.presenter.AnimeMorePresenter;
import info.privenix.dididh.mvp.presenter.AnimeMorePresenterFactory;
import info.privenix.dididh.mvp.ui.activity.yinhua.AnimeMoreActivity;
import info.privenix.dididh.mvp.ui.activity.yinhua.AnimeMoreAdapterInjector;
import info.privenix.dididh.mvp.ui.adapter.AnimeListAdapter;
import javax.inject.Provider;

@SuppressWarnings("All")
public final class AnimeMoreActivityComponentImpl implements AnimeMoreComponent {
    /**
     * Wraps the AppComponent as a Provider so the model factory can ask it for the repository
     * manager only when the model is first built.
     */
    private AppComponentProvider appComponentProvider;

    private Provider<AnimeMoreModel> animeMoreModelProvider;

    private Provider<HistoryContract.AnimeModel> helperProvider;

    private Provider<HistoryContract.AnimeView> viewProvider;

    private Provider<AnimeListAdapter> adapterProvider;

    private Provider<AnimeMorePresenter> animeMorePresenterProvider;

    private AnimeMoreActivityComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assignment order matters because each factory is handed provider fields already set above
     * it, so moving a line up would pass a null field. DoubleCheck.provider caches the first
     * object it builds, which makes each type here a single instance per component.
     */
    private void initialize(final Builder builder) {
        this.appComponentProvider = new AppComponentProvider(builder.appComponent);
        this.animeMoreModelProvider =
                DoubleCheck.provider(AnimeMoreModelFactory.create(appComponentProvider));
        this.helperProvider =
                DoubleCheck.provider(
                        AnimeModelFactory.create(builder.animeMoreModule, animeMoreModelProvider));
        this.viewProvider =
                DoubleCheck.provider(AnimeListViewFactory.create(builder.animeMoreModule));
        this.adapterProvider =
                DoubleCheck.provider(AnimeListAdapterFactory.create(builder.animeMoreModule));
        this.animeMorePresenterProvider =
                DoubleCheck.provider(
                        AnimeMorePresenterFactory.create(helperProvider, viewProvider, adapterProvider));
    }

    @Override
    public void inject(AnimeMoreActivity activity) {
        injectAnimeMoreActivity(activity);
    }

    /**
     * Asking for the presenter first resolves the whole chain: repository manager, model, contract
     * model, view and adapter. The later adapterProvider.get() then returns that cached adapter
     * rather than a new one. A second activity injected through this component gets the same
     * presenter and adapter.
     */
    private AnimeMoreActivity injectAnimeMoreActivity(AnimeMoreActivity instance) {
        BaseActivity_MembersInjector.injectMPresenter(instance, animeMorePresenterProvider.get());
        AnimeMoreAdapterInjector.injectAdapter(instance, adapterProvider.get());
        return instance;
    }

    public static final class Builder {
        private AppComponent appComponent;

        private AnimeMoreModule animeMoreModule;

        private Builder() {
        }

        /**
         * The module is checked before the AppComponent, so when neither is set the exception
         * names AnimeMoreModule. The setters already reject null through checkNotNull, so these
         * checks only catch a setter that was never called.
         */
        public AnimeMoreComponent build() {
            if (animeMoreModule == null) {
                throw new IllegalStateException(AnimeMoreModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(
                        AppComponent.class.getCanonicalName() + " must be set");
            }
            return new AnimeMoreActivityComponentImpl(this);
        }

        public Builder animeMoreModule(AnimeMoreModule module) {
            this.animeMoreModule = Preconditions.checkNotNull(module);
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
         * Each call asks the AppComponent again and throws NullPointerException if it returns
         * null. The model provider's caching means this normally runs only once.
         */
        @Override
        public IRepositoryManager get() {
            return Preconditions.checkNotNull(
                    appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
