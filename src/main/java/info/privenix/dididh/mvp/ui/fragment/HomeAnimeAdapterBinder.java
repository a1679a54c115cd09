/*
 * Stores the given HomeAnimeAdapter in HomeFragment's package-visible adapter field; nothing is
 * checked or created.
 */
package info.privenix.dididh.mvp.ui.fragment;

import info.privenix.dididh.mvp.ui.adapter.HomeAnimeAdapter;

/**
 * 用来管理 {@link HomeAnimeAdapter} 的注入器
 */

public final class HomeAnimeAdapterBinder {

    public static void bind(HomeFragment homeFragment, HomeAnimeAdapter homeAnimeAdapter) {
        homeFragment.adapter = homeAnimeAdapter;
    }

}
