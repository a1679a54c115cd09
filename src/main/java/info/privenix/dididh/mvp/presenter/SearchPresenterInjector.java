/*
 * Sets the package-visible adapter field of a SearchPresenter from outside its constructor.
 */
package info.privenix.dididh.mvp.presenter;

import info.privenix.dididh.mvp.ui.adapter.SearchAdapter;

public final class SearchPresenterInjector {
    public static void injectAdapter(SearchPresenter presenterInstance, SearchAdapter adapter) {
        presenterInstance.adapter = adapter;
    }
}
