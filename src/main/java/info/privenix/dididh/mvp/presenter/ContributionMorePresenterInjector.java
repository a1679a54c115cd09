/*
 * Writes a ContributionMoreAdapter into the presenter's adapter field; a later call replaces the
 * adapter set by an earlier one.
 */
package info.privenix.dididh.mvp.presenter;

import info.privenix.dididh.mvp.ui.adapter.ContributionMoreAdapter;

public final class ContributionMorePresenterInjector {
  public static void injectAdapter(
      ContributionMorePresenter instance, ContributionMoreAdapter adapter) {
    instance.adapter = adapter;
  }
}
