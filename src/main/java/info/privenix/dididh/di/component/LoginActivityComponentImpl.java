package info.privenix.dididh.di.component;

import info.privenix.dididh.di.module.LoginHelperFactory;
import info.privenix.dididh.di.module.LoginModule;
import info.privenix.dididh.di.module.LoginViewContractFactory;
import info.privenix.dididh.di.module.LoginViewFactory;
import info.privenix.dididh.mvp.contract.UserContract;
import info.privenix.dididh.mvp.model.LoginModel;
import info.privenix.dididh.mvp.model.LoginModelFactory;
import info.privenix.dididh.mvp.presenter.LoginPresenter;
import info.privenix.dididh.mvp.presenter.LoginPresenterFactory;
import info.privenix.dididh.mvp.ui.activity.LoginActivity;
import info.privenix.dididh.mvp.ui.activity.LoginActivityInjector;
import info.privenix.dididh.mvp.ui.view.LoadingDialog;
import javax.inject.Provider;

/**
 * Wires the LoginActivity graph: model, helper, view contract, presenter and a loading dialog,
 * each wrapped once per component.
 */
@SuppressWarnings("All")
public final class LoginActivityComponentImpl implements LoginActivityComponent{
    private AppComponentProvider appComponentProvider;

    private Provider<LoginModel> loginModelProvider;

    private Provider<UserContract.Model> helperProvider;

    private Provider<UserContract.View2> viewProvider;

    private Provider<LoginPresenter> loginPresenterProvider;

    private Provider<LoadingDialog> loadingDialogProvider;

    private LoginActivityComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: the model provider must exist before the helper factory uses it, and the
     * helper and view before the presenter.
     */
    private void initialize(final Builder builder) {
        this.appComponentProvider = new AppComponentProvider(builder.appComponent);
        this.loginModelProvider = uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf56uf45uf7cuf58_2.བཅོམ(LoginModelFactory.create(appComponentProvider));
        this.helperProvider =
                uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf56uf45uf7cuf58_2.བཅོམ(LoginHelperFactory.create(builder.loginModule, loginModelProvider));
        // The view contract and the loading dialog come from different module factories, so they
        // are separate bindings.
        this.viewProvider = uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf56uf45uf7cuf58_2.བཅོམ(LoginViewContractFactory.create(builder.loginModule));
        this.loginPresenterProvider =
                uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf56uf45uf7cuf58_2.བཅོམ(LoginPresenterFactory.create(helperProvider, viewProvider));
        this.loadingDialogProvider =
                uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf56uf45uf7cuf58_2.བཅོམ(LoginViewFactory.create(builder.loginModule));
    }

    @Override
    public void inject(LoginActivity activity) {
        injectLoginActivity(activity);
    }

    /**
     * The presenter is set before the loading dialog; each get() returns this component's shared
     * instance.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
        com.jess.arms.base.uf60uf51uf66_2.བཅོམ(instance, loginPresenterProvider.get());
        LoginActivityInjector.inject(instance, loadingDialogProvider.get());
        return instance;
    }

    public static final class Builder {
        private com.jess.arms.uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf56uf45uf7cuf58_2 appComponent;

        private LoginModule loginModule;

        private Builder() {
        }

        /**
         * Both the module and the app component are required; a missing one throws
         * IllegalStateException naming its class.
         */
        public LoginActivityComponent build() {
            if (loginModule == null) {
                throw new IllegalStateException(LoginModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(com.jess.arms.uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf56uf45uf7cuf58_2.class.getCanonicalName() + " must be set");
            }
            return new LoginActivityComponentImpl(this);
        }

        /**
         * A null module is rejected at set time.
         */
        public Builder loginModule(LoginModule loginModule) {
            this.loginModule = uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf58.བཅོམ(loginModule);
            return this;
        }

        public Builder appComponent(com.jess.arms.uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf56uf45uf7cuf58_2 appComponent) {
            this.appComponent = uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf58.བཅོམ(appComponent);
            return this;
        }
    }

    /**
     * Adapts the app component to a Provider for the login model; a null result from the app
     * component is rejected with the given message.
     */
    private static class AppComponentProvider implements Provider<com.jess.arms.uf63ufa1uf53.uf62> {
        private final com.jess.arms.uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf56uf45uf7cuf58_2 appComponent;

        AppComponentProvider(com.jess.arms.uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf56uf45uf7cuf58_2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.jess.arms.uf63ufa1uf53.uf62 get() {
            return uf56uf45uf7cuf58.uf56uf45uf7cuf58.uf58.བཅོམ(appComponent.ལྡན(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
