/*
 * Declares two overloaded inject entry points, so one component serves both PlayDetailActivity and
 * PlayDetailActivity2.
 */
package info.privenix.dididh.di.component;

import info.privenix.dididh.mvp.ui.activity.PlayDetailActivity;
import info.privenix.dididh.mvp.ui.activity.PlayDetailActivity2;

public interface PlayDetailComponent {
    void inject(PlayDetailActivity activity);

    void inject(PlayDetailActivity2 activity);
}
