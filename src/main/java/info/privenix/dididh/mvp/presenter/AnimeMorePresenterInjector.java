/*
 * Sets the adapter field of an AnimeMorePresenter, replacing whatever value the field held before.
 */
package info.privenix.dididh.mvp.presenter;

import info.privenix.dididh.mvp.ui.adapter.AnimeListAdapter;

public final class AnimeMorePresenterInjector {
  public static void injectAdapter(AnimeMorePresenter instance, AnimeListAdapter adapter) {
    instance.adapter = adapter;
  }
}
