package info.privenix.dididh.mvp.presenter;

import info.privenix.dididh.mvp.ui.adapter.AnimeListAdapter;

/**
 * Field injector; needs adapter to be visible within this package.
 */
public final class CategoryPresenterInjector {
  public static void injectMembers(CategoryPresenter instance, AnimeListAdapter animeListAdapter) {
    instance.adapter = animeListAdapter;
  }
}
