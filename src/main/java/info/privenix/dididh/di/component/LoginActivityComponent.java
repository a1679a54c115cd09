/*
 * Declares the inject entry point that LoginActivityComponentImpl implements for LoginActivity.
 */
package info.privenix.dididh.di.component;

import info.privenix.dididh.mvp.ui.activity.LoginActivity;

public interface LoginActivityComponent {
    void inject(LoginActivity activity);
}
