/*
 * Builds the object graph for a LoginActivity from a LoginModule and an AppComponent, then injects
 * the activity's presenter and loading dialog. The repository manager taken from AppComponent
 * feeds the login model, and the module adapts that model into the login contract. The contract
 * and the module's view feed the presenter. The loading dialog comes straight from the module and
 * plays no part in the presenter chain. Each provider is memoized, so repeated injections through
 * one component reuse the same objects.
 */
package info.privenix.dididh.di.component;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import info.privenix.dididh.di.module.LoginLoadingDialogFactory;
import info.privenix.dididh.di.module.LoginModule;
import info.privenix.dididh.di.module.LoginViewContractFactory;
import info.privenix.dididh.mvp.contract.UserContract;
import info.privenix.dididh.mvp.model.LoginModel;
import info.privenix.dididh.mvp.model.LoginModelFactory;
import info.privenix.dididh.mvp.presenter.LoginPresenter;
import info.privenix.dididh.mvp.presenter.LoginPresenterFactory;
import info.privenix.dididh.mvp.ui.activity.LoginActivity;
import info.privenix.dididh.mvp.ui.activity.LoginActivityInjector;
import info.privenix.dididh.mvp.ui.view.LoadingDialog;
import javax.inject.Provider;

@SuppressWarnings("All")
public final class LoginActivityComponentImpl implements LoginActivityComponent{
    private AppComponentProvider appComponentProvider;

    private Provider<LoginModel> loginModelProvider;

    private Provider<UserContract.LoginModelContract> helperProvider;

    private Provider<UserContract.LoginView> viewProvider;

    private Provider<LoginPresenter> loginPresenterProvider;

    private Provider<LoadingDialog> loadingDialogProvider;

    private LoginActivityComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Fields must be assigned in dependency order, because each factory is handed the current
     * value of earlier provider fields.
     */
    private void initialize(final Builder builder) {
        this.appComponentProvider = new AppComponentProvider(builder.appComponent);
        this.loginModelProvider = DoubleCheck.provider(LoginModelFactory.create(appComponentProvider));
        // The fully qualified name is needed because the imported LoginModelFactory from the model
        // package is a different class with the same simple name. This one takes the module and
        // the model provider.
        this.helperProvider =
                DoubleCheck.provider(info.privenix.dididh.di.module.LoginModelFactory.create(builder.loginModule, loginModelProvider));
        this.viewProvider = DoubleCheck.provider(LoginViewContractFactory.create(builder.loginModule));
        this.loginPresenterProvider =
                DoubleCheck.provider(LoginPresenterFactory.create(helperProvider, viewProvider));
        this.loadingDialogProvider =
                DoubleCheck.provider(LoginLoadingDialogFactory.create(builder.loginModule));
    }

    @Override
    public void inject(LoginActivity activity) {
        injectLoginActivity(activity);
    }

    /**
     * The presenter is fetched first, which builds the model chain and performs the repository
     * manager lookup. The dialog is built only at the second step.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
        BaseActivity_MembersInjector.injectMPresenter(instance, loginPresenterProvider.get());
        LoginActivityInjector.inject(instance, loadingDialogProvider.get());
        return instance;
    }

    public static final class Builder {
        private AppComponent appComponent;

        private LoginModule loginModule;

        private Builder() {
        }

        /**
         * Throws IllegalStateException for a missing module first, then for a missing
         * AppComponent. Null arguments never get this far because the setters reject them.
         */
        public LoginActivityComponent build() {
            if (loginModule == null) {
                throw new IllegalStateException(LoginModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new LoginActivityComponentImpl(this);
        }

        public Builder loginModule(LoginModule loginModule) {
            this.loginModule = Preconditions.checkNotNull(loginModule);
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
            // Queried whenever the model is built; a null repository manager raises
            // NullPointerException carrying the message shown.
            return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
