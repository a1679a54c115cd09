package info.privenix.dididh.mvp.ui.activity;

import info.privenix.dididh.mvp.ui.adapter.AnimeListAdapter;

public final class AnimeCategoryAdapterInjector {
  /**
   * Sets the package-visible adapter field on the activity; it must run before initData uses
   * adapter.
   */
  public static void injectAdapter(AnimeCategoryActivity target, AnimeListAdapter adapter) {
    target.adapter = adapter;
  }
}
