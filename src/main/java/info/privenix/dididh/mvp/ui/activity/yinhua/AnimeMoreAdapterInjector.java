/*
 * Sets the activity's adapter field, which is why that field must stay package-visible.
 */
package info.privenix.dididh.mvp.ui.activity.yinhua;

import info.privenix.dididh.mvp.ui.adapter.AnimeListAdapter;

public final class AnimeMoreAdapterInjector {
  public static void injectAdapter(AnimeMoreActivity target, AnimeListAdapter adapter) {
    target.adapter = adapter;
  }
}
