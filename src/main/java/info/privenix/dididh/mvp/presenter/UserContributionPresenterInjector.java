/*
 * Fills the two injectable fields of a UserContributionPresenter, its UserContributionAdapter and
 * its MultiItemEntity item list, with one static setter per field.
 */
package info.privenix.dididh.mvp.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import info.privenix.dididh.mvp.ui.adapter.UserContributionAdapter;

import java.util.List;

public final class UserContributionPresenterInjector {
  public static void injectAdapter(
      UserContributionPresenter instance, UserContributionAdapter adapter) {
    instance.adapter = adapter;
  }

  /**
   * The list reference is stored as passed, not copied.
   */
  public static void injectItems(UserContributionPresenter instance, List<MultiItemEntity> items) {
    instance.items = items;
  }
}
