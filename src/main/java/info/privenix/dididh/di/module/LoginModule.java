/*
 * Holds the login view and supplies it, the login model under its contract type, and loading
 * dialogs to the matching Dagger factories.
 */
package info.privenix.dididh.di.module;

import info.privenix.dididh.mvp.contract.UserContract;
import info.privenix.dididh.mvp.model.LoginModel;
import info.privenix.dididh.mvp.ui.view.LoadingDialog;

public class LoginModule {
    private UserContract.LoginView view;

    /**
     * 构建LoginModule时,将View的实现类传进来,这样就可以提供View的实现类给presenter
     */
    public LoginModule(UserContract.LoginView view) {
        this.view = view;
    }

    UserContract.LoginView getView() {
        return view;
    }

    UserContract.LoginModelContract provideModel(LoginModel model) {
        return model;
    }

    /**
     * view.getActivity() is read at each call, so the dialog is built on whatever activity the
     * view returns at that moment. Each call creates a separate dialog.
     */
    LoadingDialog provideLoadingDialog() {
        return new LoadingDialog(view.getActivity());
    }

}
