/*
 * Assigns a CollectionAdapter to a CollectionPresenter's adapter field, overwriting any value it
 * held before.
 */
package info.privenix.dididh.mvp.presenter;

import info.privenix.dididh.mvp.ui.adapter.CollectionAdapter;

public final class CollectionPresenterInjector {
  public static void injectAdapter(CollectionPresenter instance, CollectionAdapter adapter) {
    instance.adapter = adapter;
  }
}
