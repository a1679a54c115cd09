/*
 * Stores the given dialog in LoginActivity's package-visible loadingDialog field, overwriting any
 * dialog set before.
 */
package info.privenix.dididh.mvp.ui.activity;

import info.privenix.dididh.mvp.ui.view.LoadingDialog;

/**
 * 用来管理 {@link LoginActivity} 的加载框的注入器
 */
public final class LoginActivityInjector {

    public static void inject(LoginActivity activity, LoadingDialog loadingDialog) {
        activity.loadingDialog = loadingDialog;
    }

}
