/*
 * Sets two fields of a HomePresenter, its HomeAnimeAdapter and its list of MultiItemEntity items,
 * each through its own static method.
 */
package info.privenix.dididh.mvp.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import info.privenix.dididh.mvp.ui.adapter.HomeAnimeAdapter;

import java.util.List;

public final class HomePresenterInjector {
  public static void injectAdapter(HomePresenter instance, HomeAnimeAdapter adapter) {
    instance.adapter = adapter;
  }

  /**
   * Stores the list reference itself, not a copy.
   */
  public static void injectItems(HomePresenter instance, List<MultiItemEntity> items) {
    instance.items = items;
  }
}
