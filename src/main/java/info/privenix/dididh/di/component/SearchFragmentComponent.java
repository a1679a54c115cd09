/*
 * Declares a single inject entry point that receives a SearchFragment.
 */
package info.privenix.dididh.di.component;

import info.privenix.dididh.mvp.ui.fragment.SearchFragment;

public interface SearchFragmentComponent {
    void inject(SearchFragment fragment);
}
