/*
 * Declares the one injection method ContributionMoreComponent fulfils for fragments.
 */
package info.privenix.dididh.di.component;

import info.privenix.dididh.mvp.ui.fragment.ContributionMoreFragment;

public interface ContributionMoreInjector {
    void inject(ContributionMoreFragment fragment);
}
