/*
 * Declares the single inject method that AnimeDetailComponent implements.
 */
package info.privenix.dididh.di.component;

import info.privenix.dididh.mvp.ui.activity.AnimeDetailActivity;

public interface AnimeDetailInjector {
    void inject(AnimeDetailActivity activity);
}
