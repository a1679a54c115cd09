/*
 * Declares a single inject entry point that receives a HomeFragment.
 */
package info.privenix.dididh.di.component;

import info.privenix.dididh.mvp.ui.fragment.HomeFragment;

public interface HomeFragmentComponent {
    void inject(HomeFragment fragment);
}
