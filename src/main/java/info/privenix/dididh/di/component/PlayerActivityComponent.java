/*
 * Declares a single inject entry point that receives a PlayerActivity.
 */
package info.privenix.dididh.di.component;

import info.privenix.dididh.mvp.ui.activity.web.PlayerActivity;

public interface PlayerActivityComponent {
    void inject(PlayerActivity activity);
}
