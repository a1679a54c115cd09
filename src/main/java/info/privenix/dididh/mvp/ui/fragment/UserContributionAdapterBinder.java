/*
 * Assigns the given UserContributionAdapter to UserContributionFragment's package-visible adapter
 * field, with no checks, so a null argument clears it.
 */
package info.privenix.dididh.mvp.ui.fragment;

import info.privenix.dididh.mvp.ui.adapter.UserContributionAdapter;

/**
 * 用来管理 {@link UserContributionAdapter} 的注入器
 */

public final class UserContributionAdapterBinder {

    public static void bind(UserContributionFragment userContributionFragment, UserContributionAdapter userContributionAdapter) {
        userContributionFragment.adapter = userContributionAdapter;
    }

}
