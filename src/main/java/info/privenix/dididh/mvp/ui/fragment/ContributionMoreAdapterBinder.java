/*
 * Assigns a ContributionMoreAdapter to the fragment's package-visible adapter field and does
 * nothing else; the caller chooses when this happens.
 */
package info.privenix.dididh.mvp.ui.fragment;

import info.privenix.dididh.mvp.ui.adapter.ContributionMoreAdapter;

/**
 * 用来管理 {@link ContributionMoreAdapter} 的注入器
 */

public final class ContributionMoreAdapterBinder {

    public static void bind(ContributionMoreFragment contributionMoreFragment, ContributionMoreAdapter contributionMoreAdapter) {
        contributionMoreFragment.adapter = contributionMoreAdapter;
    }

}
