/*
 * Writes the given SearchAdapter straight into SearchFragment's package-visible adapter field,
 * replacing any earlier value.
 */
package info.privenix.dididh.mvp.ui.fragment;

import info.privenix.dididh.mvp.ui.adapter.SearchAdapter;

/**
 * 用来管理 {@link SearchAdapter} 的注入器
 */

public final class SearchAdapterBinder {

    public static void bind(SearchFragment searchFragment, SearchAdapter searchAdapter) {
        searchFragment.adapter = searchAdapter;
    }

}
