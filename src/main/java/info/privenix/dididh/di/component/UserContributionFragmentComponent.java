/*
 * Declares a single inject entry point that receives a UserContributionFragment.
 */
package info.privenix.dididh.di.component;

import info.privenix.dididh.mvp.ui.fragment.UserContributionFragment;

public interface UserContributionFragmentComponent {
    void inject(UserContributionFragment fragment);
}
